/*
 * Holds the single title text view of a tablet settings menu row, found once by id when the holder
 * is created.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class MenuItemHolder extends RecyclerView.ViewHolder {

    TextView title;

    MenuItemHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.item_settings_menu_tablet_text);
    }
}
