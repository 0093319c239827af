/*
 * Reports caption load failures as a long toast on the given activity, naming the source and, when
 * known, the failing line.
 */
package app.ui.itemclick.video.player.callback;

import android.app.Activity;
import android.widget.Toast;

import com.norvano.gallery.VideoPlayre.WawVideoPlayer.WawSubtitle.WawCaptionsView;

/** Tells the user when a subtitle file could not be loaded. */
public class SubtitleLoadListener implements WawCaptionsView.CaptionsLoadListener {

    private final Activity activity;

    public SubtitleLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptionsLoadError(Exception e, String source, int line) {
        String where = line > 0 ? " (line " + line + ")" : "";
        Toast.makeText(activity, "Could not load subtitles" + where + ": " + source, Toast.LENGTH_LONG).show();
    }
}
