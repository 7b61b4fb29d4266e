package com.cysanix.pushlab;

import com.banglasmartapps.bd_all_result.R;

/**
 * The app's resources that the push package uses.
 */
public final class AppResources {

    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int default_notification_channel_id = R.string.default_notification_channel_id;
    }

    public static final class DrawableRes {
        public static final int ic_stat_file_cloud_circle = R.drawable.ic_stat_file_cloud_circle;
        public static final int ic_stat_notification_play_download = R.drawable.ic_stat_notification_play_download;
        public static final int ic_stat_close = R.drawable.ic_stat_close;
        public static final int ic_stat_share = R.drawable.ic_stat_share;
        public static final int ic_stat_open_in_new = R.drawable.ic_stat_open_in_new;
    }

    public static final class MipmapRes {
        public static final int ic_launcher = R.mipmap.ic_launcher;
    }

    public static final class LayoutRes {
        public static final int notification_view = R.layout.notification_view;
    }

    public static final class IdRes {
        public static final int notify_txt1 = R.id.notify_txt1;
        public static final int notify_txt2 = R.id.notify_txt2;
        public static final int photo = R.id.photo;
    }
}
