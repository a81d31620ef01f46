/*
 * Holds the title text view and radio button of one engine row, looked up once by id when the
 * holder is built so each later bind reuses them.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class EngineHolder extends RecyclerView.ViewHolder {

    TextView title;
    RadioButton radioButton;

    EngineHolder(View v) {
        super(v);

        title = (TextView) v.findViewById(R.id.item_settings_engine_title);
        radioButton = (RadioButton) v.findViewById(R.id.item_settings_engine_btn);
    }
}
