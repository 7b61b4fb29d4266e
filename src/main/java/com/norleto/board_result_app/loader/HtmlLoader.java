package com.norleto.board_result_app.loader;

import android.os.Handler;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Fetches a page with Jsoup on a background thread and passes the response cookies to every
 * registered callback on the main thread.
 */
public class HtmlLoader extends ListenerRegistry<HtmlListener.HtmlCallback>
        implements HtmlListener {

    private String url;
    private Thread thread;
    private Handler handler;

    public HtmlLoader(String url) {
        this.url = url;
        this.handler = createHandler();
    }

    // Waits for a running fetch to end before starting a new one
    @Override
    public void load() {
        if (this.thread == null) {
            this.thread = this.createThread(this.url);
            this.thread.start();
            return;
        }
        try {
            // Blocks the calling thread until the previous fetch has finished.
            this.thread.join();
        } catch (InterruptedException ignore) {

        } finally {
            // Runs even when the join was interrupted, so a new fetch is always started.
            this.thread = this.createThread(this.url);
            this.thread.start();
        }
    }

    /**
     * synchronized, so two fetches on the same loader never run at the same time.
     */
    private synchronized void fetch(String url) {
        try {
            // Only the response cookies are passed on; the page body is discarded.
            notifySuccess(Jsoup.connect(url).method(Connection.Method.GET).execute().cookies());
        } catch (IOException e) {
            // Only the cause is wrapped. When the cause is null, the new Exception has no cause.
            notifyError(new Exception(e.getCause()));
        } catch (NullPointerException e) {
            notifyError(new Exception(e.getCause()));
        }
    }

    private void notifySuccess(final Map<String, String> result) {
        final Set<HtmlListener.HtmlCallback> listeners = getListeners();
        for (final HtmlListener.HtmlCallback e : listeners) {
            // Each callback runs on the main looper, not on the fetching thread.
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
