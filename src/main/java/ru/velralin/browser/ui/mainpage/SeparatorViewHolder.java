/*
 * Finds the separator's title view, which the adapter fills with the popular or favorites heading.
 */
package ru.velralin.browser.ui.mainpage;

import android.view.View;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class SeparatorViewHolder extends PhoneItemViewHolder {
    SeparatorViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.item_main_page_separator_title);
    }
}
