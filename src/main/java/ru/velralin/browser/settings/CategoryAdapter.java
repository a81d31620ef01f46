/*
 * Lists news categories in a ListView, reusing the search engine row layout. Each row shows a
 * category name, and a check image appears only on the row at selectedIndex. The owner fills
 * categories and selectedIndex directly, then calls notifyDataSetChanged. When itemClickListener
 * is set, each row's layout gets that listener with the row position as its tag, so the listener
 * can tell which category was tapped.
 */
package ru.velralin.browser.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.settings.news.NewsCategoriesData;
import ru.velralin.sibnet_browser.R;

final class CategoryAdapter extends ArrayAdapter {

    /**
     * Starts empty, so getCount returns 0 and the list shows nothing until the owner assigns a
     * loaded list.
     */
    List<NewsCategoriesData.Category> categories = new ArrayList<>();
    /**
     * Defaults to 0, which marks the first row; -1 matches no position and marks none.
     */
    int selectedIndex;
    private LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View.OnClickListener itemClickListener;

    public CategoryAdapter(Context context) {
        // getCount and getItem read categories, so rows come from that list and not from the
        // ArrayAdapter's own storage.
        super(context, R.layout.item_search_engine);
    }

    @Override
    public final Object getItem(int position) {
        return getCategoryAt(position);
    }

    @Override
    public final int getCount() {
        return categories.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_engine, parent, false);
        }
        TextView itemView = ((TextView) convertView.findViewById(R.id.search_engine_item_name));
        itemView.setText(categories.get(position).getCategory());

        // Both branches set visibility because a recycled row may still show the mark from an
        // earlier position.
        if (selectedIndex == position) {
            convertView.findViewById(R.id.search_engine_item_selected_imageview).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.search_engine_item_selected_imageview).setVisibility(View.INVISIBLE);
        }

        if (itemClickListener != null) {
            View layout = convertView.findViewById(R.id.search_engine_item_layout);
            layout.setOnClickListener(itemClickListener);
            // The tag is the boxed row position, e.g. 3 for the fourth row, which the listener
            // passes to getCategoryAt.
            layout.setTag(position);
        }
        return convertView;
    }

    public final NewsCategoriesData.Category getCategoryAt(int position) {
        return categories.get(position);
    }
}
