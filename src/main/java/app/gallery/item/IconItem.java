/*
 * Pairs an image resource id with a display name for one list entry.
 */
package app.gallery.item;

public class IconItem {
	public String name;
	public int icon;

	public IconItem(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}
}
