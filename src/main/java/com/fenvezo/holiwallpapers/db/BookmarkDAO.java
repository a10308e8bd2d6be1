/*
 * Keeps bookmarked ids as one preference string in which each saved id is wrapped in the
 * delimiter, e.g. "-3--7-". Saving appends a wrapped id, removal deletes it, lookup searches for
 * it and listing splits the string back into ids. Every method goes through DBSaveManager, which
 * must be initialized first, and ids must not contain the delimiter.
 */
package com.fenvezo.holiwallpapers.db;

import android.text.TextUtils;

import com.fenvezo.holiwallpapers.util.CommonUtil;

public class BookmarkDAO {

	/**
	 * There is no check for an existing entry, so saving "3" twice stores "-3--3-".
	 */
	public static void savePlacemark(String pid) {
		String bookmarkedPlacemarks = DBSaveManager.fetchString(
				DBKeys.BOOKMARED_PLACEMARKS, "");
		bookmarkedPlacemarks = bookmarkedPlacemarks + DBKeys.DELIMITER + pid
				+ DBKeys.DELIMITER;
		DBSaveManager.saveString(DBKeys.BOOKMARED_PLACEMARKS,
				bookmarkedPlacemarks);
	}

	public static boolean existPlacemark(String pid) {
		String bookmarkedPlacemarks = DBSaveManager.fetchString(
				DBKeys.BOOKMARED_PLACEMARKS, "");
		// Searching for the wrapped form keeps "1" from matching inside "-12-".
		if (bookmarkedPlacemarks.indexOf(DBKeys.DELIMITER + pid
				+ DBKeys.DELIMITER) != -1) {
			return true;
		} else {
			return false;
		}
	}

	public static void removePlacemark(String pid) {
		String bookmarkedPlacemarks = DBSaveManager.fetchString(
				DBKeys.BOOKMARED_PLACEMARKS, "");
		// This removes every copy of the wrapped id, including duplicates.
		bookmarkedPlacemarks = bookmarkedPlacemarks.replace(DBKeys.DELIMITER
				+ pid + DBKeys.DELIMITER, "");
		DBSaveManager.saveString(DBKeys.BOOKMARED_PLACEMARKS,
				bookmarkedPlacemarks);
	}

	public static String[] getAllPlacemarks() {

		String bookmarkedPlacemarks = DBSaveManager.fetchString(
				DBKeys.BOOKMARED_PLACEMARKS, "");
		String pids[];

		if (CommonUtil.isEmptyString(bookmarkedPlacemarks)) {
			return new String[] {};

		} else {
			// Each id is stored as "-id-", so neighbouring ids are separated
			// by a doubled delimiter; only the outer ends keep a single one.
			pids = bookmarkedPlacemarks.split(DBKeys.DELIMITER
					+ DBKeys.DELIMITER);

			int idsSize = pids.length;

			// Only the first and last pieces keep an outer delimiter: "-3--7-" splits into "-3"
			// and "7-", which become "3" and "7".
			if (idsSize == 1) {
				pids[0] = pids[0].replaceAll(DBKeys.DELIMITER, "");
			} else if (idsSize > 1) {
				pids[0] = pids[0].replaceAll(DBKeys.DELIMITER, "");
				pids[idsSize - 1] = pids[idsSize - 1].replaceAll(
						DBKeys.DELIMITER, "");
			}

			return pids;
		}

	}

	public static int[] getAllPlacemarksAsInt() {
		return CommonUtil.convertStringIntArray(getAllPlacemarks());
	}

	public static String getAllPlacemarksAsString() {
		return TextUtils.join(",", getAllPlacemarks());
	}
}
