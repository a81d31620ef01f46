/*
 * Holds the views of the currency block, looked up once from its root: a value text and a
 * description text for both USD and EUR, plus the shared progress bar. It is a plain holder rather
 * than a RecyclerView view holder, so it keeps the root reference itself.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class CourseViewHolder {
    final View root;
    final ProgressBar progressBar;
    final TextView usdDescription;
    final TextView usdValue;
    final TextView eurDescription;
    final TextView eurValue;

    CourseViewHolder(View root) {
        this.root = root;
        this.usdValue = (TextView) root.findViewById(R.id.item_main_page_tablet_course_usd);
        this.usdDescription = (TextView) root.findViewById(R.id.item_main_page_tablet_course_usd_description);
        this.eurValue = (TextView) root.findViewById(R.id.item_main_page_tablet_course_eur);
        this.eurDescription = (TextView) root.findViewById(R.id.item_main_page_tablet_course_eur_description);
        this.progressBar = (ProgressBar) root.findViewById(R.id.common_progress_bar);
    }
}
