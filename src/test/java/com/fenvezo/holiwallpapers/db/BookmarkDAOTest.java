/*
 * Checks the bookmark store and the shared-preferences helpers under Robolectric; each test starts
 * from emptied preferences, and that clearing wipes the bookmarks as well.
 */
package com.fenvezo.holiwallpapers.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarkDAOTest {

	@Before
	public void initialize() {
		// DBSaveManager needs a context before any call, and clearing afterwards keeps values from
		// an earlier test out of this one.
		DBSaveManager.initializeSharedPreferences(Robolectric.buildActivity(Activity.class).setup().get());
		DBSaveManager.clearPrefernces();
	}

	@Test
	public void bookmarks() {
		assertArrayEquals(new String[] {}, BookmarkDAO.getAllPlacemarks());
		assertEquals("", BookmarkDAO.getAllPlacemarksAsString());
		BookmarkDAO.savePlacemark("13");
		// "3" must not be found inside the stored "13", so lookups have to match whole entries.
		assertFalse(BookmarkDAO.existPlacemark("3"));
		BookmarkDAO.savePlacemark("7");
		BookmarkDAO.savePlacemark("3");
		// Saving "7" twice and removing it once must leave no "7", so the store either keeps no
		// duplicates or removes every copy.
		BookmarkDAO.savePlacemark("7");
		assertTrue(BookmarkDAO.existPlacemark("3") && BookmarkDAO.existPlacemark("7") && BookmarkDAO.existPlacemark("13"));
		assertFalse(BookmarkDAO.existPlacemark("1"));

		BookmarkDAO.removePlacemark("7");
		assertFalse(BookmarkDAO.existPlacemark("7"));
		// Entries keep their save order with the removed one gone, giving "13", "3" and, joined by
		// commas, "13,3".
		assertArrayEquals(new String[] { "13", "3" }, BookmarkDAO.getAllPlacemarks());
		assertArrayEquals(new int[] { 13, 3 }, BookmarkDAO.getAllPlacemarksAsInt());
		assertEquals("13,3", BookmarkDAO.getAllPlacemarksAsString());
		BookmarkDAO.removePlacemark("13");
		assertArrayEquals(new int[] { 3 }, BookmarkDAO.getAllPlacemarksAsInt());
	}

	@Test
	public void preferences() {
		DBSaveManager.saveString("name", "holi");
		DBSaveManager.saveBoolean("shown", true);
		DBSaveManager.saveInt("count", 4);
		assertEquals("holi", DBSaveManager.fetchString("name"));
		assertTrue(DBSaveManager.fetchBoolean("shown"));
		assertEquals(4, DBSaveManager.fetchInt("count", 0));
		// A missing key gives null, false or the given default.
		assertNull(DBSaveManager.fetchString("missing"));
		assertEquals("none", DBSaveManager.fetchString("missing", "none"));
		assertFalse(DBSaveManager.fetchBoolean("missing"));
		assertTrue(DBSaveManager.fetchBoolean("missing", true));
		assertEquals(9, DBSaveManager.fetchInt("missing", 9));

		BookmarkDAO.savePlacemark("3");
		// The test expects clearing to remove bookmarks too, so both live in the same preferences.
		DBSaveManager.clearPrefernces();
		assertNull(DBSaveManager.fetchString("name"));
		assertEquals(0, BookmarkDAO.getAllPlacemarks().length);
	}
}
