/*
 * Gives the path of the public Pictures folder named after the app.
 */
package com.norleto.board_result_app.util;

import android.content.Context;
import android.os.Environment;

import com.banglasmartapps.bd_all_result.R;

import java.io.File;

public class AppPreferences {

    /** Pictures/<app name>: the folder that FileUtils.getPictureFile saves into. */
    public static String getSaveDirectory(Context context) {
        // Only builds the path; the folder itself is made by getPictureFile, not here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name)).getPath();
    }
}
