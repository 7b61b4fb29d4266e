/*
 * Fetches a URL with a Jsoup GET on a new thread and passes only the response cookies to every
 * registered callback. Results and errors are posted through a Handler, so callbacks run on the
 * main thread. Each load call starts its own thread.
 */
package com.norleto.board_result_app.loader;

import android.os.Handler;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class HtmlLoader extends ListenerRegistry<HtmlListener.HtmlCallback>
        implements HtmlListener {

    private String url;
    private Handler handler;

    public HtmlLoader(String url) {
        this.url = url;
        // The handler comes from ListenerRegistry and is bound to the main looper.
        this.handler = createHandler();
    }

    // A new fetch waits on fetch's lock for a running one to end; the caller never waits
    @Override
    public void load() {
        this.createThread(this.url).start();
    }

    private synchronized void fetch(String url) {
        try {
            // Only the cookie map of the response is delivered; the page body is discarded.
            notifySuccess(Jsoup.connect(url).method(Connection.Method.GET).execute().cookies());
        } catch (IOException e) {
            notifyError(new Exception(e));
        } catch (NullPointerException e) {
            // Only IOException and NullPointerException are reported; any other exception ends the
            // thread without calling any callback.
            notifyError(new Exception(e));
        }
    }

    private void notifySuccess(final Map<String, String> result) {
        // The set is a read-only view of a concurrent set, so a listener added during the loop may
        // or may not be notified. Each callback gets its own posted Runnable.
        final Set<HtmlListener.HtmlCallback> listeners = getListeners();
        for (final HtmlListener.HtmlCallback e : listeners) {
            post(new Runnable() {
                @Override
                public void run() {
                    e.onSuccess(result);
                }
            });
        }
    }

    private void notifyError(final Exception e) {
        final Set<HtmlListener.HtmlCallback> listeners = getListeners();
        for (final HtmlListener.HtmlCallback el : listeners) {
            post(new Runnable() {
                @Override
                public void run() {
                    el.onError(e);
                }
            });
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    private Thread createThread(final String url) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url);
            }
        });
    }
}
