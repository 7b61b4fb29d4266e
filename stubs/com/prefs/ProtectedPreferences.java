// Stand-in for com.prefs.ProtectedPreferences (not served): the values live in the app's private
// preferences file of the given name.
package com.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtectedPreferences {

    private final SharedPreferences prefs;

    public ProtectedPreferences(Context context, String password, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public SharedPreferences.Editor openEditor() {
        return prefs.edit();
    }
}
