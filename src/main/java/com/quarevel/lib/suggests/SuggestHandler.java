/*
 * Handles the fragment's delayed message. It URL-encodes the fragment's current query, appends it
 * to suggestUrl and starts the load through the shared TaskExecutor. The returned task is stored
 * on the fragment so the next suggest call can cancel it.
 */
package com.quarevel.lib.suggests;

import android.os.Handler;
import android.os.Message;

import com.quarevel.lib.cache.TaskExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Handler for making suggestions.
 * 
 * 
 */
final class SuggestHandler extends Handler {

	final SuggestFragment fragment;

	/**
	 * Constructor.
	 * 
	 * @param f SuggestFragment
	 */
	SuggestHandler(SuggestFragment f) {
		super();
		this.fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		String url;
		String text = fragment.query;
		try {
			// UTF-8 is a charset every Java platform must support, so the catch is not reached in
			// practice.
			text = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		text = text.replaceAll("^\\s+", ""); // strip leading whitespace
		url = fragment.suggestUrl + text;

		// The shared executor is created lazily the first time a request is made.
		if (TaskExecutor.instance == null) {
			TaskExecutor.instance = new TaskExecutor();
		}
		fragment.loadTask = TaskExecutor.instance.startRequest(url,
				fragment.resultListener, fragment.streamParser);
	}
}
