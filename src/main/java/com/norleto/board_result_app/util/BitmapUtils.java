/*
 * Bitmap helpers that save as JPEG, stamp the app name on an image, and decode a file at reduced
 * size.
 */
package com.norleto.board_result_app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.banglasmartapps.bd_all_result.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static boolean saveBitmap(Bitmap bitmap, int quality, File file) throws IOException {
        // try-with-resources closes the stream even when compress throws; the returned value is
        // compress's own success flag.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /** A copy of the bitmap with the app's name written in its lower right corner. */
    public static Bitmap addWatermark(Resources resources, Bitmap bitmap) {
        // A mutable ARGB_8888 copy is needed because Canvas only draws into mutable bitmaps; the
        // input stays unchanged.
        Bitmap marked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(160, 33, 33, 33));
        // The text is a twentieth of the width and at least 12: width 1080 gives 54, width 200
        // gives 12.
        paint.setTextSize(Math.max(12, marked.getWidth() / 20));
        paint.setTextAlign(Paint.Align.RIGHT);
        // With right alignment, x is the text's right end: at width 1080 and size 54 it sits at
        // 1053, with the baseline 27 above the bottom.
        new Canvas(marked).drawText(resources.getString(R.string.app_name),
                marked.getWidth() - paint.getTextSize() / 2, marked.getHeight() - paint.getTextSize() / 2, paint);
        return marked;
    }

    /** Decodes the file at a power-of-two scale no smaller than the requested size. */
    public static Bitmap decodeSampledBitmap(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // For a 4000x3000 file asked for at 1000x700, sample sizes 2 and 4 still leave at least
        // that much, while 8 would give 500 wide, so 4 is used and about 1000x750 comes back.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
