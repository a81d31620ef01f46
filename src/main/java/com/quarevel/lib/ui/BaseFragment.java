/*
 * Base class for the library's fragments. It times view creation and offers show, hide, attach and
 * remove helpers that each commit a transaction only when the fragment's state allows it,
 * reporting whether they did. It also forwards the LibProvider getters to the application object.
 * The timing needs onCreateView to run before onViewCreated: the first stores a start time that
 * the second turns into an elapsed time.
 */
package com.quarevel.lib.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarevel.lib.app.LibProvider;
import com.quarevel.lib.device.ClipboardHelper;
import com.quarevel.lib.device.ConnectivityMonitor;
import com.quarevel.lib.device.KeyboardHelper;
import com.quarevel.lib.device.SettingsStore;
import com.quarevel.lib.util.Logger;

public class BaseFragment extends Fragment implements LibProvider {

    /**
     * Holds the start time after onCreateView and the elapsed milliseconds after onViewCreated.
     */
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        return null;
    }

    /**
     * Logs the fragment's view creation time when it exceeds 20 ms.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // For example, a start at 1000 and a call at 1035 leaves 35, which is over the 20 ms limit
        // and gets logged.
        startTime = System.currentTimeMillis() - startTime;
        if (startTime > 20) {
            Logger.logError("onViewCreated name:%s time:%d ms", this.getClass().getSimpleName(), startTime);
        }
    }

    public final FragmentManager getFragmentManagerCompat() {
        // Below Honeycomb the manager comes from the activity, so that branch needs an attached
        // activity.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? this.getFragmentManager() : this
                .getActivity().getSupportFragmentManager();
    }

    /**
     * Returns false here; the method isn't final, so subclasses can return true.
     */
    public boolean isBackHandled() {
        return false;
    }

    public boolean showThis() {
        if (this.isHidden()) {
            Logger.logInfo("show this:[%s]", this);
            // commit schedules the transaction rather than running it at once, so isHidden stays
            // true until the manager executes it.
            this.getFragmentManagerCompat().beginTransaction().show(this).commit();
            return true;
        }
        return false;
    }

    public boolean hideThis() {
        // isAdded is checked as well, so a fragment that was never added is left alone and false
        // is returned.
        if (this.isAdded() && !this.isHidden()) {
            Logger.logInfo("hide this:[%s]", this);
            this.getFragmentManagerCompat().beginTransaction().hide(this).commit();
            return true;
        }
        return false;
    }

    public final boolean attachThis() {
        if (this.isDetached()) {
            Logger.logInfo("attach this:[%s]", this);
            this.getFragmentManagerCompat().beginTransaction().attach(this).commit();
            return true;
        }
        return false;
    }

    public final boolean removeThis() {
        if (this.isAdded()) {
            Logger.logInfo("remove this:[%s]", this);
            this.getFragmentManagerCompat().beginTransaction().remove(this).commit();
            return true;
        }
        return false;
    }

    private LibProvider getAppHost() {
        // The application must implement LibProvider or the cast throws, and getActivity is null
        // unless the fragment is attached.
        return (LibProvider) this.getActivity().getApplication();
    }

    @Override
    public final KeyboardHelper getInputHelper() {
        return getAppHost().getInputHelper();
    }

    @Override
    public final SettingsStore getSettings() {
        return getAppHost().getSettings();
    }

    @Override
    public final ClipboardHelper getClipboardHelper() {
        return getAppHost().getClipboardHelper();
    }

    @Override
    public final ConnectivityMonitor getNetworkMonitor() {
        return getAppHost().getNetworkMonitor();
    }
}
