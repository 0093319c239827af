// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), written for this
// project; only what DashActivity and the crop screen CropImageActivity use.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Shows the image to crop with the crop frame (the centred square) drawn over it, and guidelines
 * splitting the frame in thirds when they are on.
 */
public class CropImageView extends ImageView {

    /** Guidelines over the crop frame. */
    public enum Guidelines {
        OFF,
        ON
    }

    /** A crop's outcome: the cropped image's Uri, or the error that stopped the crop. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    public Guidelines guidelines = Guidelines.OFF;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** The crop rect of an image of the given size, in its pixels: the largest centred square. */
    public static Rect cropRect(int width, int height) {
        int side = Math.min(width, height);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable image = getDrawable();
        if (image == null) {
            return;
        }
        RectF frame = new RectF(cropRect(image.getIntrinsicWidth(), image.getIntrinsicHeight()));
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, framePaint);
                canvas.drawLine(frame.left, y, frame.right, y, framePaint);
            }
        }
    }
}
