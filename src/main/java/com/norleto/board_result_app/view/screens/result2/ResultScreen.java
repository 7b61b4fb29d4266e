/*
 * Share screen variant that shows the result layout and adds a download button. The button reports
 * the currently selected image path to every ShareListener.
 */
package com.norleto.board_result_app.view.screens.result2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.view.screens.share.ShareScreen;

public class ResultScreen extends ShareScreen {

    private ImageButton downloadButton;

    public ResultScreen(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater, parent);

        // This replaces the layout the superclass just inflated. initViews must run again
        // afterwards so that the preview and share handlers attach to this layout's widgets and
        // not the discarded one.
        setView(layoutInflater.inflate(R.layout.activity_result, parent, false));
        initViews();

        downloadButton = (ImageButton) findView(R.id.btnDownload);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareListener listener : getListeners()) {
                    // The path is read at click time, so it is whichever image was last selected,
                    // or null if none was.
                    listener.onDownload(currentPath);
                }
            }
        });
    }
}
