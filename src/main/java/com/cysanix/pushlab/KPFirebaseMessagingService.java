/*
 * Turns one incoming push message's data map into one Android notification. onMessageReceived
 * resets every instance field and fills them from short data keys. It then builds the tap intent:
 * a view intent when "dl" is present, otherwise the app's own launch intent. Unless "ibg" is set,
 * it calls showNotificationMessage, which picks one of three builders: big picture, custom
 * two-line layout, or plain. Images are loaded through Picasso, posted to the main thread by
 * handler. The notification is posted from Picasso's callback, and those callbacks read the
 * instance fields when they fire, not when the load starts.
 */
package com.cysanix.pushlab;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.banglasmartapps.bd_all_result.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class KPFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Parsed message values; each one is reset at the top of onMessageReceived before the data map
     * is read. channelId has no initializer here and is set from a string resource on every
     * message.
     */
    private String title = "", channelId, channelName = "", message = "", bigMessage = "", imageUrl = "", bigImageUrl = "",
            shareUrl = "", deepLink = "", pushType = "", openTarget = "";
    /**
     * Flags from the keys "ibg", "pm", "tsh" and "sac". showActions starts true, so action buttons
     * appear unless "sac" carries a value other than yes, true or y.
     */
    boolean inBackground = false, persistent = false, showShare = false, showActions = true;
    /**
     * Set on both branches of onMessageReceived. Every send method sets flags on it and wraps it
     * in a PendingIntent, so it must be assigned before showNotificationMessage runs.
     */
    private Intent launchIntent;
    /**
     * Reset to 100 and 2 on each message. They change only when "nid" or "mt" parse as integers.
     */
    private int notificationId = 100, messageType = 2;
    /**
     * Recreated per message on the main looper. Picasso's into(Target) must be called from the
     * main thread, so every load is posted through this handler.
     */
    private Handler handler;
    // Picasso holds a Target weakly: each one stays here until its callback has run
    private static final Set<Target> pendingTargets = new HashSet<>();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e("MessagingService", "Message data RemoteMessage");
        // FirebaseMessagingService delivers this callback off the main thread, which is why a
        // main-looper handler is needed for the image loads.
        handler = new Handler(getApplicationContext().getMainLooper());
        Map<String, String> data = remoteMessage.getData();
        inBackground = false;
        persistent = false;
        showShare = false;
        showActions = true;
        title = "";
        channelName = "";
        message = "";
        bigMessage = "";
        imageUrl = "";
        bigImageUrl = "";
        shareUrl = "";
        deepLink = "";
        pushType = "";
        notificationId = 100;
        messageType = 2;
        openTarget = "";
        // No data key changes the channel id, while the channel name can come from "cnm".
        channelId = getResources().getString(R.string.default_notification_channel_id);

        // The notification payload body is only the starting text. "pcd", "msg" and "msg1"
        // override it in that order, so the last one present wins. For example, "msg"="A",
        // "msg1"="B" and "msg2"="C" end as "B\nC".
        if (remoteMessage.getNotification() != null) {
            message = remoteMessage.getNotification().getBody();
        }
        // The value is compared case-insensitively with yes, true and y; anything else leaves the
        // default false. A null value throws in toLowerCase, and the empty catch keeps the
        // default.
        if (data.containsKey("ibg")) {
            try {
                String flag = data.get("ibg");
                flag = flag.toLowerCase();
                if (flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("y"))
                    inBackground = true;
            } catch (Exception e) {
            }
        }
        // A value such as "abc" throws NumberFormatException, which is swallowed, so the id stays
        // 100. Reusing an id makes notify replace the earlier notification with that id.
        if (data.containsKey("nid")) {
            try {
                String sInt = data.get("nid");
                notificationId = Integer.parseInt(sInt);
            } catch (Exception e) {
            }
        }

        if (data.containsKey("mt")) {
            try {
                String sInt = data.get("mt");
                messageType = Integer.parseInt(sInt);
            } catch (Exception e) {
            }
        }
        // The title defaults to the app name, and the channel name then defaults to the title.
        // Without "cnm", the channel is named after whatever title this message carries.
        title = getApplicationContext().getResources().getString(R.string.app_name);
        if (data.containsKey("ttl")) {
            title = data.get("ttl");
        }
        channelName = title;
        if (data.containsKey("cnm")) {
            channelName = data.get("cnm");
        }
        if (data.containsKey("pcd")) {
            message = data.get("pcd");
        }
        if (data.containsKey("msg")) {
            message = data.get("msg");
        }
        if (data.containsKey("bmsg")) {
            bigMessage = data.get("bmsg");
        }
        // "msg2" is read only when "msg1" is present; on its own it is ignored.
        if (data.containsKey("msg1")) {
            message = data.get("msg1");
            if (data.containsKey("msg2")) {
                message = message + "\n" + data.get("msg2");
            }
        }
        if (data.containsKey("pm")) {
            try {
                String flag = data.get("pm");
                flag = flag.toLowerCase();
                if (flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("y"))
                    persistent = true;
            } catch (Exception e) {
            }
        }
        if (data.containsKey("iul")) {
            imageUrl = data.get("iul");
        }
        if (data.containsKey("bul")) {
            bigImageUrl = data.get("bul");
        }
        if (data.containsKey("shul")) {
            shareUrl = data.get("shul");
        }
        // Unlike "ibg" and "pm", this key and "sac" assign both true and false. So an explicit
        // non-yes value turns showActions off.
        if (data.containsKey("tsh")) {
            try {
                String flag = data.get("tsh");
                flag = flag.toLowerCase();
                if (flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("y"))
                    showShare = true;
                else
                    showShare = false;
            } catch (Exception e) {
            }
        }
        if (data.containsKey("sac")) {
            try {
                String flag = data.get("sac");
                flag = flag.toLowerCase();
                if (flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("y"))
                    showActions = true;
                else
                    showActions = false;
            } catch (Exception e) {
            }
        }
        if (data.containsKey("pt")) {
            pushType = data.get("pt");
        }
        // A "dl" link becomes the tap target. For store links, the package id is pulled out first
        // so the message can be dropped.
        if (data.containsKey("dl")) {
            deepLink = data.get("dl");
            openTarget = deepLink;
            if (deepLink.contains("market:")) {
                String packageName = deepLink.substring(deepLink.indexOf("?id=") + 4, deepLink.length());
                if (packageName.contains("&")) {
                    // Removes everything from the link's first "&" onward. In the example, "&r=1"
                    // is stripped, leaving "com.x.y".
                    packageName = packageName.replace(deepLink.substring(deepLink.indexOf("&"), deepLink.length()), "");
                }
                openTarget = packageName;
                // No notification for a store link to another app that is in the package list
                if (!packageName.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                    // Returning here skips showNotificationMessage entirely, whatever "ibg" says.
                    if (PackageFilter.getPackageNames(getApplicationContext(), true).contains(packageName)) {
                        return;
                    }
                }
            }
            // Every "dl" value, store links included, is opened as a whole through ACTION_VIEW.
            Uri webpage = Uri.parse(deepLink);
            launchIntent = new Intent(Intent.ACTION_VIEW, webpage);

        } else {
            launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
            // With no link, openTarget is the title followed by the id. For example, "News" and
            // 100 give "News100".
            openTarget = "" + title + notificationId;
        }

        // With "ibg" true the message is parsed but nothing is shown.
        if (!inBackground)
            showNotificationMessage(getApplicationContext());

    }

    /**
     * "bul" takes priority over "mt" and "bmsg". If the big image fails to load, the fallback is
     * sendDefaultMessage, not the three-line layout, even when "mt" is 3.
     */
    private void showNotificationMessage(final Context context) {
        Log.e("MessagingService", "showNotificationMessage");
        if (bigImageUrl != null && bigImageUrl.length() > 0) {
            final Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Removing the target from the set lets it be collected once Picasso has
                    // delivered.
                    pendingTargets.remove(this);
                    // The notification gets a new bitmap built by Bitmap.copy, not the instance
                    // Picasso returned.
                    Bitmap altBitmap = bitmap.copy(bitmap.getConfig(), false);
                    sendBigImageMessage(context, altBitmap);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    pendingTargets.remove(this);
                    e.printStackTrace();
                    sendDefaultMessage(context);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // The target joins pendingTargets on the main thread, where Picasso also runs its
            // callbacks. All adds and removes on this HashSet therefore happen on one thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pendingTargets.add(target);
                    Picasso.get()
                            .load(bigImageUrl)
                            .into(target);
                }
            });

        } else {
            // Either "mt"=3 or a non-empty "bmsg" selects the custom layout.
            if (messageType == 3 || (bigMessage != null && bigMessage.length() > 0)) {
                send3LineMessage(context);

            } else {
                sendDefaultMessage(context);
            }
        }
    }

    /**
     * Builds a BigPictureStyle notification from the already loaded big image. The small-icon
     * bitmap ("iul") is loaded next, and the post waits until that load succeeds or fails. With no
     * "iul", the launcher icon is used and the post happens immediately.
     */
    public void sendBigImageMessage(final Context context, Bitmap bigImageBitmap) {
        Log.e("MessagingService", "sendBigImageMessage");
        int defaultIcon = R.drawable.ic_stat_file_cloud_circle;

        // Persistent messages use a different small icon, in every builder.
        if (persistent)
            defaultIcon = R.drawable.ic_stat_notification_play_download;


        final NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(title);
        notiStyle.setSummaryText(message);
        if (bigImageBitmap != null) {
            notiStyle.bigPicture(bigImageBitmap);
        }

        // NEW_TASK is needed to start an activity from outside an activity; CLEAR_TASK clears the
        // existing task first. The flags are set on the shared launchIntent itself.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(defaultIcon)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(PendingIntent.getActivity(context, -1, launchIntent, 0))
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(notiStyle);
        // Both branches set auto-cancel; persistent messages are also marked ongoing.
        if (persistent) {
            builder.setOngoing(true);
            builder.setAutoCancel(true);
        } else {
            builder.setAutoCancel(true);
        }

        // The builder is captured by the callbacks below, so the large icon is set and the
        // notification built inside whichever callback fires.
        if (imageUrl != null && imageUrl.length() > 0) {

            final Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pendingTargets.remove(this);
                    Bitmap altBitmap = bitmap.copy(bitmap.getConfig(), false);

                    builder.setLargeIcon(altBitmap);
                    Notification notification = builder.build();
                    if (persistent) {
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    }
                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Channels exist only from Android O. Creating a channel with an existing id
                    // is allowed, so this runs before every post.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }
                    notificationManager.notify(notificationId, notification);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    pendingTargets.remove(this);
                    Bitmap largeIconbig = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.mipmap.ic_launcher);
                    builder.setLargeIcon(largeIconbig);
                    Notification notification = builder.build();
                    if (persistent) {
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    }
                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }
                    notificationManager.notify(notificationId, notification);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            handler.post(new Runnable() {
                @Override
                public void run() {
                    pendingTargets.add(target);
                    Picasso.get()
                            .load(imageUrl)
                            .into(target);
                }
            });
        } else {
            // Without "iul", the launcher icon bitmap becomes the large icon and the notification
            // posts without waiting.
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.mipmap.ic_launcher);
            builder.setLargeIcon(largeIcon);
            Notification notification = builder.build();
            if (persistent) {
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
            }
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(notificationId, notification);

        }

    }

    /**
     * Shows title and message in the notification_view layout, with the photo view filled from
     * "iul". The BigTextStyle and action buttons are added only when "bmsg" is non-empty, so
     * "mt"=3 alone gives the custom view with no buttons.
     */
    private void send3LineMessage(final Context context) {
        Log.e("MessagingService", "send3LineMessage");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching earlier PendingIntent and
        // replaces its extras.
        PendingIntent pIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        int defaultIcon = R.drawable.ic_stat_file_cloud_circle;
        if (persistent)
            defaultIcon = R.drawable.ic_stat_notification_play_download;
        final RemoteViews remoteViews = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.notification_view);
        remoteViews.setTextViewText(R.id.notify_txt1, title);
        remoteViews.setTextViewText(R.id.notify_txt2, message);

        // Tapping either text view or the photo opens the same launchIntent as the notification
        // body.
        remoteViews.setOnClickPendingIntent(R.id.notify_txt1, PendingIntent.getActivity(context, -1, launchIntent, 0));
        remoteViews.setOnClickPendingIntent(R.id.notify_txt2, PendingIntent.getActivity(context, -1, launchIntent, 0));
        remoteViews.setOnClickPendingIntent(R.id.photo, PendingIntent.getActivity(context, -1, launchIntent, 0));

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(defaultIcon)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pIntent)
                .setContentTitle(title)
                .setContentText(message)
                .setCustomContentView(remoteViews);
        if (persistent) {
            builder.setOngoing(true);
            builder.setAutoCancel(true);
        } else {
            builder.setAutoCancel(true);
        }
        if (bigMessage != null && bigMessage.length() > 0) {
            NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
            notiStyle.setBigContentTitle(title);
            notiStyle.setSummaryText(message);
            notiStyle.bigText(bigMessage);
            builder.setStyle(notiStyle);
            if (showActions) {
                Intent closeActionIntent = new Intent(context, ButtonReceiver.class);
                closeActionIntent.setAction("CLOSE_ACTION");
                closeActionIntent.putExtra("NOTIFICATION_ID", notificationId);
                // Fixed request code 545 with FLAG_UPDATE_CURRENT means every notification shares
                // this one PendingIntent. Each post overwrites its NOTIFICATION_ID extra; Share
                // and Open use 646 and 747 the same way.
                PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 545, closeActionIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(R.drawable.ic_stat_close, "Close", closePendingIntent);

                // Share text priority is "shul" first, then "bmsg", then the message when "tsh" is
                // true.
                final String shareData;
                if (shareUrl != null && shareUrl.length() > 0) {
                    shareData = shareUrl;
                } else if (bigMessage != null && bigMessage.length() > 0) {
                    shareData = bigMessage;
                } else if (showShare) {
                    shareData = message;
                } else
                    shareData = "";

                // The Share button is added only when the chosen text is non-empty.
                if (shareData != null && shareData.length() > 0) {
                    Intent shareActionIntent = new Intent(context, ButtonReceiver.class);
                    shareActionIntent.setAction("SHARE_ACTION");
                    shareActionIntent.putExtra("SHARE_DATA", shareData);
                    shareActionIntent.putExtra("NOTIFICATION_ID", notificationId);
                    PendingIntent sharePendingIntent = PendingIntent.getBroadcast(this, 646, shareActionIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.addAction(R.drawable.ic_stat_share, "Share", sharePendingIntent);
                }

                Intent openActionIntent = new Intent(context, ButtonReceiver.class);
                openActionIntent.setAction("OPEN_ACTION");
                openActionIntent.putExtra("NOTIFICATION_ID", notificationId);
                // The tap intent travels as EXTRA_INTENT so ButtonReceiver can start it for the
                // Open action.
                openActionIntent.putExtra(Intent.EXTRA_INTENT, launchIntent);

                PendingIntent openPendingIntent = PendingIntent.getBroadcast(this, 747, openActionIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(R.drawable.ic_stat_open_in_new, "Open", openPendingIntent);
            }
        }

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On success the loaded image goes into the layout's photo view and no large icon is set.
        // On failure the launcher icon becomes the large icon instead.
        if (imageUrl != null && imageUrl.length() > 0) {
            final Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pendingTargets.remove(this);
                    Bitmap altBitmap = bitmap.copy(bitmap.getConfig(), false);
                    // The builder already holds this RemoteViews object, so changing it before
                    // build() puts the image into the posted notification.
                    remoteViews.setImageViewBitmap(R.id.photo, altBitmap);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        manager.createNotificationChannel(channel);
                    }
                    manager.notify(notificationId, builder.build());
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    pendingTargets.remove(this);
                    Bitmap defaultImage = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.mipmap.ic_launcher);
                    builder.setLargeIcon(defaultImage);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        manager.createNotificationChannel(channel);
                    }
                    manager.notify(notificationId, builder.build());
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            handler.post(new Runnable() {
                @Override
                public void run() {
                    pendingTargets.add(target);
                    Picasso.get()
                            .load(imageUrl)
                            .into(target);
                }
            });
        } else {
            // Without "iul", the launcher icon is the large icon and the post is immediate.
            Bitmap defaultImage = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.mipmap.ic_launcher);
            builder.setLargeIcon(defaultImage);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            }
            manager.notify(notificationId, builder.build());


        }

    }

    /**
     * The plain builder: title, message and an optional BigTextStyle when "bmsg" is set. The large
     * icon comes from "iul" when it loads, or else the launcher icon. It is also the fallback when
     * the big image fails.
     */
    private void sendDefaultMessage(final Context context) {
        Log.e("MessagingService", "sendDefaultMessage");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Shares request code 0 with the three-line builder, so their tap PendingIntents match
        // when the intents match.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int defaultIcon = R.drawable.ic_stat_file_cloud_circle;
        if (persistent)
            defaultIcon = R.drawable.ic_stat_notification_play_download;
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(defaultIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(defaultSoundUri)
                .setContentIntent(pIntent);
        if (persistent) {
            builder.setOngoing(true);
            builder.setAutoCancel(true);
        } else {
            builder.setAutoCancel(true);
        }
        // The same BigTextStyle as the three-line builder, but this builder never adds action
        // buttons.
        if (bigMessage != null && bigMessage.length() > 0) {
            NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
            notiStyle.setBigContentTitle(title);
            notiStyle.setSummaryText(message);
            notiStyle.bigText(bigMessage);
            builder.setStyle(notiStyle);
        }
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The post waits for the image load when "iul" is set; either callback sets a large icon
        // and notifies.
        if (imageUrl != null && imageUrl.length() > 0) {

            final Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pendingTargets.remove(this);
                    Bitmap altBitmap = bitmap.copy(bitmap.getConfig(), false);
                    builder.setLargeIcon(altBitmap);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }
                    notificationManager.notify(notificationId, builder.build());
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    pendingTargets.remove(this);
                    e.printStackTrace();
                    Bitmap defaultImage = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.mipmap.ic_launcher);
                    builder.setLargeIcon(defaultImage);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }
                    notificationManager.notify(notificationId, builder.build());
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            handler.post(new Runnable() {
                @Override
                public void run() {
                    pendingTargets.add(target);
                    Picasso.get()
                            .load(imageUrl)
                            .into(target);
                }
            });
        } else {
            Bitmap defaultImage = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.mipmap.ic_launcher);
            builder.setLargeIcon(defaultImage);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(notificationId, builder.build());
        }

    }
}
