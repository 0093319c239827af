/*
 * Subclass of StatusBase that adds no members of its own.
 */
package app.statusutil;

public class EmptyStatusHolder extends StatusBase
{
}
