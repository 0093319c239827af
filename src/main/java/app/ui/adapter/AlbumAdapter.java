/*
 * Renders LabelCount items as rows showing a label and a count, reusing recycled rows through a
 * holder stored in the row's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.gallery.item.LabelCount;

import com.norvano.gallery.R;

public class AlbumAdapter extends ListAdapterBase<LabelCount>
{


    public Context context;

    public AlbumAdapter( Context context)
    {
        super();
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder ;

        if (convertView == null)
        {
            LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new AlbumViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_gallery_album, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.list_gallery_album_tv_albumname);
            holder.countView = (TextView) convertView.findViewById(R.id.list_gallery_album_tv_count);
        }
        else
        {
            // A recycled row already carries its holder, set as the tag below on every call.
            holder = (AlbumViewHolder) convertView.getTag();

        }
        holder.nameView.setText(getItem(position).label);
        // The count is turned into text first, so setText takes it as a string and not as a
        // resource id.
        holder.countView.setText(""+getItem(position).count);
        convertView.setTag(holder);

        return convertView;
    }

    public class AlbumViewHolder
    {
        public TextView countView;
        public TextView nameView;

    }
}
