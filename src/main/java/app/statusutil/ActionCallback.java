/*
 * Callback pair for a confirm or dismiss outcome of an action.
 */
package app.statusutil;

public interface ActionCallback
{
    void onConfirm();

    void onDismiss();
}
