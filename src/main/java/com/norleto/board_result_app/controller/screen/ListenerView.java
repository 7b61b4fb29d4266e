/*
 * A screen base class that stores the inflated root view and derives view lookups and the context
 * from it.
 */
package com.norleto.board_result_app.controller.screen;

import android.content.Context;
import android.view.View;

import com.norleto.board_result_app.application.GlobalApplication;

/**
 * Base of the screens: holds the root view and the registered listeners.
 */
public abstract class ListenerView<ListenerType>
        extends com.norleto.board_result_app.loader.ListenerRegistry<ListenerType>
        implements ListenerRegistry<ListenerType> {

    /**
     * Set by the subclass through setView; until then getView returns null, and findView and
     * getContext throw NullPointerException.
     */
    private View view;

    protected void setView(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    protected View findView(int id) {
        return view.findViewById(id);
    }

    protected Context getContext() {
        return view.getContext();
    }

    protected GlobalApplication getGlobalApplication() {
        return GlobalApplication.getInstance();
    }
}
