/*
 * Shows news categories as radio-button rows, reusing the engine row layout and its view ids, with
 * the checked row taken from SelectableAdapter's selection state. The caller fills categories
 * directly, and getItem maps a clicked position back to its category.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.settings.news.NewsCategoriesData;
import ru.velralin.recyclerviewextensions.SelectableAdapter;
import ru.velralin.sibnet_browser.R;

final class NewsCategoryAdapter extends SelectableAdapter {

    /**
     * Starts empty, so the list shows no rows until a caller adds categories.
     */
    List<NewsCategoriesData.Category> categories = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_settings_engine_tablet, parent, false);
        return new NewsCategoryHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsCategoryHolder h = (NewsCategoryHolder) holder;
        NewsCategoriesData.Category c = categories.get(position);

        h.title.setText(c.getCategory());
        // Set on every bind so a recycled row drops a stale check.
        h.radioButton.setChecked(isSelected(position));
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    public final NewsCategoriesData.Category getItem(int position) {
        return categories.get(position);
    }
}
