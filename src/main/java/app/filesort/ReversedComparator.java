/*
 * Flips the order of any File comparator by calling it with its two arguments swapped.
 */
package app.filesort;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class ReversedComparator extends FileComparator implements Serializable
{

    public final Comparator<File> delegate;

    @Override
    public int compare(final File file1, final File file2)
    {
        return delegate.compare(file2, file1);
    }

    @Override
    public String toString()
    {
        // For DESCENDING this gives ReversedComparator[LastModifiedComparator].
        return ReversedComparator.class.getSimpleName() + "[" + delegate.toString() + "]";
    }

    public ReversedComparator(final Comparator<File> delegate)
    {
        // A null delegate is rejected at construction, so compare and toString never meet it.
        if (delegate == null)
        {
            throw new IllegalArgumentException("Delegate comparator is missing");
        }
        this.delegate = delegate;
    }
}
