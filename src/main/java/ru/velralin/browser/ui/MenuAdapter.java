/*
 * Renders each MenuItem2 of the action bar menu as either a plain divider row or an item row with
 * a localized label, an optional icon and a separator line. It reports two view types, so the list
 * only hands back recycled rows built from the matching layout. Each item row hides its separator
 * when the next entry is a divider or when it is the last row.
 */
package ru.velralin.browser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;

import java.util.List;

import ru.velralin.sibnet_browser.R;

final class MenuAdapter extends ArrayAdapter<MenuItem2> {

    // ---- FIELDS <editor-fold defaultstate="collapsed">
    private LayoutInflater inflater;
    final ActionBarMenuFragment owner;
    // </editor-fold>
    // ---- INITIALIZATION <editor-fold defaultstate="collapsed">

    public MenuAdapter(ActionBarMenuFragment owner, Context context, List<MenuItem2> values) {
        super(context, R.layout.actionbar_menu_item, values);
        this.owner = owner;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    // </editor-fold>
    // ---- PUBLIC <editor-fold defaultstate="collapsed">

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final MenuItem2 item = getItem(position);
        if (item == MenuItem2.DIVIDER) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.actionbar_menu_divider, parent, false);
            }
            view = convertView;
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.actionbar_menu_item, parent, false);
            }

            view = convertView;
            TextView label = (TextView) convertView.findViewById(R.id.actionbar_menu_item_text);
            ImageView image = (ImageView) convertView.findViewById(R.id.actionbar_menu_item_image);
            View divider = convertView.findViewById(R.id.actionbar_menu_item_divider);

            // For items [BACK, DIVIDER, HISTORY], BACK is followed by a divider and HISTORY is
            // last, so both hide their separator; only an item followed by another item shows it.
            final MenuItem2 next = position + 1 < getCount() ? getItem(position + 1) : null;
            if (next == MenuItem2.DIVIDER || position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            label.setText(LocaleStrings.getInstance().getString(item.titleRes));

            // An icon resource of 0 means no icon; visibility is set in both branches because the
            // row may be recycled from an item in the other state.
            if (item.iconRes == 0) {
                image.setVisibility(View.GONE);
            } else {
                image.setImageResource(item.iconRes);
                image.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // These type numbers must stay below the count returned by getViewTypeCount.
        return getItem(position) == MenuItem2.DIVIDER ? 0 : 1;
    }
    // </editor-fold>
}
