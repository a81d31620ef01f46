/*
 * Caches the layout, title, delete button and divider of one tab row in a RecyclerView, so the row
 * can be rebound without looking its views up again. The views are found by id once in the
 * constructor and exposed as public fields for the code that binds the row.
 */
package ru.velralin.browser.ui.head;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

public final class TabViewHolder extends RecyclerView.ViewHolder {
    public TextView tabTitle;
    public LinearLayout tabLayout;
    public ImageView tabDeleteButton;
    public View tabDivider;

    public TabViewHolder(View itemView) {
        super(itemView);

        tabLayout = (LinearLayout) itemView.findViewById(R.id.item_main_head_tab_layout);
        tabTitle = (TextView) itemView.findViewById(R.id.item_main_head_tab_title);
        tabDeleteButton = (ImageView) itemView.findViewById(R.id.item_main_head_tab_delete_button);
        tabDivider = itemView.findViewById(R.id.item_main_head_tab_divider);
    }
}
