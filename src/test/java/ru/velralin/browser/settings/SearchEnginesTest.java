/*
 * Tests the SearchEngines singleton: the URL built for the selected index, the index kept in
 * shared preferences, and how a stored child password changes the choice on phones and on tablets.
 * The singleton is shared across tests, so each test ends by selecting index 0.
 */
package ru.velralin.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

/** The search URL of the selected engine, its stored choice, and child mode's forced engine. */
@RunWith(RobolectricTestRunner.class)
public class SearchEnginesTest {

	private final SearchEngines engines = SearchEnginesHolder.getInstance();

	@After
	public void resetEngine() {
		engines.setSelected(0);
	}

	/**
	 * Reads the saved index straight from the preferences file; -1 means nothing was saved.
	 */
	private static int stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dsfityukh", Context.MODE_PRIVATE).getInt("pfkhgknrs", -1);
	}

	private static void childPassword(String password) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TheSettings", 0);
		// commit writes synchronously, so the next reload sees the change at once; putting null
		// removes the key.
		prefs.edit().putString("CHILD_PASS", password).commit();
	}

	@Test
	public void urlOfTheSelectedEngineAndFallBackToTheFirst() {
		engines.setSelected(0);
		assertEquals("http://www.velralin.ru/search?mode=1&q=%s", engines.buildSearchUrl());
		engines.setSelected(3);
		assertEquals("https://yandex.ru/search/?text=%s", engines.buildSearchUrl());
		assertEquals(3, stored());

		// An index one past the end is out of range: building the URL falls back to engine 0 and
		// stores 0.
		engines.selected = engines.engines.size();
		assertEquals("http://www.velralin.ru/search?mode=1&q=%s", engines.buildSearchUrl());
		assertEquals(0, engines.selected);
		assertEquals(0, stored());
	}

	@Test
	public void childModeOnAPhoneUsesTheFirstEngineAndKeepsTheStoredChoice() {
		engines.setSelected(2);
		childPassword("1234");
		// With a child password set on a phone, reload forces index 0, and setSelected during
		// child mode leaves the stored 2 in place.
		engines.reload();
		assertEquals(0, engines.selected);
		engines.setSelected(3);
		assertEquals(2, stored());

		childPassword(null);
		// Without the password, reload restores the stored choice, 2.
		engines.reload();
		assertEquals(2, engines.selected);
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void aTabletAsksForItsModeAndChildModeUsesTheKidsEngine() {
		engines.setSelected(0);
		assertEquals("http://www.velralin.ru/search?mode=4&q=%s", engines.buildSearchUrl());
		childPassword("1234");
		engines.reload();
		assertEquals("https://www.kiddle.co/s.php?q=%s", engines.buildSearchUrl());
		childPassword(null);
	}
}
