/*
 * Pairs a host key with a drawable id; SiteIcons puts each pair into its lookup map.
 */
package ru.velralin.browser.ui.mainpage;

import android.support.annotation.DrawableRes;

public final class SiteIcon {
    String host;
    @DrawableRes int iconRes;

    public SiteIcon(String host, @DrawableRes int iconRes) {
        this.host = host;
        this.iconRes = iconRes;
    }
}
