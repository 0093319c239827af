/*
 * Orders files by modification time, oldest first, and offers shared ascending and descending
 * instances; the descending one wraps the ascending one in ReversedComparator, which swaps the
 * arguments.
 */
package app.filesort;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class LastModifiedComparator extends FileComparator implements Serializable
{
    /**
     * Last Modified Ascending Comparator singleton
     */
    public static final Comparator<File> ASCENDING = new LastModifiedComparator();

    /**
     * Last Modified Descending Comparator singleton
     */
    public static final Comparator<File> DESCENDING = new ReversedComparator(ASCENDING);

    @Override
    public int compare(final File file1, final File file2)
    {
        // The difference is reduced to its sign; e.g. times 1000 and 3000 give -2000 and so -1.
        long result = file1.lastModified() - file2.lastModified();
        if (result < 0)
        {
            return -1;
        }
        else if (result > 0)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public String toString()
    {
        return LastModifiedComparator.class.getSimpleName();
    }
}
