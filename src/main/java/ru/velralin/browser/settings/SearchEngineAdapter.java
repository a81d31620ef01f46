/*
 * Feeds a list view with the shared search engines, showing each engine's Russian name and marking
 * one row as selected. The list and selected index are read from SearchEnginesHolder once, at
 * construction. If a clickListener is set, it is attached to every row with the row position as
 * the tag.
 */
package ru.velralin.browser.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ru.velralin.sibnet_browser.R;

final class SearchEngineAdapter extends ArrayAdapter {
    @Override
    public final Object getItem(int position) {
        return engines.get(position);
    }

    /**
     * Refers to the list that the holder had at construction, so it stays the old list if reload
     * later replaces the holder's list.
     */
    ArrayList<SearchEngine> engines;
    private LayoutInflater inflater;
    /**
     * A copy of the holder's index, so changing it here neither persists nor changes the holder.
     */
    int selectedIndex;
    View.OnClickListener clickListener;

    SearchEngineAdapter(Context context) {
        super(context, R.layout.item_search_engine);
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        engines = SearchEnginesHolder.getInstance().engines;
        selectedIndex = SearchEnginesHolder.getInstance().selected;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_engine, parent, false);
        }

        final TextView name = (TextView) convertView.findViewById(R.id.search_engine_item_name);
        name.setText(engines.get(position).nameRus);
        // Visibility is set in both branches because a recycled row may still show the mark from
        // an earlier position.
        if (selectedIndex == position) {
            convertView.findViewById(R.id.search_engine_item_selected_imageview)
                    .setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.search_engine_item_selected_imageview)
                    .setVisibility(View.INVISIBLE);
        }

        if (clickListener != null) {
            final View clickView = convertView.findViewById(R.id.search_engine_item_layout);
            clickView.setOnClickListener(clickListener);
            // The tag lets the shared listener tell which row was tapped, since every row gets the
            // same listener.
            clickView.setTag(position);
        }

        return convertView;
    }

    @Override
    public final int getCount() {
        return engines.size();
    }
}
