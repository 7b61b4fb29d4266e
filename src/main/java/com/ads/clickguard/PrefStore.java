/*
 * Wraps one ProtectedPreferences file as a process-wide singleton, so ClickBanManager can read and
 * write typed values by key. Reads go straight to the preferences. putInt, putLong and putBoolean
 * each open an editor and commit synchronously, so the value is stored before the call returns.
 * putString first tries the pendingEditor field and commits directly if that throws.
 */
package com.ads.clickguard;

import android.content.Context;
import android.content.SharedPreferences;

import com.prefs.ProtectedPreferences;

public final class PrefStore {

    private static PrefStore instance = null;

    private Context context;
    private SharedPreferences.Editor pendingEditor;
    private ProtectedPreferences prefs;
    private boolean editorFailed = false;

    /**
     * The preferences object is built once with fixed constructor arguments, so every caller
     * shares the same stored values.
     */
    private PrefStore(Context context) {
        this.context = context;
        this.prefs = new ProtectedPreferences(this.context, "PREFS_PASSWORD_PLACEHOLDER", "kp_user_prefs.xml");
    }

    /**
     * Uses the same lazy singleton pattern as ClickBanManager, so the first Context passed is
     * kept.
     */
    public static PrefStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefStore(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        try {
            pendingEditor.putString(key, value);
        } catch (Exception eex) {
            // No pending editor available: write and commit directly
            SharedPreferences.Editor editor = prefs.openEditor();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.openEditor();
        editor.putInt(key, value);
        editor.commit();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.openEditor();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.openEditor();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
