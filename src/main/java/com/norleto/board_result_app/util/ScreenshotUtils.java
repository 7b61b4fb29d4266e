/*
 * Renders a view, as currently drawn, into a new ARGB_8888 bitmap of the view's present width and
 * height.
 */
package com.norleto.board_result_app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenshotUtils {

    /** Draws the view as it is on screen into a new bitmap. */
    public static Bitmap captureView(View view) {
        // A view that has not been laid out has width or height zero, and createBitmap throws
        // IllegalArgumentException for such a size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
