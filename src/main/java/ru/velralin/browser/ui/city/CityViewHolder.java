/*
 * Row views cached in each list row's tag, so CityAdapter.getView can rebind a reused row without
 * looking its views up again.
 */
package ru.velralin.browser.ui.city;

import android.view.View;
import android.widget.TextView;

final class CityViewHolder {

    final CityAdapter adapter;

    TextView nameView;
    View selectedIcon;
    View rowView;

    CityViewHolder(CityAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
