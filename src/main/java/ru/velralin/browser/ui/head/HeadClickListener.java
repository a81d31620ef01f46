/*
 * Dispatches every click in the tablet head by comparing the clicked view, by identity, with
 * MainHeadController's fields, so each branch handles one button or overlay. Navigation goes to
 * the current tab or to the controller. The saved menu and the detailed warning are toggled by
 * adding them to topContainer or removing them from it. The favorite button either removes a
 * bookmark or opens the add-favorite screen.
 */
package ru.velralin.browser.ui.head;

import android.content.Context;
import android.view.View;

import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.ui.bookmarks.BookmarkStore;
import ru.velralin.browser.ui.bookmarks.StoreProvider;
import ru.velralin.browser.util.ToastUtils;
import ru.velralin.sibnet_browser.R;

final class HeadClickListener implements View.OnClickListener {

    final MainHeadController owner;

    HeadClickListener(MainHeadController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view == owner.logoView) {
            owner.openSearch();
            StatsEvents.logTabletLogoStartScreen();
        } else if (view == owner.backButton) {
            owner.goBack();
        } else if (view == owner.backWindowButton) {
            owner.backWindow();
        } else if (view == owner.forwardButton) {
            // Forward is skipped when no tab is open.
            Tab tab = owner.controller.getCurrentTab();
            if (tab != null) {
                tab.goForward();
            }
        } else if (view == owner.refreshButton) {
            owner.refresh();
        } else if (view == owner.childModeButton) {
            if (!owner.controller.getSettings().childModeHidden) {
                StatsEvents.logTabletBarChildPopup();
                owner.childModeDialog.show();
            } else {
                Context context = owner.controller.getActivity();
                ToastUtils.showToast(context, R.string.child_mode_unavailable);
            }
        } else if (view == owner.savedButton) {
            // The menu counts as shown while it is attached to topContainer, so a second click on
            // the button closes it.
            if (!owner.isSavedMenuShown()) {
                owner.topContainer.addView(owner.savedMenuView);
            } else {
                owner.hideSavedMenu();
            }
        } else if (view == owner.favoriteButton) {
            StatsEvents.logTabletFavorite();
            // Stats get the button's selected state from before the click, that is, whether the
            // page was bookmarked.
            StatsEvents.logTabletAddBookmark(
                    owner.favoriteButton.isSelected(),
                    owner.controller.getCurrentTab().getUrl(),
                    owner.controller.getSettings().isChildModeEnabled()
            );
            if (owner.favoriteButton.isSelected()) {
                String url = owner.controller.getCurrentTab().getUrl();
                BookmarkStore store = StoreProvider.getInstance();
                // A favorite is removed first, and only if that fails is the URL removed from the
                // bookmark list. The flag tells the controller which of the two went. If neither
                // held the URL, nothing else happens.
                if (store.removeFavorite(url)) {
                    owner.controller.onBookmarkRemoved(true);
                } else if (store.removeByUrl(url, store.bookmarks)) {
                    owner.controller.onBookmarkRemoved(false);
                }
            } else {
                owner.controller.getUi().getFragments().showAddFavorite();
            }
        } else if (view == owner.warningMoreView) {
            owner.hideWarningMore();
        } else if (view == owner.savedMenuView) {
            owner.hideSavedMenu();
        } else if (view == owner.savedPagesItem) {
            owner.controller.getUi().getFragments().showSavedPages();
            owner.hideSavedMenu();
        } else if (view == owner.savePageItem) {
            StatsEvents.logTabletBarReadItLaterPopup();
            owner.controller.savePage();
            owner.hideSavedMenu();
        }
    }
}
