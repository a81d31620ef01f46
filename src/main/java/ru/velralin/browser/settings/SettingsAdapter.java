/*
 * Builds the settings list rows from SettingsItem entries, choosing a layout by item type.
 * Checkbox rows show an on or off image from item.checked. When locked is set, getView greys out
 * some row titles and isEnabled turns off clicks for three types.
 */
package ru.velralin.browser.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.sibnet_browser.R;

/**
 * Settings rows; locked disables the search engine, news category and page warning rows.
 */
final class SettingsAdapter extends ArrayAdapter<SettingsItem> {
    /**
     * Rows are not rebuilt when this changes; it is read only in getView and isEnabled.
     */
    boolean locked;

    SettingsAdapter(Context context) {
        super(context, R.layout.settings_item_simple);
    }

    @Override
    public final int getItemViewType(int position) {
        final SettingsItem item = getItem(position);
        // Maps the item type codes to zero-based view types, so type 1 becomes 0.
        return item.type - 1;
    }

    /**
     * convertView is never reused; each call inflates a new row.
     */
    @SuppressLint("ViewHolder")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final SettingsItem item = getItem(position);
        int type = item.type;

        // Only the checkbox layouts use this image; other types ignore it.
        int imageId;
        if (item.checked) {
            imageId = R.drawable.img_check_on;
        } else {
            imageId = R.drawable.img_check_off;
        }

        final View v;
        switch (type) {
            case SettingsItemType.SEARCH_ENGINE:  // значение поисковика в строке настроек
                v =
                        LayoutInflater.from(getContext()).inflate(R.layout.settings_item_search, parent, false);
                // Only the title is greyed out; the current value text stays enabled.
                v.findViewById(R.id.settings_item_search_engine_title).setEnabled(!locked);
                ((TextView) v.findViewById(R.id.settings_item_search_engine_current_value))
                        .setText(item.title);
                break;
            case SettingsItemType.CATEGORY: // значение категории в строке настроек
                v =
                        LayoutInflater.from(getContext()).inflate(R.layout.settings_item_search, parent, false);
                final TextView title = (TextView) v.findViewById(R.id.settings_item_search_engine_title);
                title.setText(LocaleStrings.getInstance().getString(R.string.settings_news_categories));
                title.setEnabled(!locked);
                ((TextView) v.findViewById(R.id.settings_item_search_engine_current_value))
                        .setText(item.title);
                break;
            case SettingsItemType.CHILD_MODE: // значение дочернего режима
                // The child mode row has no locked handling and keeps its layout's own title.
                v =
                        LayoutInflater.from(getContext()).inflate(R.layout.settings_item_child, parent, false);
                ((ImageView) v.findViewById(R.id.settings_checkbox_img))
                        .setImageDrawable(getContext().getResources().getDrawable(imageId));
                break;
            case SettingsItemType.PAGE_SETTING:
                v =
                        LayoutInflater.from(getContext()).inflate(R.layout.settings_item_warning, parent, false);
                v.findViewById(R.id.settings_item_title_w).setEnabled(!locked);
                ((ImageView) v.findViewById(R.id.settings_checkbox_img_w))
                        .setImageDrawable(getContext().getResources().getDrawable(imageId));
                break;
            case SettingsItemType.ABOUT:
            case SettingsItemType.BACKGROUND:
            case SettingsItemType.MORE_APPS:
            case SettingsItemType.IMPORT_HISTORY:
            case SettingsItemType.CLEAR_HISTORY:
            case SettingsItemType.CLEAR_DATA:
                v =
                        LayoutInflater.from(getContext()).inflate(R.layout.settings_item_simple, parent, false);
                ((TextView) v.findViewById(R.id.ui_settings_title)).setText(item.title);
                break;
            case SettingsItemType.RATING_SITES:
            // These toggles use the warning layout without locking and take their title from the
            // item.
            case SettingsItemType.ADS:
                v =
                        LayoutInflater.from(getContext()).inflate(R.layout.settings_item_warning, parent, false);
                ((ImageView) v.findViewById(R.id.settings_checkbox_img_w))
                        .setImageDrawable(getContext().getResources().getDrawable(imageId));
                final TextView toggleTitle = (TextView) v.findViewById(R.id.settings_item_title_w);
                toggleTitle.setText(item.title);
                break;
            default:
                // Any other type code yields a null row.
                v = null;
        }

        return v;
    }

    @Override
    public final boolean isEnabled(int position) {
        int type = getItem(position).type;
        // This parses as (not search, not page setting and not category) || !locked. With locked
        // false every row is enabled; with it true only those three types are disabled.
        return type != SettingsItemType.SEARCH_ENGINE && type != SettingsItemType.PAGE_SETTING
                && type != SettingsItemType.CATEGORY || !locked;
    }
}
