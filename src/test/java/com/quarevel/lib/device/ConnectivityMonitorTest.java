/*
 * Registers a Handler with what-code 7 in the host activity's network monitor and sends
 * connectivity broadcasts. Only a broadcast without the no-connectivity flag should deliver a
 * message with that code.
 */
package com.quarevel.lib.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quarevel.lib.app.LibProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.Host;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityMonitorTest {

	@Test
	public void networkComingUpReachesTheRegisteredHandler() throws Exception {
		Activity activity = Host.launch(null).get();
		final List<Integer> received = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what);
			}
		};
		((LibProvider) activity).getNetworkMonitor().handlers.put(handler, 7);

		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		// Delivers the broadcast and any posted messages before asserting.
		shadowOf(Looper.getMainLooper()).idle();
		// A lost-network broadcast reaches no handler.
		assertEquals(0, received.size());

		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, received.size());
		assertEquals(7, (int) received.get(0));
	}
}
