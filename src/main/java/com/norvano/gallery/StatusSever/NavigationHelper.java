package com.norvano.gallery.StatusSever;

/**
 * Called by the status detail screens when the toolbar's home item is selected.
 */
public final class NavigationHelper {

    /**
     * Nothing to do here: the caller goes on to super.onOptionsItemSelected, which handles the item.
     */
    public static void onHomeSelected() {
    }
}
