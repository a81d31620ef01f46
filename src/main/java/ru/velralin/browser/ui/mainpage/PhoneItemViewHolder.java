/*
 * Shared base for the phone grid's holders, keeping the title and icon views that a drag hides and
 * resetAppearance shows again.
 */
package ru.velralin.browser.ui.mainpage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base holder of the phone start page grid; subclasses look up the title and icon they have.
 */
abstract class PhoneItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * A subclass must set both fields before resetAppearance runs, or that call throws a
     * NullPointerException.
     */
    TextView title;
    ImageView icon;

    PhoneItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the icon and title again after a drag shadow hid them.
     */
    void resetAppearance() {
        icon.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
    }
}
