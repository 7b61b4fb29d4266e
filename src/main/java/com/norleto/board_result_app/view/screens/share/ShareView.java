/*
 * Contract for the share page: it exposes the toolbar and ad holder, shows two image previews, and
 * reports download and share requests with the chosen path.
 */
package com.norleto.board_result_app.view.screens.share;

import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.norleto.board_result_app.controller.screen.ListenerRegistry;

public interface ShareView extends ListenerRegistry<ShareView.ShareListener> {

    Toolbar getToolbar();
    LinearLayout getAdHolder();
    void showPreviews(String preview1, String preview2);

    interface ShareListener {
        void onDownload(String path);
        /**
         * pkg names the target app, or "all" for the generic share.
         */
        void onShare(String pkg, String path);
    }
}
