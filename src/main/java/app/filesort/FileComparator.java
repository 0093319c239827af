/*
 * Base type for File comparators; it adds no members of its own.
 */
package app.filesort;

import java.io.File;
import java.util.Comparator;

public abstract class FileComparator implements Comparator<File>
{

}
