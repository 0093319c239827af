/*
 * Adapts an array of IconItem to list rows, each showing the item's icon resource and name.
 */
package app.gallery.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvano.gallery.R;

public class IconItemAdapter extends ArrayAdapter<IconItem>
{
	public Context context;
	public int layoutResourceId;
	public IconItem items[] = null;
	/**
	 * Hold the views of the row built by the latest getView call and are replaced on each call.
	 */
	public ImageView iconView;
	public TextView nameView;

	public IconItemAdapter(Context context, int layoutResourceId, IconItem[] items) 
	{
		super(context, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// context must be an Activity, or this cast throws ClassCastException; a new row is
		// inflated on each call.
		View row = ((Activity)context).getLayoutInflater().inflate(layoutResourceId, parent, false);
		
		iconView = (ImageView)row.findViewById(R.id.imageViewIcon);
		nameView = (TextView)row.findViewById(R.id.textViewName);
		
		IconItem item = items[position];
		iconView.setImageResource(item.icon);
		nameView.setText(item.name);
		return row;
	}

}
