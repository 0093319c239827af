/*
 * Tests the launch path and provides static helpers that the other test classes call: registering
 * the tap sound, clearing FileProvider's root cache and flattening a view's text. The single test
 * builds the splash screen and advances the main looper's clock to find when the storage
 * permission request appears. It then answers that request first with a denial and then with a
 * grant. It builds the home activity from the intent the splash started and compares the home
 * buttons' labels.
 */
package com.norvano.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.providers.media.MediaProvider;
import com.norvano.gallery.actiivty.DashActivity;
import com.norvano.gallery.actiivty.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The README's start command: the app from its launcher to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Lets the tap sound play: Robolectric's MediaPlayer needs to know the raw resource. */
    public static void registerTapSound() {
        // MediaInfo takes a duration of 100 ms and a preparation delay of 0, so the sound prepares
        // at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.norvano.gallery/" + R.raw.button_tap),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** FileProvider keeps each authority's roots in a static map; every test has its own storage folder. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // The private static field sCache is read by reflection. Clearing it makes FileProvider
        // rebuild an authority's roots from the current storage folder instead of one left over
        // from an earlier test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Depth first. A TextView, including a Button, returns its own text even when that text is
     * empty. A ViewGroup joins its children's non-empty results with single spaces, and any other
     * view yields "". For example, a group holding TextViews "Portrait" and "Mode" gives "Portrait
     * Mode".
     */
    public static String words(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> words = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String w = words(((ViewGroup) view).getChildAt(i));
                if (!w.isEmpty()) {
                    words.add(w);
                }
            }
        }
        return String.join(" ", words);
    }

    @Test
    public void splashAsksForStorageThenOpensHomeOnlyWhenGranted() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        registerTapSound();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // At 2900 ms no permission request exists yet; the next 100 ms bring the total to 3000 ms,
        // when the request with code 786 appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(786, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Removes the intent Robolectric records for the permission dialog, so the following reads
        // see only later launches.
        shadowOf(splash).getNextStartedActivity(); // the permission dialog

        // -1 is PERMISSION_DENIED: nothing is started and the splash stays open.
        splash.onRequestPermissionsResult(786, storage, new int[]{-1});
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The grant is recorded on the application as well as passed as 0 (PERMISSION_GRANTED) in
        // the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        splash.onRequestPermissionsResult(786, storage, new int[]{0});
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashActivity.class.getName(), home.getComponent().getClassName());

        // The home activity is built from the exact intent the splash started.
        DashActivity dash = Robolectric.buildActivity(DashActivity.class, home).setup().get();
        // The order of the ids sets the order of the labels in the expected string.
        int[] buttons = {R.id.img_gallery_gallery, R.id.img_share_gallery, R.id.img_creation_gallery,
                R.id.img_portrait_mode_gallery, R.id.img_rate_gallery, R.id.img_video_player_gallery};
        List<String> shown = new ArrayList<>();
        for (int id : buttons) {
            shown.add(words(dash.findViewById(id)));
        }
        System.out.println("Home screen buttons: " + String.join(" | ", shown));
        assertEquals("Gallery | Status | Creation | Portrait Mode | Rate | Video Player", String.join(" | ", shown));
    }
}
