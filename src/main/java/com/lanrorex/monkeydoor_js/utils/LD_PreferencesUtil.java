/*
 * Static wrappers around the app's default SharedPreferences, fetched through
 * MyApplication.getInstance() on every call. Each save method opens an editor, writes or removes
 * one key and commits. Each get method returns the stored value, or the caller's default when the
 * key is absent.
 */
package com.lanrorex.monkeydoor_js.utils;

import android.preference.PreferenceManager;

import com.lanrorex.monkeydoor_js.base.MyApplication;

public class LD_PreferencesUtil {

	/**
	 * commit() writes to disk synchronously on the calling thread, and its success flag is
	 * discarded here.
	 */
	public static void saveIntData(String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).edit().putInt(key, value)
				.commit();
	}

	public static void saveBooleanData(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).edit().putBoolean(key, value)
				.commit();
	}

	public static void saveFloatData(String key, float value) {
		PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).edit().putFloat(key, value)
				.commit();
	}

	/**
	 * Removing a key that is not stored changes nothing; later getters then return their defValue.
	 */
	public static void removeData(String key) {
		PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).edit().remove(key)
				.commit();
	}

	public static void saveLongData(String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).edit().putLong(key, value)
				.commit();
	}

	public static void saveStringData(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).edit().putString(key, value)
				.commit();
	}

	/**
	 * If the key holds a value of another type, SharedPreferences throws ClassCastException
	 * instead of returning defValue.
	 */
	public static int getIntData(String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).getInt(key,
				defValue);
	}

	public static boolean getBooleanData(String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).getBoolean(key,
				defValue);
	}

	public static float getFloatData(String key, float defValue) {
		return PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).getFloat(key,
				defValue);
	}

	public static long getLongData(String key, long defValue) {
		return PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).getLong(key,
				defValue);
	}

	/**
	 * defValue may be null, so a missing key can yield null.
	 */
	public static String getStringData(String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).getString(key,
				defValue);
	}
}
