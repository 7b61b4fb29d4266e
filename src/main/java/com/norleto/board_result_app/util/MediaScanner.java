/*
 * Starts a scan in its constructor. A null listener means no completion callback, and a null type
 * lets the scanner go by the file extension.
 */
package com.norleto.board_result_app.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Asks the media scanner to add a saved file to the gallery.
 */
public class MediaScanner {

    public MediaScanner(Context context, File file, MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, listener);
    }
}
