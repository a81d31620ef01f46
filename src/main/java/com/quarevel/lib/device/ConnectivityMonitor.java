/*
 * Holds the connection state, a listening flag and a map of Handlers to message codes; its own
 * receiver updates the state and notifies those Handlers.
 */
package com.quarevel.lib.device;

import android.os.Handler;

import java.util.HashMap;

public class ConnectivityMonitor {

	static final String TAG = ConnectivityMonitor.class.getSimpleName();

	public ConnectivityReceiver receiver;

	ConnectionState state;
	public boolean listening;

	public HashMap<Handler, Integer> handlers = new HashMap<Handler, Integer>();

	public ConnectivityMonitor() {
		receiver = new ConnectivityReceiver(this);
	}
}
