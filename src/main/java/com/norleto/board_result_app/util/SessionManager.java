/*
 * Stores the result form's fields and the server's cookie header under fixed keys in one
 * SecurePrefs store, reached through a singleton that is made on the first getInstance call. Each
 * setter writes with putEncryptedString; the reads go through getString and getBoolean.
 */
package com.norleto.board_result_app.util;

import android.content.Context;

import com.norleto.secure.SecurePrefs;

import java.util.Map;

/**
 * Keeps the result form's values and the server's session cookie in SecurePrefs.
 */
public class SessionManager {

    /**
     * Set once and then reused, so the context passed to later getInstance calls is not used.
     */
    private static SessionManager instance;

    private final SecurePrefs prefs;

    private SessionManager(Context context) {
        prefs = SecurePrefs.getInstance(context);
    }

    public static SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public void setExam(String exam) {
        prefs.putEncryptedString("exam", exam);
    }

    public void setYear(String year) {
        prefs.putEncryptedString("year", year);
    }

    public void setBoard(String board) {
        prefs.putEncryptedString("board", board);
    }

    public void setRoll(String roll) {
        prefs.putEncryptedString("roll", roll);
    }

    public void setRegistration(String registration) {
        prefs.putEncryptedString("registration", registration);
    }

    /** Keeps the cookies as one Cookie header, "name=value; name2=value2". */
    public void setCookies(Map<String, String> cookies) {
        // Joins entries in the map's iteration order: {a=1, b=2} becomes "a=1; b=2", and an empty
        // map stores an empty string.
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            if (header.length() > 0) header.append("; ");
            header.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        prefs.putEncryptedString("cookie", header.toString());
    }

    public String getCookieHeader() {
        return prefs.getString("cookie");
    }

    /**
     * Defaults to false when the key is absent; no method in this class writes logged_in.
     */
    public boolean isLoggedIn() {
        return prefs.getBoolean("logged_in", false);
    }
}
