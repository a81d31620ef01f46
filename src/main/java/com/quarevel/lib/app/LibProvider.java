/*
 * Contract for handing out the four shared helpers; LibApplication owns them and
 * BaseFragmentActivity forwards each call to it.
 */
package com.quarevel.lib.app;

import com.quarevel.lib.device.ClipboardHelper;
import com.quarevel.lib.device.ConnectivityMonitor;
import com.quarevel.lib.device.KeyboardHelper;
import com.quarevel.lib.device.SettingsStore;

public interface LibProvider {
    KeyboardHelper getInputHelper();
    SettingsStore getSettings();
    ClipboardHelper getClipboardHelper();
    ConnectivityMonitor getNetworkMonitor();
}
