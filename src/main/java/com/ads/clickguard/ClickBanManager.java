/*
 * Tracks ad clicks in persistent preferences and decides when the device may no longer click ads.
 * decayClickCount moves a temporary click count up or down based on the time since the last stored
 * click. recordClick uses that count with the first and last click times to set a 24-hour ban, or
 * one of MathUtil.between(36, 72) hours, and after four bans a lifetime flag. canClick reads these
 * values back and lifts an expired ban by clearing them. All state lives in PrefStore, so it
 * survives restarts; the only state kept in memory is the latest callback.
 */
package com.ads.clickguard;

import android.content.Context;
import android.os.Handler;

public final class ClickBanManager {

    

    private ClickBanManager(Context context) {
        this.context = context;
    }

    private ResultCallback<Boolean> clickCallback;
    private Context context;
    private static ClickBanManager instance = null;
    private final long clickLimit = 8;
    private final long rapidClickLimit = 4;
    private final long banWindowMillis = 3600000;
    private final long banCountLimit = 4;

    /**
     * Lazily creates one instance tied to the first Context passed; any Context passed later is
     * ignored.
     */
    public static ClickBanManager getInstance(Context context) {
        if (instance == null) {
            instance = new ClickBanManager(context);
        }
        return instance;
    }

    /**
     * Under 1,000,000 ms since the last click the temporary count rises by one, and over one hour
     * (3,600,000 ms) it falls by one but not below zero; in between it stays put. For example, a
     * last click 600,000 ms ago raises 3 to 4. Nothing changes under a lifetime ban, with no
     * stored click, or when the clock reads at or before the stored time.
     */
    public void decayClickCount() {
        if (PrefStore.getInstance(context).getBoolean("KEY_IMPOSE_LIFETIME_BAN", false))
            return;


        long lastClickTime = PrefStore.getInstance(context).getLong("KEY_AD_CLICKTIME", 0);
        long now = System.currentTimeMillis();

        if (lastClickTime <= 0 || now <= lastClickTime)
            return;

        long diff = now - lastClickTime;
        int clickCount = PrefStore.getInstance(context).getInt("KEY_TEMPORARY_TOTAL_AD_CLICKCOUNT", 0);

        if (diff < 1000000) {
            PrefStore.getInstance(context).putInt("KEY_TEMPORARY_TOTAL_AD_CLICKCOUNT", ++clickCount);
        } else if (diff > banWindowMillis) {
            PrefStore.getInstance(context).putInt("KEY_TEMPORARY_TOTAL_AD_CLICKCOUNT", clickCount > 0 ? --clickCount : 0);
        }
    }

    public void recordClick(final Object adView) {
        recordClick(adView, null);
    }

    /**
     * The callback receives true when a ban applies: at once if a lifetime ban is already set,
     * otherwise 500 ms later. Each call replaces the stored callback, so a pending delayed run
     * notifies whichever callback was passed most recently.
     */
    public void recordClick(final Object adView, ResultCallback<Boolean> callback) {
        clickCallback = callback;
        if (PrefStore.getInstance(context).getBoolean("KEY_IMPOSE_LIFETIME_BAN", false))
        {
            if (clickCallback != null) clickCallback.onResult(true);
            return;
        }
        PrefStore.getInstance(context).putInt("KEY_LIFETIME_TOTAL_AD_CLICKCOUNT", PrefStore.getInstance(context).getInt("KEY_LIFETIME_TOTAL_AD_CLICKCOUNT", 0) + 1);
        long now = System.currentTimeMillis();
        long lastTime = PrefStore.getInstance(context).getLong("KEY_AD_CLICKTIME", 0);
        long firstClickTime = PrefStore.getInstance(context).getLong("KEY_FIRST_AD_CLICKTIME", 0);

        // The ban checks need a previous click, and the temporary count read here is changed only
        // by decayClickCount, never by this method.
        if (lastTime > 0) {
            int clickCount = PrefStore.getInstance(context).getInt("KEY_TEMPORARY_TOTAL_AD_CLICKCOUNT", 0);

            // Passive: every clickLimit-th click shortly after the previous one; active: too many clicks soon after the first
            boolean rapidClickImpose = (now - lastTime < 1000000) && clickCount >= clickLimit && clickCount % clickLimit == 0;
            // With clickLimit 8, the passive check fires only at counts 8, 16, 24 and so on. The
            // active check fires from a count of 5 if the first stored click is under 30,000 ms
            // old, for example a count of 5 twenty seconds after the first click.
            boolean exceedRapidCount = now - firstClickTime < 30000 && clickCount > rapidClickLimit;

            if (rapidClickImpose || exceedRapidCount) {
                // A passive ban lasts 24 × 3,600,000 = 86,400,000 ms. canClick measures the limit
                // from the last stored click time.
                long banHours = exceedRapidCount ? MathUtil.between(36, 72) : 24;
                long banTimeLimit = banHours * banWindowMillis;
                PrefStore.getInstance(context).putLong("KEY_AD_BAN_TIME_LIMIT", banTimeLimit);
                PrefStore.getInstance(context).putString("KEY_ACTOR_TYPE", exceedRapidCount ? "ACTIVE" : "PASSIVE");
                int adbanCount = PrefStore.getInstance(context).getInt("KEY_TEMPORARY_BAN_COUNT", 0);
                adbanCount++;
                // The fourth ban sets the lifetime flag instead of storing its count, so the
                // stored temporary ban count tops out at 3. canClick never resets it.
                if (adbanCount >= banCountLimit) {
                    PrefStore.getInstance(context).putBoolean("KEY_IMPOSE_LIFETIME_BAN", true);
                } else {
                    PrefStore.getInstance(context).putInt("KEY_TEMPORARY_BAN_COUNT", adbanCount);

                }
                // The no-argument Handler binds to the calling thread's Looper, so recordClick
                // must run on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (clickCallback != null)
                            clickCallback.onResult(true);
                    }
                }, 500);
            }
        }

        // The first click time is written once and kept until canClick clears it after a ban ends.
        if (firstClickTime <= 0) {
            PrefStore.getInstance(context).putLong("KEY_FIRST_AD_CLICKTIME", now);
        }

        // This is written last so the checks above compare against the previous click and not this
        // one.
        PrefStore.getInstance(context).putLong("KEY_AD_CLICKTIME", now);
    }

    /**
     * Returns true when no click or no ban limit is stored. Otherwise, once more than banTimeLimit
     * ms have passed since the last click, the counts, times and limit are cleared and true is
     * returned. For example, a passive ban allows clicks again after 86,400,000 ms.
     */
    public boolean canClick() {
        if (PrefStore.getInstance(context).getBoolean("KEY_IMPOSE_LIFETIME_BAN", false)) return false;
        boolean actionable = true;
        long clickTime = PrefStore.getInstance(context).getLong("KEY_AD_CLICKTIME", 0);
        long banTimeLimit = PrefStore.getInstance(context).getLong("KEY_AD_BAN_TIME_LIMIT", 0);
        if (clickTime > 0) {
            if (banTimeLimit > 0) {
                long now = System.currentTimeMillis();

                if (now - clickTime > banTimeLimit) {
                    PrefStore.getInstance(context).putInt("KEY_TEMPORARY_TOTAL_AD_CLICKCOUNT", 0);
                    PrefStore.getInstance(context).putLong("KEY_AD_CLICKTIME", 0);
                    PrefStore.getInstance(context).putLong("KEY_AD_BAN_TIME_LIMIT", 0);
                    PrefStore.getInstance(context).putLong("KEY_FIRST_AD_CLICKTIME", 0);
                    actionable = true;
                } else {
                    actionable = false;
                }
            }
        }
        return actionable;
    }

   
    public interface BanCallback {
        public void onDismiss();
    }
}
