/*
 * Opens the saved-status detail screen for the tapped row after passing the click to
 * ConfigHelper's two click hooks. The intent carries the whole saved list, the row's position and
 * the adapter's mode under the keys model_saved, position and status.
 */
package app.status.adapter;

import android.content.Intent;
import android.view.View;

import app.gallery.core.config.ConfigHelper;

import com.norvano.gallery.StatusSever.GallerysssSavedDetailsActivity;

public class SavedDetailsClickListener implements View.OnClickListener {
    public final SavedStatusAdapter adapter;
    public final int position;

    public SavedDetailsClickListener(final SavedStatusAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        ConfigHelper.handleItemClick(this.adapter.context);
        ConfigHelper.handleSavedItemClick(adapter.context);
        Intent intent = new Intent(adapter.context, GallerysssSavedDetailsActivity.class);
        intent.putExtra("model_saved", adapter.items);
        intent.putExtra("position", this.position);
        intent.putExtra("status", adapter.mode);
        adapter.context.startActivity(intent);
    }
}
