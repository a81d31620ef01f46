/*
 * Caches the title and radio button of one news category row; the ids are those of the engine row
 * layout that NewsCategoryAdapter inflates.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class NewsCategoryHolder extends RecyclerView.ViewHolder {

    TextView title;
    RadioButton radioButton;

    NewsCategoryHolder(View v) {
        super(v);

        title = (TextView) v.findViewById(R.id.item_settings_engine_title);
        radioButton = (RadioButton) v.findViewById(R.id.item_settings_engine_btn);
    }
}
