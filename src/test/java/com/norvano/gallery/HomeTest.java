/*
 * Robolectric tests of the home activity, each starting from a freshly built DashActivity with the
 * media provider registered and the tap sound known to the shadow MediaPlayer. A test clicks a
 * view or presses back, then reads the intent the activity started from its shadow. The tests
 * check which screen each feature button opens, that both ad frames are hidden when no ad loads,
 * and the exit dialog's three choices, including the fallback from the market link to the web
 * page.
 */
package com.norvano.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.providers.media.MediaProvider;
import com.norvano.gallery.VideoPlayre.MainActivity;
import com.norvano.gallery.actiivty.DashActivity;
import com.norvano.gallery.actiivty.GalleryAcivity;
import com.norvano.gallery.actiivty.StatusSaverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's buttons, exit dialog and ads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private DashActivity dash;

    @Before
    public void openHome() {
        // The media authority is registered before the activity is built, so it already resolves
        // while setup runs.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        LaunchTest.registerTapSound();
        // setup() takes the activity through create, start and resume, so views and click
        // listeners exist when a test begins.
        dash = Robolectric.buildActivity(DashActivity.class).setup().get();
    }

    /**
     * Returns null when the click started nothing. getNextStartedActivity removes the intent it
     * returns, so each call sees only what was started after the previous read.
     */
    private Intent click(int id) {
        dash.findViewById(id).performClick();
        return shadowOf(dash).getNextStartedActivity();
    }

    @Test
    public void featureButtonsOpenTheirScreens() {
        assertEquals(GalleryAcivity.class.getName(), click(R.id.img_gallery_gallery).getComponent().getClassName());
        assertEquals(StatusSaverActivity.class.getName(), click(R.id.img_share_gallery).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), click(R.id.img_creation_gallery).getComponent().getClassName());
        // the video player button only runs the interstitial helper, which shows no ad here
        assertNull(click(R.id.img_video_player_gallery));
        // The rate button opens a plain VIEW intent on the store's web page for the app's own
        // package.
        Intent rate = click(R.id.img_rate_gallery);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.norvano.gallery", rate.getDataString());
    }

    @Test
    public void noAdHidesTheAdFrames() {
        // Idling the main looper runs the queued ad-load callbacks; with no ad available, both
        // frames end up GONE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dash.removeBorderLayout.getVisibility());
        assertEquals(View.GONE, dash.dialogRemoveBorderLayout.getVisibility());
    }

    @Test
    public void backShowsExitDialogWithYesNoExit() {
        dash.onBackPressed();
        Dialog dialog = dash.exitDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rl_no).performClick();
        assertFalse(dialog.isShowing());
        // Choosing No closes the dialog and makes the outer ad frame visible again, and the
        // activity keeps running.
        assertEquals(View.VISIBLE, dash.removeBorderLayout.getVisibility());
        assertFalse(dash.isFinishing());

        dash.onBackPressed();
        dash.exitDialog.findViewById(R.id.rl_yes).performClick();
        // Without activity checking, Yes always starts the market-scheme intent.
        assertEquals("market", shadowOf(dash).getNextStartedActivity().getData().getScheme());

        // without a store app the market link can't open: the web page is the fallback
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A browser activity with a default-category http VIEW filter makes the web intent
        // resolvable while the market one does not.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(dash.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(dash.getPackageManager()).addIntentFilterForActivity(browser, web);
        dash.onBackPressed();
        dash.exitDialog.findViewById(R.id.rl_yes).performClick();
        assertEquals("http", shadowOf(dash).getNextStartedActivity().getData().getScheme());

        dash.onBackPressed();
        // Exit is the only choice here that finishes the activity.
        dash.exitDialog.findViewById(R.id.rl_exit).performClick();
        assertTrue(dash.isFinishing());
    }
}
