/*
 * Preference key and separator used by the bookmark storage in BookmarkDAO.
 */
package com.fenvezo.holiwallpapers.db;

public class DBKeys {
	public static final String DELIMITER = "-";
	public static final String BOOKMARED_PLACEMARKS = "BOOKMARED_PLACEMARKS";
}
