/*
 * Static wrapper over the app's default SharedPreferences that shares one preferences instance and
 * one editor with every caller. initializeSharedPreferences must run before any save or fetch,
 * since both fields stay null until then.
 */
package com.fenvezo.holiwallpapers.db;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DBSaveManager {
	private static SharedPreferences app_preferences;
	private static SharedPreferences.Editor editor;

	public static void initializeSharedPreferences(Activity activity) {
		// Later calls keep the first instance, whichever activity they pass.
		if (app_preferences == null) {
			app_preferences = PreferenceManager.getDefaultSharedPreferences(activity);
			editor = app_preferences.edit();
		}
	}

	public static SharedPreferences.Editor getSharedPreferencesEditor() {
		return editor;
	}

	public static SharedPreferences getSharedPreferences() {
		return app_preferences;
	}

	public static void clearPrefernces() {
		// This removes every key, bookmarks included.
		editor.clear();
		editor.commit();
	}

	public static void saveString(String key, String val) {
		editor.putString(key, val);
		// commit writes synchronously on the calling thread, and its success result is not
		// checked.
		editor.commit();
	}

	public static void saveBoolean(String key, boolean val) {
		editor.putBoolean(key, val);
		editor.commit();
	}

	public static void saveInt(String key, int val) {
		editor.putInt(key, val);
		editor.commit();
	}

	public static int fetchInt(String key, int defVal) {
		return app_preferences.getInt(key, defVal);
	}

	public static boolean fetchBoolean(String key) {
		return fetchBoolean(key, false);
	}

	public static boolean fetchBoolean(String key, boolean defVal) {
		return app_preferences.getBoolean(key, defVal);
	}

	public static String fetchString(String key) {
		// Returns null when the key was never stored.
		return fetchString(key, null);
	}

	public static String fetchString(String key, String defVal) {
		return app_preferences.getString(key, defVal);
	}
}
