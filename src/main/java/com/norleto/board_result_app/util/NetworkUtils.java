/*
 * Reads the screen's display density, the factor from dp to pixels, from the context's resources.
 */
package com.norleto.board_result_app.util;

import android.content.Context;

public class NetworkUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
