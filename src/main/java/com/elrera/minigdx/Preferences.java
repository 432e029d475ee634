package com.elrera.minigdx;

import android.content.SharedPreferences;

/**
 * Key-value store over SharedPreferences. Values put are kept only after {@link #flush()}.
 */
public class Preferences {
	private final SharedPreferences sharedPrefs;
	private SharedPreferences.Editor editor;

	public Preferences(SharedPreferences sharedPrefs) {
		this.sharedPrefs = sharedPrefs;
	}

	public int getInteger(String key, int defValue) {
		return sharedPrefs.getInt(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sharedPrefs.getBoolean(key, defValue);
	}

	public float getFloat(String key, float defValue) {
		return sharedPrefs.getFloat(key, defValue);
	}

	public void putInteger(String key, int value) {
		edit().putInt(key, value);
	}

	public void putBoolean(String key, boolean value) {
		edit().putBoolean(key, value);
	}

	public void putFloat(String key, float value) {
		edit().putFloat(key, value);
	}

	/**
	 * Writes the values put so far at once, so they survive the app being closed right after.
	 */
	public void flush() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	private SharedPreferences.Editor edit() {
		if (editor == null) {
			editor = sharedPrefs.edit();
		}
		return editor;
	}
}
