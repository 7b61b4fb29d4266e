// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (not served): it shows the bitmap, a
// drag over it sets the crop rectangle, and getCroppedImage() returns that part of the bitmap, or
// all of it before any drag.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * The real enum also has CENTER, CENTER_CROP and CENTER_INSIDE.
     */
    public enum ScaleType { FIT_CENTER }

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private final Rect crop = new Rect();
    private float startX, startY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.YELLOW);
    }

    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ImageView.ScaleType.valueOf(scaleType.name()));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop.setEmpty();
        super.setImageBitmap(bitmap);
    }

    /**
     * Each drag here draws a new rectangle, whereas the real view moves and resizes a crop window
     * that is shown over the image.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        // from view to bitmap coordinates
        float[] point = {event.getX(), event.getY()};
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        toBitmap.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = point[0];
            startY = point[1];
        } else {
            crop.set(Math.round(Math.min(startX, point[0])), Math.round(Math.min(startY, point[1])),
                    Math.round(Math.max(startX, point[0])), Math.round(Math.max(startY, point[1])));
            if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) crop.setEmpty();
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (crop.isEmpty()) return;
        RectF frame = new RectF(crop);
        getImageMatrix().mapRect(frame);
        canvas.drawRect(frame, framePaint);
    }

    public Bitmap getCroppedImage() {
        if (crop.isEmpty()) return bitmap.copy(bitmap.getConfig(), false);
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }
}
