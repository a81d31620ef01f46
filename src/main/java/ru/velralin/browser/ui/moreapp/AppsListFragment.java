/*
 * Shows the apps list in a ListView and opens the chosen app on click. Installed packages are
 * launched, and the others open their url through a view intent; each click is logged as a
 * statistics event first. The public apps field must be set before the view is created, since both
 * the adapter and the click handler read it.
 */
package ru.velralin.browser.ui.moreapp;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.ui.BaseFragment;
import com.quarevel.lib.util.PackageUtils;

import java.util.ArrayList;

import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.sibnet_browser.R;

public class AppsListFragment extends BaseFragment {

	public static final String TAG = AppsListFragment.class.getName();

	private AppsAdapter adapter;
	public ArrayList<AppInfo> apps;

	private View rootView;
	private ListView listView;

	/**
	 * Returns the fragment already registered under the tag, or creates one and commits it into
	 * the fragment container. The commit is asynchronous, so a newly created fragment is not yet
	 * attached when this returns.
	 */
	public static AppsListFragment getOrCreate(final FragmentManager fm) {
	  AppsListFragment f = (AppsListFragment) fm.findFragmentByTag("more_apps_fragment");
	  if (f == null) {
	    f = new AppsListFragment();
	    fm.beginTransaction().replace(R.id.fragment_container, f, "more_apps_fragment").commit();
    }
    return f;
  }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ui_list_apps, null);

		listView = (ListView) rootView.findViewById(R.id.ui_fr_more_listview_main);
		adapter = new AppsAdapter(getActivity(), apps);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppInfo app = apps.get(position);
				boolean isInstall = PackageUtils.isPackageInstalled(getActivity(), app.appId);
        StatsEvents.logOpenApp(app.getNameEn(), "more");
        if (isInstall) {
					startActivity(PackageUtils.getLaunchIntent(getActivity(), app.appId));
        } else {
					startActivity(PackageUtils.createViewIntent(app.url));
        }
			}
		});

		return rootView;

	}

}
