/*
 * Shows search suggestions under the address field as a hidden-until-needed fragment. refresh
 * cancels earlier work and then loads local history matches for the query argument. When that
 * succeeds, it requests remote suggestions for the kids or web section and appends them to the
 * history items. showItems fills the adapter and shows the fragment, or hides it when nothing is
 * left. Tapping a row either loads the text or places it in the address field.
 */
package ru.velralin.browser.suggest;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.settings.SearchEnginesHolder;
import ru.velralin.browser.suggest.data.SuggestData;
import ru.velralin.browser.suggest.request.SuggestHistoryLoader;
import ru.velralin.browser.suggest.request.SuggestRequest;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.browser.ui.head.BaseHeadView;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.sibnet_browser.R;

import com.quarevel.lib.util.LayoutListeners;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class SuggestFragment extends BaseSearchFragment {
	/**
	 * Runs requests through SuggestRetrofitService; it is started in onStart and stopped in
	 * onStop.
	 */
	SpiceManager spiceManager;
	private View.OnClickListener clickListener;
	SuggestAdapter adapter;
	/**
	 * This and pendingLoad are kept so the next refresh can cancel the previous history and remote
	 * requests.
	 */
	SuggestRequest suggestRequest;
	private ListView listView;
	/**
	 * Text of the latest refresh, used for the remote request, its cache key and the highlight.
	 */
	String query;
	/**
	 * When true, showItems only clears the list.
	 */
	private boolean frozen;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private SuggestHistoryLoader pendingLoad;

	public SuggestFragment() {
	}

	public static SuggestFragment findByTag(FragmentManager manager) {
		return (SuggestFragment) manager.findFragmentByTag("suggest_fragment");
	}

	/**
	 * A newly added fragment starts hidden with an empty query, so refresh loads nothing until a
	 * query argument is set.
	 */
	public static SuggestFragment getOrAdd(FragmentManager manager) {
		SuggestFragment result = findByTag(manager);
		if (result == null) {
			result = new SuggestFragment();
			Bundle args = new Bundle();
			args.putString("query", "");
			result.setArguments(args);
			manager.beginTransaction()
					.replace(R.id.ui_main_suggest_container, result, "suggest_fragment")
					.hide(result)
					.commit();
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		spiceManager = new SpiceManager(SuggestRetrofitService.class);

		clickListener = new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// The fragment hides first; then a tap on the transfer image puts the text into
				// the address field, and a tap on the text loads it.
				SuggestFragment.this.hideThis();
				if (view instanceof ImageView) {
					SuggestFragment.this.getAppHost().getEngine().getUi().getHeadView().setUrlText((String) view.getTag(), false, true);
				} else {
					SuggestFragment.this.getAppHost().getEngine().loadUrl((String) view.getTag(), true);
				}
			}
		};

		adapter = new SuggestAdapter(getActivity(), new ArrayList<SuggestData.Item>());

		// After a layout pass the head view's search field may have moved, so paddings are read
		// again and rows are redrawn.
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public final void onGlobalLayout() {
				SuggestFragment.this.syncHeadMetrics();
				SuggestFragment.this.adapter.notifyDataSetChanged();
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ui_suggest_fragment, container, false);
		adapter.itemClickListener = clickListener;
		listView = (ListView) view.findViewById(R.id.ui_suggest_list);
		ImageView divider = new ImageView(getActivity());
		divider.setImageResource(R.drawable.img_suggest_divider);
		// Passing false for isSelectable keeps the divider footer from being tapped like a
		// suggestion.
		listView.addFooterView(divider, null, false);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		spiceManager.start(getActivity());
	}

	@Override
	public void onStop() {
		// shouldStop is called only on a started manager.
		if (spiceManager.isStarted()) spiceManager.shouldStop();
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// While this flag is set, refresh and both result callbacks skip loading and showing
		// suggestions.
		getAppSettings().paused = true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	public final void refresh() {
		if (isAdded()) {

			// Cancelling earlier requests keeps results for older text from replacing the list for
			// the current text.
			if (pendingLoad != null) {
				spiceManager.cancel(pendingLoad);
			}

			if (suggestRequest != null) {
				spiceManager.cancel(suggestRequest);
			}

			final String query = getArguments().getString("query");
			// For an empty query or while paused, nothing is requested and the current list stays
			// as it is.
			if (!TextUtils.isEmpty(query) && !getAppSettings().paused) {
				SuggestFragment.this.query = query;
				// Local history is loaded first; remote suggestions are requested only after it
				// succeeds.
				pendingLoad = new SuggestHistoryLoader(query, getActivity().getApplicationContext());

				spiceManager.execute(pendingLoad, new RequestListener<SuggestData>() {
					@Override
					public final void onRequestFailure(SpiceException e) {

					}

					@Override
					public final void onRequestSuccess(SuggestData result) {
						final SuggestData data = result;
						String section;
						String prefix = "";
						// engine type 1 is the children's search
						if (ChildModeChecker.isChildMode(getActivity())
								|| SearchEnginesHolder.getInstance().selected == 1) {
							section = "kids";
							// The prefix separates cached results by section: the query "cat" is
							// cached under "cat" for web and ":kids:cat" for kids.
							prefix = ":kids:";
						} else {
							section = "web";
						}

						suggestRequest = new SuggestRequest(SuggestFragment.this.query, section);

						// cached for one day
						spiceManager.execute(suggestRequest, prefix + SuggestFragment.this.query, DurationInMillis.ONE_DAY, new RequestListener<SuggestData>() {
							@Override
							public final void onRequestFailure(SpiceException e) {
								// A request cancelled for newer text shows nothing.
								if (!(e instanceof RequestCancelledException) && !SuggestFragment.this.getAppSettings().paused) {
									// Any other failure still shows the history items on their
									// own.
									showItems(data);
								}

							}

							@Override
							public final void onRequestSuccess(SuggestData result) {
								SuggestData suggestData = result;
								if (!SuggestFragment.this.getAppSettings().paused) {
									if (suggestData != null && suggestData.getItems() != null) {
										// Remote items are appended after the history items in the
										// same list, so history rows come first.
										data.getItems().addAll(suggestData.getItems());
									}

									showItems(data);
								}
							}
						});
					}
				});
			}
		}
	}

	/**
	 * The adapter is cleared first, so while frozen the list stays empty.
	 */
	private synchronized void showItems(final SuggestData data) {
		this.adapter.clear();

		if (!this.frozen) {
			if (data != null && data.getItems() != null) {
				final List<SuggestData.Item> items = data.getItems();

				if (!items.isEmpty()) {
					this.adapter.addAll(items);
				}
				this.adapter.highlightText = this.query;
				syncHeadMetrics();
				SuggestFragment.this.listView.smoothScrollToPosition(0);
				this.adapter.notifyDataSetChanged();
				// The fragment hides when neither history nor the server gave any items.
				if (this.adapter.isEmpty()) {
					this.hideThis();
				} else {
					this.showThis();
				}
			} else {
				// Null data or a null item list hides the fragment.
				this.hideThis();
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Copies the search field's start position and end offset into the adapter, then redraws rows
	 * with them.
	 */
	public final void syncHeadMetrics() {
		BaseHeadView headView = this.getAppHost().getEngine().getUi().getHeadView();
		int left = headView.getSearchStartX();
		int right = headView.getSearchEndOffset();
		adapter.leftPadding = left;
		adapter.rightPadding = right;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On tablets, layoutListener is registered after a configuration change so the paddings
		// follow the search field's new position.
		if (KMApplication.getScreenType() == AppMode.SMALL_TABLET || KMApplication.getScreenType() == AppMode.BIG_TABLET) {
			LayoutListeners.addLimitedLayoutListener(listView, layoutListener, 2);
		}
	}
}
