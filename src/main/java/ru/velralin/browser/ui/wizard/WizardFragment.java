/*
 * Gives the wizard screen a fixed fragment tag and finds the screen by that tag; findWizard
 * returns null when no wizard is added.
 */
package ru.velralin.browser.ui.wizard;

import android.support.v4.app.FragmentManager;

import com.quarevel.lib.ui.BaseFragment;

import ru.velralin.browser.ui.BaseSearchFragment;

/**
 * First-run wizard screen, added under the tag the router checks for back presses.
 */
public class WizardFragment extends BaseSearchFragment {

    public static final String TAG = "wizard_fragment";

    public static BaseFragment findWizard(FragmentManager fm) {
        return (BaseFragment) fm.findFragmentByTag(TAG);
    }
}
