/*
 * Drives portrait mode: before each test, a click on the portrait button of a fresh DashActivity
 * yields the for-result request to the crop screen. cropperWithPicked builds the crop screen from
 * that intent and answers its GET_CONTENT request with a chosen file's Uri. The success test
 * presses Crop on a 40x30 PNG and passes the result back to DashActivity, then checks the Uri and
 * bitmap stored in ConfigHelper. The failure test supplies a text file and checks the 204 result
 * and its IOException. Native graphics mode makes PNG encoding and decoding produce real pixels
 * and sizes.
 */
package com.norvano.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import app.gallery.core.config.ConfigHelper;

import com.norvano.gallery.actiivty.DashActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Portrait mode on the home screen -> crop screen (request 203) -> cropped image in ConfigHelper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortraitCropTest {
    private DashActivity dash;
    private ShadowActivity.IntentForResult cropRequest;

    @Before
    public void tapPortraitMode() {
        // Performs the same tap-sound registration as LaunchTest.registerTapSound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.norvano.gallery/" + R.raw.button_tap), new ShadowMediaPlayer.MediaInfo(100, 0));
        dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        dash.findViewById(R.id.img_portrait_mode_gallery).performClick();
        // The captured request is reused by both tests to build the crop screen and to route
        // results back.
        cropRequest = shadowOf(dash).getNextStartedActivityForResult();
    }

    /** Starts the crop screen with DashActivity's intent and answers its image request with file. */
    private CropImageActivity cropperWithPicked(File file) {
        // setup() lets the crop screen ask for an image at once, which is the GET_CONTENT request
        // read next.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked file's Uri is delivered as the answer to that exact request.
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return cropper;
    }

    @Test
    public void croppedSquareOfPickedImageLandsInConfigHelper() throws IOException {
        assertEquals(CropImageActivity.class.getName(), cropRequest.intent.getComponent().getClassName());
        assertEquals(203, cropRequest.requestCode);
        File png = new File(dash.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CropImageActivity cropper = cropperWithPicked(png);
        ArrayList<View> cropButton = new ArrayList<>();
        // The Crop action is found by its visible text and the first match is clicked.
        cropper.getWindow().getDecorView().findViewsWithText(cropButton, "Crop", View.FIND_VIEWS_WITH_TEXT);
        cropButton.get(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        // Passing the crop screen's result to DashActivity under the original request is what
        // fills ConfigHelper.
        shadowOf(dash).receiveResult(cropRequest.intent, Activity.RESULT_OK, result);

        Uri cropped = ((CropImage.ActivityResult) result.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")).getUri();
        assertEquals(cropped, ConfigHelper.cropUri);
        // Robolectric answers MediaStore.Images.Media.getBitmap with a fixed 100x100 bitmap, so the
        // crop's size is checked on the file the Uri names.
        assertNotNull(ConfigHelper.cropBitmap);
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        // A 40x30 source gives 30x30: a square as tall as the shorter side.
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
    }

    @Test
    public void unreadableImageEndsIn204WithTheError() throws IOException {
        File text = new File(dash.getCacheDir(), "picked.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }

        CropImageActivity cropper = cropperWithPicked(text);
        // An unreadable file ends the crop screen with result code 204, and the result holds the
        // IOException.
        assertEquals(204, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        assertTrue(((CropImage.ActivityResult) result.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")).getError() instanceof IOException);
        // DashActivity receives the 204 result; the test passes as long as handling it throws
        // nothing.
        shadowOf(dash).receiveResult(cropRequest.intent, 204, result);
    }
}
