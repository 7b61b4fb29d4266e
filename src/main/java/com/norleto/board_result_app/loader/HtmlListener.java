/*
 * Contract for an object that starts a load and reports either a string map or an exception to its
 * subscribed callbacks.
 */
package com.norleto.board_result_app.loader;

import java.util.Map;

public interface HtmlListener extends Subscribable<HtmlListener.HtmlCallback> {

    void load();

    interface HtmlCallback {
        void onSuccess(Map<String, String> result);
        void onError(Exception e);
    }
}
