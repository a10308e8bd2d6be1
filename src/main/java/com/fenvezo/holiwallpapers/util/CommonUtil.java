/*
 * Wraps Android's empty-string check and turns a string array into ints, throwing
 * NumberFormatException on any non-numeric entry.
 */
package com.fenvezo.holiwallpapers.util;

import android.text.TextUtils;

public class CommonUtil {

	public static boolean isEmptyString(String str) {
		return TextUtils.isEmpty(str);
	}

	public static int[] convertStringIntArray(String[] strings) {
		int[] ints = new int[strings.length];
		for (int i = 0; i < strings.length; i++) {
			ints[i] = Integer.parseInt(strings[i]);
		}
		return ints;
	}
}
