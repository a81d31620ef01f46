/*
 * Loads the English strings into the shared LocaleStrings, keyed by the int constants of
 * StringResources. Each constant is checked against the generated R.string id of the same name and
 * against the text the platform returns for it.
 */
package com.quarevel.lib.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;

import ru.velralin.browser.StringResources;
import ru.velralin.sibnet_browser.R;

@RunWith(RobolectricTestRunner.class)
public class LocaleStringsTest {

	@Test
	public void loadsEveryPinnedStringUnderItsLiteralId() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LocaleStrings strings = LocaleStrings.getInstance();
		strings.context = context;
		Field[] fields = StringResources.class.getFields();
		strings.loadStrings(new Locale("en"), fields);

		// Pins the number of public constants, so adding or removing one fails here until the
		// count is updated.
		assertEquals(714, fields.length);
		for (Field field : fields) {
			int literal = field.getInt(null);
			// Each literal must equal the R.string id with the same field name and must resolve
			// back to that name.
			assertEquals(field.getName(), literal, R.string.class.getField(field.getName()).getInt(null));
			assertEquals(field.getName(), context.getResources().getResourceEntryName(literal), field.getName());
			// The cached text must equal what the Context returns for the same id.
			assertEquals(context.getString(literal), strings.getString(literal));
		}
		assertEquals("Browser", strings.getString(StringResources.app_name));
		assertEquals("Day before yesterday", strings.getString(StringResources.day_before_yesterday));
	}
}
