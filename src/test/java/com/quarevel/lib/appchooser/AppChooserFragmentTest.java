/*
 * Checks that AppChooserFragment lists the ChooserItems placed in its items field and, on a row
 * click, starts that item's intent and removes itself. Items get Robolectric-made ResolveInfos and
 * SEND intents aimed at an explicit component, so the started activity can be identified by
 * package name.
 */
package com.quarevel.lib.appchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowResolveInfo;

import java.util.ArrayList;

import ru.velralin.browser.Host;
import ru.velralin.sibnet_browser.R;

@RunWith(RobolectricTestRunner.class)
public class AppChooserFragmentTest {

	/**
	 * Label, package and activity class come from the arguments, and the intent targets that same
	 * component.
	 */
	private static ChooserItem item(String label, String packageName) {
		ChooserItem item = new ChooserItem();
		item.resolveInfo = ShadowResolveInfo.newResolveInfo(label, packageName, packageName + ".Main");
		item.intent = new Intent(Intent.ACTION_SEND).setClassName(packageName, packageName + ".Main");
		return item;
	}

	@Test
	public void showsTheGivenAppsAndLaunchesThePickedOne() throws Exception {
		FragmentActivity activity = (FragmentActivity) Host.launch(null).get();
		AppChooserFragment chooser = new AppChooserFragment();
		chooser.items = new ArrayList<ChooserItem>();
		chooser.items.add(item("Mail", "org.example.mail"));
		chooser.items.add(item("Notes", "org.example.notes"));
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chooser).commitNow();

		ListView list = (ListView) chooser.getView().findViewById(R.id.kmlib_fragment_appchooser_listview);
		// Builds row 1 straight from the adapter, so the check does not depend on the list having
		// laid out its children.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Notes", ((TextView) row.findViewById(R.id.kmlib_item_appchooser_title)).getText().toString());
		// Position and id 1 select the second item, "Notes".
		list.performItemClick(row, 1, 1);
		// Runs main-looper work the click posted, such as the fragment's removal, before
		// asserting.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("org.example.notes", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		assertFalse(chooser.isAdded());
	}
}
