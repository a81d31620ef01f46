/*
 * Holds the root of the news block, its description text and the shared progress bar, each found
 * once by ID.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class NewsViewHolder {
    final TextView description;
    final ProgressBar progressBar;
    final View root;

    NewsViewHolder(View root) {
        this.root = root;
        this.description = (TextView) root.findViewById(R.id.item_main_page_tablet_news_description);
        this.progressBar = (ProgressBar) root.findViewById(R.id.common_progress_bar);
    }
}
