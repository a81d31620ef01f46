package com.google.android.gms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonTablesTest {

	private static final String[] TABLES = { "aq", "as", "aw", "ay", "ba", "bd", "bn", "bq", "br", "bu", "bv", "bx",
			"cd", "cf", "cg", "ch", "ck", "cm", "co", "cp", "cs", "db", "de", "k", "m", "p", "r", "y" };

	@Test
	public void everyTableLoadsAndItsEntriesGiveTheirBytesOnce() throws Exception {
		List<i> entries = new ArrayList<i>();
		for (String table : TABLES) {
			entries.addAll(Arrays.asList((i[]) Class.forName("com.google.android.gms.common." + table).getDeclaredField("a").get(null)));
		}
		entries.addAll(Arrays.asList(ConstantBytes.values));
		entries.addAll(Arrays.asList(ConstantBytesHolder.values));
		entries.add(new cl$1(i.a("")));
		entries.add(new cl$2(i.a("")));

		assertEquals(59, entries.size());
		for (i entry : entries) {
			byte[] bytes = entry.a();
			// The strings are emptied, so every entry holds no bytes; a second call gets the kept copy.
			assertEquals(0, bytes.length);
			assertSame(bytes, entry.a());
			assertEquals(Arrays.hashCode(new byte[0]), entry.hashCode());
		}
	}

	@Test
	public void availabilityRecheckNotifiesWhenServicesAreMissing() {
		Context context = RuntimeEnvironment.getApplication();
		d handler = new d(context);
		handler.handleMessage(Message.obtain(handler, 2));
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).size());

		handler.handleMessage(Message.obtain(handler, 1));
		assertTrue(GooglePlayServicesUtil.isUserRecoverableError(GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)));
		assertEquals(1, shadowOf(notifications).size());
	}
}
