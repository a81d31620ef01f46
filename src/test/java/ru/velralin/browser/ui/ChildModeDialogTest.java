/*
 * Drives the child-mode dialog directly over the engine of a started activity. submit fills both
 * fields, presses OK and reports the warning the dialog kept open, or null once it closed. The
 * settings and the CHILD_PASS preference are checked after each step.
 */
package ru.velralin.browser.ui;

import android.view.View;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.settings.SearchEnginesHolder;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;

/** The child-mode password rules: setting needs two equal non-empty entries, unsetting the stored one. */
@RunWith(RobolectricTestRunner.class)
public class ChildModeDialogTest {

	private MainActivity activity;
	private ChildModeDialog dialog;

	/**
	 * SearchEnginesHolder is reached through getInstance, so its selection is put back to index 0
	 * after each test and the next test does not inherit a choice made here.
	 */
	@After
	public void resetEngine() {
		SearchEnginesHolder.getInstance().setSelected(0);
	}

	private void start() throws Exception {
		activity = DataDriver.start(null);
		dialog = new ChildModeDialog(activity.engine, null);
	}

	/** Shows the dialog if closed, types the entries and presses OK; returns the warning of a dialog left open, or null. */
	private String submit(String password, String confirm) throws Exception {
		// Every call shows the dialog again, so submit also works after a successful OK or a
		// cancel has closed it.
		dialog.show();
		dialog.passwordInput.setText(password);
		dialog.confirmInput.setText(confirm);
		dialog.positiveButton.performClick();
		DataDriver.settle();
		TextView warning = (TextView) dialog.rootView.findViewById(R.id.dialog_child_mode_warning);
		// A closed dialog or a hidden warning both count as no warning, so a successful submit
		// returns null.
		return dialog.isShowing() && warning.getVisibility() == View.VISIBLE ? warning.getText().toString() : null;
	}

	private static String text(int res) {
		return LocaleStrings.getInstance().getString(res);
	}

	@Test
	public void settingNeedsTwoEqualNonEmptyEntries() throws Exception {
		start();
		// A mismatch and two empty entries are each rejected with their own message, and the mode
		// stays off.
		assertEquals(text(R.string.settings_pass_not_equal), submit("1234", "1243"));
		assertEquals(text(R.string.settings_pass_enter), submit("", ""));
		assertTrue(dialog.isShowing());
		assertFalse(activity.engine.getSettings().isChildModeEnabled());

		// Only two equal non-empty entries close the dialog and store the password as typed.
		assertNull(submit("1234", "1234"));
		assertFalse(dialog.isShowing());
		assertTrue(activity.engine.getSettings().isChildModeEnabled());
		assertEquals("1234", activity.getSettings().getPreferences().getString("CHILD_PASS", null));
	}

	@Test
	public void unsettingNeedsTheStoredPasswordAndCancelKeepsTheMode() throws Exception {
		start();
		submit("1234", "1234");
		dialog.show();
		// With a password stored, the dialog asks for one entry only and hides the confirmation
		// field.
		assertEquals(View.GONE, dialog.confirmInput.getVisibility());
		assertEquals(text(R.string.settings_pass_check_incorrect), submit("4321", ""));
		dialog.negativeButton.performClick();
		assertFalse(dialog.isShowing());
		dialog.show();
		// A tap on the root view dismisses the dialog like the cancel button, and the mode stays
		// on.
		dialog.rootView.performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.engine.getSettings().isChildModeEnabled());

		assertNull(submit("1234", ""));
		assertFalse(activity.engine.getSettings().isChildModeEnabled());
		// Unsetting removes the stored password key.
		assertNull(activity.getSettings().getPreferences().getString("CHILD_PASS", null));
	}
}
