// Stand-in for the Android Image Cropper library's crop activity, written for this project; only
// what DashActivity uses.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen. Started with "CROP_IMAGE_EXTRA_BUNDLE" holding the source Uri
 * ("CROP_IMAGE_EXTRA_SOURCE"; when null the user picks an image) and the CropImageOptions
 * ("CROP_IMAGE_EXTRA_OPTIONS"). Crop writes the centred square of the image as a JPEG into the
 * cache dir and finishes with RESULT_OK and a CropImage.ActivityResult holding its Uri; an image that can't be read or
 * written finishes with 204 and a result holding the error; Cancel finishes with RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST = 200;
    private static final int ERROR_RESULT = 204;

    private CropImageView cropImageView;
    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        bundle.setClassLoader(getClassLoader());
        CropImageOptions options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropImageView = new CropImageView(this);
        cropImageView.guidelines = options.guidelines;
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(view -> crop());
        buttons.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Uri source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        if (source != null) {
            load(source);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                load(data.getData());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /** Reads and shows the image at uri; if it can't be read, finishes with the error. */
    private void load(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            image = bitmap;
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            finishWith(ERROR_RESULT, new CropImage.ActivityResult(null, e));
        }
    }

    /** Cuts the crop rect out of the image, writes it into the cache dir and returns its Uri. */
    private void crop() {
        Rect rect = CropImageView.cropRect(image.getWidth(), image.getHeight());
        Bitmap cropped = Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            finishWith(RESULT_OK, new CropImage.ActivityResult(Uri.fromFile(file), null));
        } catch (IOException e) {
            finishWith(ERROR_RESULT, new CropImage.ActivityResult(null, e));
        }
    }

    private void finishWith(int resultCode, CropImage.ActivityResult result) {
        Intent intent = new Intent();
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result);
        setResult(resultCode, intent);
        finish();
    }
}
