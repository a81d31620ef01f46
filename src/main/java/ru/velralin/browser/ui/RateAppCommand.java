/*
 * Backstack screen that attaches the rate-app dialog through the router's fragment manager when
 * shown, and detaches it by its "rate_app_dialog" tag when hidden.
 */
package ru.velralin.browser.ui;

import com.quarevel.lib.ui.FragmentUtils;

import ru.common.ui.navigation.TaggedScreen;

public final class RateAppCommand extends TaggedScreen {
	final MainScreenRouter router;

	public RateAppCommand(MainScreenRouter mainScreenRouter, String str) {
		super(str);
		router = mainScreenRouter;
	}

	@Override
	public final void show() {
		super.show();
		RateAppDialog.showRateAppDialog(router.fragmentManager).attachThis();
	}

	@Override
	public final void hide() {
		super.hide();
		FragmentUtils.detachFragmentByTag(router.fragmentManager, "rate_app_dialog");
	}
}
