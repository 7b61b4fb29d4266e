/*
 * Keeps a concurrent set of listeners for subclasses to notify, and supplies a Handler on the main
 * looper for posting callbacks.
 */
package com.norleto.board_result_app.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ListenerRegistry<ListenerType> implements Subscribable<ListenerType> {

    /**
     * Backed by a ConcurrentHashMap, so adding or removing during another thread's iteration does
     * not throw; adding the same listener twice stores it once.
     */
    private Set<ListenerType> listeners = Collections.newSetFromMap(new ConcurrentHashMap<ListenerType, Boolean>(1));

    @Override
    public void addListener(ListenerType callback) {
        listeners.add(callback);
    }

    @Override
    public void removeListener(ListenerType callback) {
        listeners.remove(callback);
    }

    public Set<ListenerType> getListeners() {
        // A live read-only view, not a copy, so later adds and removes show through.
        return Collections.unmodifiableSet(listeners);
    }

    protected Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
