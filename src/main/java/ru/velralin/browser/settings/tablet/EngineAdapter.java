/*
 * Feeds a list of EngineItem objects to a RecyclerView, one row per item showing the engine name
 * beside a radio button. Which row is checked comes from the selection kept by SelectableAdapter,
 * queried through isSelected for each bound position.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.velralin.recyclerviewextensions.SelectableAdapter;
import ru.velralin.sibnet_browser.R;

final class EngineAdapter extends SelectableAdapter {

    private List<EngineItem> engines;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_settings_engine_tablet, parent, false);
        return new EngineHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EngineHolder h = (EngineHolder) holder;
        EngineItem engine = engines.get(position);

        h.title.setText(engine.name);
        // Set on every bind, since a recycled holder keeps the checked state of the row it showed
        // before.
        h.radioButton.setChecked(isSelected(position));
    }

    EngineAdapter(List<EngineItem> engines) {
        this.engines = engines;
    }

    @Override
    public final int getItemCount() {
        return engines.size();
    }
}
