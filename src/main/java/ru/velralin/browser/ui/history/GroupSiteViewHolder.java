/*
 * View references for a site-group row: the page-row views plus expand arrows, a clickable site
 * area and two separators.
 */
package ru.velralin.browser.ui.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class GroupSiteViewHolder extends ItemViewHolder{
    ImageView arrowUpView;
    ImageView arrowDownView;
    LinearLayout siteLayout;
	View ungroupedLine2;
	View mainLine2;
}
