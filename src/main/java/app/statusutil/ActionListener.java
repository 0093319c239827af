/*
 * Listener with the same confirm and dismiss pair as ActionCallback.
 */
package app.statusutil;

public interface ActionListener
{
    void onConfirm();

    void onDismiss();
}
