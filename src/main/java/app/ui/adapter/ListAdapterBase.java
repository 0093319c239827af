package app.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapterBase<T> extends BaseAdapter
{

    public List<T> items = new ArrayList<T>();

    /**
     * Sets new items and updates the list content view
     *
     * @param items         new items
     */
    public void setItems(final List<T> items)
    {
        // Both flags are fixed locals, so the list is always replaced and never prepended to.
        Boolean clearExisting=true;
        Boolean addToFront=false;
        if (clearExisting)
        {
            this.items.clear();
        }
        // A null argument still clears the list and notifies.
        if (items != null)
        {
            if (addToFront)
            {
                this.items.addAll(0, items);
            }
            else
            {
                this.items.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the number of items currently in the list
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return items.size();
    }

    /**
     * Returns the item at the specified position
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public T getItem(final int position)
    {
        T result = null;
        // An out-of-range position returns null instead of throwing.
        if ((position >= 0) && (position < getCount()))
        {
            result = items.get(position);
        }
        return result;
    }

    /**
     * Returns the specified position as item id.
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position)
    {
        // Ids are positions, so an item's id changes when items shift.
        return position;
    }

    @Override
    public boolean isEmpty()
    {
        return getCount() == 0;
    }

}
