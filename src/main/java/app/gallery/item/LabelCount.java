/*
 * Pairs a text label with an integer count, with no behaviour.
 */
package app.gallery.item;

public class LabelCount {
	public String label;
    public int count;
}
