/*
 * Shows suggestions for typed text, fetched from suggestUrl plus the query and parsed either by
 * jsonReader or by xmlHandler, as useJson selects. suggest() cancels any unfinished load and posts
 * one delayed message to SuggestHandler, which builds the URL and starts the request. The parsed
 * result reaches resultListener, which refills the adapter and shows the fragment, or hides it
 * when there is nothing to show. A call made before onStart is stored and replayed once the
 * fragment has started.
 */
package com.quarevel.lib.suggests;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ru.velralin.sibnet_browser.R;
import com.quarevel.lib.loader.AssetLoadTask;
import com.quarevel.lib.loader.CachingLoadTask;
import com.quarevel.lib.loader.ContentResult;
import com.quarevel.lib.loader.NetworkUtils;
import com.quarevel.lib.loader.ResultListener;
import com.quarevel.lib.loader.StreamParser;
import com.quarevel.lib.ui.BaseFragment;

import org.xml.sax.InputSource;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * A fragment for displaying suggestions.
 * 
 * 
 */
public class SuggestFragment extends BaseFragment {

	private static final int DEFAULT_ITEM_LAYOUT = R.layout.kmlib_item_suggest;
	/**
	 * This is the delay in milliseconds. Each suggest call inside this window replaces the queued
	 * message, so only the text from the last call before a 500 ms pause is fetched.
	 */
	private static final long SUGGEST_DELAY = 500;

	private Context context;
	public String suggestUrl;
	String query;
	public XmlSuggestHandler xmlHandler;
	public SuggestReader jsonReader;
	public boolean useJson = false;
	ResultListener resultListener;
	private View.OnClickListener buttonClickListener;
	public AdapterView.OnItemClickListener itemClickListener;
	private int itemLayoutRes;
	private int dividerRes;
	private boolean showDivider;
	SuggestAdapter adapter;

	CachingLoadTask loadTask;
	private SuggestHandler handler;
	private boolean started;
	/**
	 * Only the most recent text is kept while the fragment waits for onStart, so earlier calls are
	 * dropped.
	 */
	private boolean pending;
	private String pendingText;
	private AssetLoadTask suggestTask;
	private String initialText;
	private ListView listView;
	StreamParser streamParser;

	public SuggestFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		started = false;
		// The handler is created on the thread that runs onCreate, and its delayed messages run on
		// that thread's looper.
		this.handler = new SuggestHandler(this);
		streamParser = new StreamParser() {
			@Override
			public ContentResult parse(InputStream is) {
				ContentResult result = null;
				if (useJson) {
					result = jsonReader.readSuggestions(is);
				} else {
					// The same handler instance is reused for every XML response, so its text is
					// reset before each parse.
					xmlHandler.resetText();
					XmlSuggestParser parser = new XmlSuggestParser(xmlHandler);
					InputSource input = new InputSource(is);
					result = parser.parse(input); // may return null
				}
				return result;
			}

			@Override
			public boolean isNetworkAvailable() {
				return NetworkUtils.isOnline(getActivity());
			}
		};
		resultListener = new ResultListener() {
			@Override
			public void onLoaded(ContentResult result) {
				// A null result or an empty list hides the fragment and leaves the previous
				// adapter contents in place.
				SuggestResult data = (SuggestResult) result;
				if (data != null) {
					ArrayList<? extends Suggestion> suggests = data.getSuggestions();
					if (suggests.size() != 0) {
						// Clearing first makes each result replace the list rather than add to it.
						adapter.clear();
						for (Suggestion item : suggests) {
							adapter.add(item);
						}
						adapter.notifyDataSetChanged();
						showThis();
						return;
					}
				}
				hideThis();
			}
		};

		adapter = new SuggestAdapter(getActivity(), new ArrayList<Suggestion>());
		// The listener is copied into the adapter here, so the adapter only gets the value the
		// fragment holds when onCreate runs.
		adapter.buttonClickListener = this.buttonClickListener;
		// A zero or negative resource id falls back to the default row layout.
		if (itemLayoutRes > 0) {
			adapter.itemLayout = itemLayoutRes;
		} else {
			adapter.itemLayout = DEFAULT_ITEM_LAYOUT;
		}

		// When initialText is set, it is loaded once through AssetLoadTask, using the same parser
		// and listener as the network requests.
		if (null != initialText) {
			suggestTask = new AssetLoadTask(this.context, resultListener, streamParser);
			suggestTask.execute(initialText);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.kmlib_fragment_suggest, null);
		listView = (ListView) view.findViewById(R.id.kmlib_suggest_fragment_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// The ListView's default divider is replaced only when a positive resource id is set.
		if (dividerRes > 0) {
			listView.setDivider(getActivity().getResources().getDrawable(dividerRes));
		}

		// divider line
		View divider = view.findViewById(R.id.kmlib_suggest_fragment_bottom_divider);
		if (showDivider) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		started = true;

		// The flag is cleared before the replay so that suggest, now that the fragment has
		// started, sends the request instead of storing the text again.
		if (pending) {
			pending = false;
			suggest(pendingText);
		}
	}

	public void suggest(String text) {
		if (!started) {
			pending = true;
			pendingText = text;
			return;
		}

		// These checks run only after the fragment has started, so a call made too early throws
		// only when it is replayed from onStart.
		if (suggestUrl == null) {
			throw new IllegalStateException("suggestUrl not set");
		}
		if (!useJson && xmlHandler == null) {
			throw new IllegalStateException("suggests XML handler not set");
		}
		if (useJson && jsonReader == null) {
			throw new IllegalStateException("JSON reader not set");
		}
		// An earlier load that has not finished is cancelled, because its query has been replaced
		// by the new text.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}

		// Null or empty text drops any queued request, hides the list and empties it, without
		// waiting for the delay.
		if (text == null || text.isEmpty()) {
			handler.removeMessages(0);
			hideThis();
			if (adapter != null) {
				adapter.clear();
			}
			return;
		}
		// SuggestHandler reads query when the message fires, so it always uses the text from the
		// latest call.
		query = text;
		Message msg = handler.obtainMessage();
		msg.what = 0;
		// Removing before sending keeps at most one what-0 message queued.
		handler.removeMessages(0);
		handler.sendMessageDelayed(msg, SUGGEST_DELAY);
	}
}
