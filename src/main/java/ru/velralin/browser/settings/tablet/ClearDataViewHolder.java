/*
 * Holds the title and description text views of one clear-data row, found once when the holder is
 * built so binding needs no lookups.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class ClearDataViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;

    TextView descriptionView;

    ClearDataViewHolder(final View itemView) {

        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.item_settings_clear_data_title);
        descriptionView = (TextView) itemView.findViewById(R.id.item_settings_clear_data_description);
    }

}
