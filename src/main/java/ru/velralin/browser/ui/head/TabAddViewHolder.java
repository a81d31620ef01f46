/*
 * Holds the add-tab button of a RecyclerView item, looked up once when the holder is created.
 */
package ru.velralin.browser.ui.head;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import ru.velralin.sibnet_browser.R;

public final class TabAddViewHolder extends RecyclerView.ViewHolder {
    public ImageButton tabAddButton;

    public TabAddViewHolder(View itemView) {
        super(itemView);

        tabAddButton = (ImageButton) itemView.findViewById(R.id.item_main_head_tab_add_button);
    }
}
