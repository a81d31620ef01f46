/*
 * Adapter that shows each string of a list as the text of one inflated menu row, reusing recycled
 * rows when the list offers them.
 */
package com.quarevel.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

import java.util.List;

final class MenuAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    final ActionBarMenuFragment owner;

    public MenuAdapter(ActionBarMenuFragment owner, Context context, int resource, List<String> list) {
        super(context, resource, list);
        this.owner = owner;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final long getItemId(int position) {
        // Ids come from the string's hashCode, so two equal entries share one id.
        return this.getItem(position).hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is; only when none is given is a new row inflated,
        // without a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.kmlib_item_actionbar_menu_fragment, null);
        }
        final TextView name = (TextView) view.findViewById(R.id.item_actionbar_menu_fragment_text);
        name.setText(this.getItem(position));
        return view;
    }
}
