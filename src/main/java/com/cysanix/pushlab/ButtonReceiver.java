/*
 * Reacts to a notification button. It always cancels the notification whose id came in the intent,
 * then shares the passed text or starts the passed intent, depending on the action.
 */
package com.cysanix.pushlab;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the Close, Share and Open actions of the 3-line notification; each one cancels it.
 */
public final class ButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing id falls back to 0.
        manager.cancel(intent.getIntExtra("NOTIFICATION_ID", 0));

        // Any other action, such as Close, stops after the cancel.
        if ("SHARE_ACTION".equals(intent.getAction())) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("SHARE_DATA"));
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no activity task
            // to start into.
            context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("OPEN_ACTION".equals(intent.getAction())) {
            Intent open = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (open != null) {
                context.startActivity(open);
            }
        }
    }
}
