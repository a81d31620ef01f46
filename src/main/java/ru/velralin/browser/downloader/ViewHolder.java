/*
 * Holds one download row's child views so a reused row is bound without looking them up again; it
 * has no behaviour, and whoever builds the row fills the package-private fields and stores the
 * holder as the row's tag.
 */
package ru.velralin.browser.downloader;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one download row, kept in the row's tag.
 */
final class ViewHolder {
    TextView titleView;
    TextView subtitleView;
    /** The retry (re-download) button. */
    ImageView iconView;
    /** Frame of the progress bar. */
    FrameLayout thumbnailFrame;
    /** Layout of the delete and cancel buttons. */
    LinearLayout progressContainer;
    /** The cancel button. */
    View bodyView;
    /** The delete button. */
    View footerView;
    /** The file type icon. */
    ImageView badgeView;
    /** The main separator line. */
    View dividerView;
    /** The separator line shown around a selected row. */
    View separatorView;
}
