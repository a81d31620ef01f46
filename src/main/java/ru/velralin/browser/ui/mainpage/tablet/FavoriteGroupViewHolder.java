/*
 * Keeps the root of the favorites group selector and its three radio buttons, popular, favorite
 * and saved, each found once by ID. It is a plain holder that stores the root itself.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.view.View;
import android.widget.RadioButton;

import ru.velralin.sibnet_browser.R;

final class FavoriteGroupViewHolder {
    final RadioButton favoriteButton;
    final View root;
    final RadioButton popularButton;
    final RadioButton savedButton;

    FavoriteGroupViewHolder(View root) {
        this.root = root;
        this.popularButton = (RadioButton) root.findViewById(R.id.ui_main_tablet_favorite_group_popular);
        this.favoriteButton = (RadioButton) root.findViewById(R.id.ui_main_tablet_favorite_group_favorite);
        this.savedButton = (RadioButton) root.findViewById(R.id.ui_main_tablet_favorite_group_saved);
    }
}
