package ru.velralin.browser.ui.mainpage.tablet;

import android.view.View;
import android.widget.ImageView;

import ru.velralin.browser.widget.MaskableFrameLayout;
import ru.velralin.sibnet_browser.R;

/**
 * Holds the header views. lastWidth stores the last width reported, so the height can be compared
 * with it on later updates.
 */
final class HeaderViewHolder {
    final ImageView infoImage;
    int lastWidth;
    final ImageView logoImage;
    final MaskableFrameLayout mask;
    final View root;

    HeaderViewHolder(View root) {
        this.root = root;
        this.mask = (MaskableFrameLayout) root.findViewById(R.id.ui_main_tablet_head_info_mask);
        this.infoImage = (ImageView) root.findViewById(R.id.ui_main_tablet_head_info_image);
        this.logoImage = (ImageView) root.findViewById(R.id.ui_main_tablet_head_logo_image);
    }
}
