/*
 * Shows the apps list in a ListView. When a row is tapped, it launches the app if that app is
 * installed and otherwise opens the app's url, logging an analytics event built from the app's
 * English name. The public apps field must be set before onCreateView runs, because both the
 * adapter and the click handler read it. Each onCreateView logs the open event, with pendingEvent
 * logged first when it is non-empty.
 */
package com.quarevel.lib.appsinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ru.velralin.sibnet_browser.R;
import com.quarevel.lib.analytics.AnalyticsLogger;
import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.ui.BaseFragment;
import com.quarevel.lib.util.PackageUtils;

import java.util.ArrayList;

public class AppsListFragment extends BaseFragment {

    /**
     * The adapter and the click listener both use this list, and the position passed to
     * onItemClick indexes into it.
     */
    public ArrayList<AppInfo> apps;
    public static final String FRAGMENT_NAME = AppsListFragment.class.getName();
    private View rootView;
    private ListView listView;
    private AppsAdapter adapter;

    private final String openMoreAppsEvent = "open_more_apps";
    private final String moreAppsEventPrefix = "more_apps_";
    private String pendingEvent = null;

	public AppsListFragment() {
		// Empty constructor required for fragment sub-classes
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.kmlib_fragment_list_apps, null);
        listView = (ListView) rootView.findViewById(R.id.ui_fr_more_listview_main);
        // AppsAdapter throws unless it is given exactly this row layout.
        adapter = new AppsAdapter(getActivity(), R.layout.kmlib_item_list_apps,apps);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent launchIntent = null;
                if (PackageUtils.isPackageInstalled(getActivity(), apps.get(position).appId))
                        launchIntent = PackageUtils.getLaunchIntent(getActivity(), apps.get(position).appId);
                else
                    launchIntent = PackageUtils.createViewIntent(apps.get(position).url);

                // The event name is the prefix followed by the English name, for example
                // "more_apps_" plus the name of the tapped app.
                AnalyticsLogger.logEvent(moreAppsEventPrefix + apps.get(position).getNameEn());
                startActivity(launchIntent);
            }
        });

        if (pendingEvent != null && pendingEvent.length() != 0)
            AnalyticsLogger.logEvent(pendingEvent);

        // This is logged on every view creation, so each time the view is recreated it is counted
        // again.
        AnalyticsLogger.logEvent(openMoreAppsEvent);

        return rootView;
    }
}
