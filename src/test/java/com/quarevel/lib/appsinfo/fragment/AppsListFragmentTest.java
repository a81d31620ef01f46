package com.quarevel.lib.appsinfo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.appsinfo.AppsInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.Host;
import ru.velralin.sibnet_browser.R;

@RunWith(RobolectricTestRunner.class)
public class AppsListFragmentTest {

	private static int find(AppsListFragment fragment, String appId) {
		for (int i = 0; i < fragment.apps.size(); i++) {
			if (fragment.apps.get(i).appId.equals(appId)) {
				return i;
			}
		}
		throw new AssertionError(appId);
	}

	@Test
	public void listsTheOtherAppsWithTheirStatusAndOpensAStorePage() throws Exception {
		FragmentActivity activity = (FragmentActivity) Host.launch(null).get();
		PackageInfo weather = new PackageInfo();
		weather.packageName = "com.quarevel.weather";
		shadowOf(activity.getPackageManager()).installPackage(weather);
		AppsListFragment list = new AppsListFragment();
		list.apps = AppsInfoProvider.getInstance().getAppsExcluding(activity.getPackageName());
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

		ListView view = (ListView) list.getView().findViewById(R.id.ui_fr_more_listview_main);
		assertEquals(9, view.getAdapter().getCount());
		int news = find(list, "com.quarevel.news");
		View row = view.getAdapter().getView(news, null, view);
		assertEquals("Новости", ((TextView) row.findViewById(R.id.ui_more_item_textview_title)).getText().toString());
		assertEquals(activity.getString(R.string.kmlib_ui_more_item_textview_status_not_installed),
				((TextView) row.findViewById(R.id.ui_more_item_textview_status)).getText().toString());
		View installed = view.getAdapter().getView(find(list, "com.quarevel.weather"), null, view);
		assertEquals(activity.getString(R.string.kmlib_ui_more_item_textview_status_installed),
				((TextView) installed.findViewById(R.id.ui_more_item_textview_status)).getText().toString());

		view.performItemClick(row, news, news);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(((AppInfo) view.getAdapter().getItem(news)).url, opened.getDataString());
	}
}
