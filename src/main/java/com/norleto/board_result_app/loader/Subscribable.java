/*
 * Lets callers add and remove callbacks of a given type with the implementer.
 */
package com.norleto.board_result_app.loader;

public interface Subscribable<ListenerType> {

    void addListener(ListenerType listener);

    void removeListener(ListenerType listener);
}
