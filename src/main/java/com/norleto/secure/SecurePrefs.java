/*
 * Stores strings and booleans in a private SharedPreferences file named after the app package.
 * Every key, and every string value, passes through AES. A fixed key and a fixed IV make the same
 * input always encrypt to the same text, which lets the encrypted key find its entry again. Access
 * goes through a lazily created single instance.
 */
package com.norleto.secure;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurePrefs {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context ctx;
	private static SecurePrefs securePrefs;
	private boolean dirty = false;

	/**
	 * Only the first context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static SecurePrefs getInstance(Context context) {
		if (securePrefs == null) {
			securePrefs = new SecurePrefs(context);
		}
		return securePrefs;
	}

	private SecurePrefs(Context context) {
		this.ctx = context;
		this.prefs = ctx.getSharedPreferences(context.getApplicationContext().getPackageName(),
				Context.MODE_PRIVATE);
	}


	public void putEncryptedString(String key, String value) {
		try {
			// If this shared-editor write throws, the catch writes the same pair with a fresh
			// editor and commits it at once.
			editor.putString(encrypt(key), encrypt(value));
		} catch (Exception e) {
			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putString(encrypt(key), encrypt(value));
			editor.commit();
		}
	}


	public String getString(String key) {
		String string = prefs.getString(encrypt(key), "");
		// A missing entry returns "" without trying to decrypt it.
		if(string.equalsIgnoreCase("")) return string;
		return decrypt(string);
	}

	public String getStringOrDefault(String key, String defaultVal) {
		String string = prefs.getString(encrypt(key), defaultVal);
		// The stored text is compared with the default ignoring case, so a stored value equal to
		// the default is returned without being decrypted.
		if(string.equalsIgnoreCase(defaultVal)) return string;
		return decrypt(string);
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean(encrypt(key), value);
		// commit writes synchronously before it returns.
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defaultVal){
		return prefs.getBoolean(encrypt(key), defaultVal);
	}

	private String encrypt(String input) {
		try {
			// The AES key is one derived string, the ten-asterisk padding and a second derived
			// string joined together, and the IV comes from a third derived string.
			return AesCipher.encrypt(input, XorCipher.xorCrypt("", new String(Base64.decode(""))) +
					AesCipher.padding + XorCipher.xorCrypt("", new String(Base64.decode(""))),
					XorCipher.xorCrypt("", new String(Base64.decode("")))
			);
		} catch (Exception e) {
		}
		// On any cipher failure the input is returned unchanged, so a value can end up stored or
		// read as plain text.
		return input;
	}

	private String decrypt(String input) {
		try {
			return AesCipher.decrypt(input, XorCipher.xorCrypt("", new String(Base64.decode(""))) +
					AesCipher.padding + XorCipher.xorCrypt("", new String(Base64.decode(""))),
					XorCipher.xorCrypt("", new String(Base64.decode("")))
			);
		} catch (Exception e) {
		}
		return input;
	}
}
