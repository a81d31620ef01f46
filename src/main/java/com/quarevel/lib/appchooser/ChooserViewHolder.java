/*
 * Holds a chooser row's views, stored as the row's tag, so AppChooserAdapter can rebind a recycled
 * row without looking its views up again.
 */
package com.quarevel.lib.appchooser;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ChooserViewHolder {

    final AppChooserAdapter adapter; // Ссылка на адаптер

    ChooserViewHolder(AppChooserAdapter adapter) {
        this.adapter = adapter;
    }


    View rowView;
    TextView titleView;
    ImageView iconView;
}
