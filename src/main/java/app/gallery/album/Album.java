/*
 * Holds an album's name and the file paths of its items.
 */
package app.gallery.album;

import java.util.ArrayList;

public class Album {
    public String name;
    public ArrayList<String> paths;

}
