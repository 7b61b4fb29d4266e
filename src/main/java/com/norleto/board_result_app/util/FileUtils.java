/*
 * File helpers for image names, cache files, files in the Pictures folder and a stream copy.
 */
package com.norleto.board_result_app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static String generateImageName() {
        // Names use the current millisecond, so two calls in the same millisecond return the same
        // name.
        return "image_" + System.currentTimeMillis() + ".jpg";
    }

    public static File createCacheFile(Context context, String fileName) throws IOException {
        File file = new File(context.getCacheDir(), fileName);
        // Returns false when the file already exists, and the existing file is then reused as it
        // is.
        file.createNewFile();
        return file;
    }

    /** A file in Pictures/<folderName>, the folder made when missing. */
    public static File getPictureFile(String folderName, String fileName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        return new File(folder, fileName);
    }

    public static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; the target is
            // truncated when opened, so no old content remains.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
