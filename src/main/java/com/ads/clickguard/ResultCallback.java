/*
 * A single-method callback that delivers a result of type T. ClickBanManager uses it with Boolean
 * to report bans.
 */
package com.ads.clickguard;

public interface ResultCallback<T> {
    public void onResult(T result);
}
