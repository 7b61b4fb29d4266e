/*
 * A subscribable screen contract that also exposes the root view for setContentView.
 */
package com.norleto.board_result_app.controller.screen;

import android.view.View;

import com.norleto.board_result_app.loader.Subscribable;

/**
 * A screen that callers subscribe to and whose root view an activity shows.
 */
public interface ListenerRegistry<ListenerType> extends Subscribable<ListenerType> {

    View getView();
}
