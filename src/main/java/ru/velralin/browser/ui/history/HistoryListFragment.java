/*
 * Shows the browsing history in a ListView backed by HistoryAdapter, with an empty-state text
 * visible while the adapter has no rows. Tapping a page row opens its url in the browser. Swiping
 * a page row only marks it as selected, so the adapter shows its delete and cancel buttons. The
 * adapter's Dismissible callback keeps the empty text in step after each data change.
 */
package ru.velralin.browser.ui.history;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.BrowserHost;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.browser.statistics.UrlSourceType;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.browser.ui.Dismissible;
import ru.velralin.browser.widget.SwipeDismissCallback;
import ru.velralin.browser.widget.SwipeDismissTouchListener;
import ru.velralin.sibnet_browser.R;

public class HistoryListFragment extends BaseSearchFragment {

	private TextView emptyView;
	private ListView listView;
	HistoryAdapter adapter;

	/**
	 * Returns the fragment already registered under the tag, or creates one and replaces the
	 * fragment container's content with it. Because commit is asynchronous, a new fragment is
	 * returned before it is attached.
	 */
	public static HistoryListFragment getOrAddInstance(FragmentManager fm) {
		HistoryListFragment fragment = (HistoryListFragment) fm.findFragmentByTag("HistoryListFragment");
		if (fragment == null) {
			fragment = new HistoryListFragment();
			fm.beginTransaction().replace(R.id.fragment_container, fragment, "HistoryListFragment").commit();
		}
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = null;
		// Phone and other screens use different layouts, and each must contain the empty text and
		// the list view with the ids looked up below.
		if(KMApplication.getScreenType() == AppMode.PHONE) {
			v = inflater.inflate(R.layout.ui_history_list_fragment, container, false);
		} else {
			v = inflater.inflate(R.layout.ui_history_list_fragment_tablet, container, false);
		}
		
		emptyView = (TextView)v.findViewById(R.id.ui_history_fragment_listview_textview_empty);
		// emptyView is assigned before the adapter exists, so updateEmptyView already has its view
		// when the adapter first notifies.
		adapter = new HistoryAdapter(getActivity(), new Dismissible() {
			
			@Override
			public void dismiss() {
				updateEmptyView();
			}
		});
		listView = (ListView) v.findViewById(R.id.history_list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryItem item = adapter.getItemAt(position);
				// Only page rows open a url here; group rows toggle through the adapter's own
				// listener on their site area.
				if(item.rowType == HistoryRowType.PAGE) {
					((BrowserHost) getActivity()).getFragments().hideAll();
					boolean newPage = false;
					BrowserController engine = (BrowserController) ((MainActivity) getActivity()).engine;
					// The url loads in the current tab only when that tab shows the start page.
					// Otherwise a new tab is opened, and newPage tells loadUrl so.
					if(!engine.getCurrentTab().isStartPage()) {
						newPage = true;
						engine.openNewTab();
					}
					((BrowserHost) getActivity()).getEngine().loadUrl(item.url, false, newPage, TransitionType.HISTORY, UrlSourceType.HISTORY_SCREEN);
				}
			}
		});
		listView.setDivider(null);
		listView.setDividerHeight(0);
		SwipeDismissTouchListener sdtl = new SwipeDismissTouchListener(listView, new SwipeDismissCallback() {
			
			@Override
			public void onDismiss(int position) {
				// A swipe does not delete anything; it marks the row so the adapter shows its
				// delete and cancel buttons, and deletion happens only through the delete button.
				adapter.selectedPosition = position;
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public boolean canDismiss(int position) {
				// Only page rows can be swiped.
				return (adapter.getItemAt(position).rowType == HistoryRowType.PAGE);
			}
		});
		listView.setOnTouchListener(sdtl);
		listView.setOnScrollListener(sdtl.makeScrollListener());
		// reloadItems collapses the site groups the adapter was built with, and through
		// notifyDataSetChanged it updates the empty view again.
		updateEmptyView();
		adapter.reloadItems();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(listView != null) {
			listView.requestFocus();
			// Selecting row 0 scrolls the list back to the top whenever the fragment resumes with
			// rows.
			if(adapter != null && adapter.getCount() > 0) {
				listView.setSelection(0);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public final BrowserHost getAppHost() {
		return (BrowserHost)getActivity();
	}
	
	/**
	 * Does nothing until onCreateView has created the adapter. Headers and groups exist only
	 * alongside pages, so the empty text shows only when no page was loaded.
	 */
	final void updateEmptyView() {
		if(adapter != null) {
			if(adapter.getCount() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
}
