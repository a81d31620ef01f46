/*
 * Receives connectivity broadcasts and, while the monitor is listening, records in the shared
 * ConnectivityMonitor whether the network is connected. A broadcast without the no-connectivity
 * extra counts as connected and triggers callbacks. Each Handler registered in the monitor then
 * receives a Message whose what is its mapped integer. Broadcasts that report no connectivity only
 * update the state.
 */
package com.quarevel.lib.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

public final class ConnectivityReceiver extends BroadcastReceiver {

	final ConnectivityMonitor monitor;
	
	ConnectivityReceiver(ConnectivityMonitor monitor)
	{
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		boolean needCallback = false;
        // Broadcasts with another action, or any broadcast while listening is false, leave the
        // state unchanged.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) &&  monitor.listening)
        {
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
            {
            	monitor.state = ConnectionState.NOT_CONNECTED;
            } 
            else 
            {
	            monitor.state = ConnectionState.CONNECTED;
	            // Callbacks fire on every connected broadcast, even when the state was already
	            // CONNECTED.
	            needCallback = true;
	        }
        }
        else
        {
        	// The description is built but not logged
            String message = "onReceived() called with " + this.monitor.state + " and " + intent;
        }
        
        if (needCallback)
        {
        	if (this.monitor.state == ConnectionState.CONNECTED)
        	{
        		Iterator<Handler> iterator = this.monitor.handlers.keySet().iterator();
        		while (iterator.hasNext()) 
        		{
        			Handler handler = iterator.next();
        			// Message.obtain with an int sets what to the value mapped to this handler, so
        			// each handler can tell which monitor event reached it.
        			Message.obtain(handler, this.monitor.handlers.get(handler)).sendToTarget();
        		}
        	}
        }
	}
}
