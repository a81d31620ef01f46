/*
 * Backstack screen that attaches the check-update dialog through the router's fragment manager
 * when shown, and detaches it by its "check_update_dialog" tag when hidden.
 */
package ru.velralin.browser.ui;

import com.quarevel.lib.ui.FragmentUtils;

import ru.common.ui.navigation.TaggedScreen;

public final class CheckUpdateCommand extends TaggedScreen {
	final MainScreenRouter router;

	public CheckUpdateCommand(MainScreenRouter router2, String str) {
		super(str);
		router = router2;
	}

	@Override
	public final void show() {
		super.show();
		CheckUpdateDialog.showCheckUpdateDialog(router.fragmentManager).attachThis();
	}

	@Override
	public final void hide() {
		super.hide();
		FragmentUtils.detachFragmentByTag(router.fragmentManager, "check_update_dialog");
	}
}
