/*
 * Sends an image through ACTION_SEND, either straight to one app package or through the system
 * chooser. When no app can take the intent, it shows a toast instead.
 */
package com.norleto.board_result_app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.banglasmartapps.bd_all_result.R;

public class ShareUtils {

    /**
     * Asked once for each share, so it can hand over whatever image is current at that moment.
     */
    public interface ShareUriProvider {
        Uri getUri();
    }

    /** Shares the image with the app of package pkg, or with any app the user picks when pkg is "all". */
    public static void shareFile(Context context, String pkg, ShareUriProvider uriProvider) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uriProvider.getUri());
        // Lets the receiving app open the content URI without holding its own permission for it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if ("all".equals(pkg)) {
            // The chooser keeps the send intent, with its stream and flag, in EXTRA_INTENT, which
            // is where HistoryTest reads it.
            intent = Intent.createChooser(intent, null);
        } else {
            intent.setPackage(pkg);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.toast_app_not_installed, Toast.LENGTH_LONG).show();
        }
    }
}
