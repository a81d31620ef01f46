/*
 * Builds the rows of the city suggestion list and marks the currently chosen city with an icon.
 * The adapter keeps its selected row index in step with CitySettings: the constructor registers
 * the adapter as a listener, and each onCityChanged call finds the index again by matching city
 * names and redraws the list. getView reuses rows through a CityViewHolder kept in the row's tag.
 * It builds a label from the city plus its country or area, and tags the name view with its item
 * so click handlers can read the chosen city back.
 */
package ru.velralin.browser.ui.city;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.velralin.browser.ui.city.data.CityData;
import ru.velralin.sibnet_browser.R;

/**
 * Список результатов поиска в автосаджесте
 */
public final class CityAdapter extends ArrayAdapter<CityData.Item>
        implements CityChangeListener {

    /**
     * Number of leading characters of each label painted with highlightSpan; getView clamps the
     * span end to the label length.
     */
    private int highlightLength;
    private ForegroundColorSpan highlightSpan;
    /**
     * Kept as the same list handed to the super constructor; CitySuggestFragment inserts rows into
     * it directly and then calls notifyDataSetChanged itself.
     */
    List<CityData.Item> cities;
    private LayoutInflater inflater;
    private int selectedPosition;
    private View.OnClickListener selectClickListener;
    /**
     * When false, no row shows the selection icon, whatever selectedPosition holds.
     */
    boolean showSelection;

    public CityAdapter(final Context context, List<CityData.Item> objects) {
        super(context, 0, objects);
        cities = objects;
        inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.kmlib_font_hint));
        updateSelectedPosition();
        CitySettings.getInstance().addListener(this);
    }

    /**
     * Picks the first item whose city name equals the stored city's name, and falls back to row 0
     * when none matches. Example: the stored name sits at index 3, so selectedPosition becomes 3.
     */
    public void updateSelectedPosition() {
        CityData.Item city = CitySettings.getInstance().getSelectedCity();
        int newSelectedPos = 0;
        for (CityData.Item item: cities) {
            if (item.getCity().equals(city.getCity())) {
                newSelectedPos = getPosition(item);
                break;
            }
        }
        selectedPosition = newSelectedPos;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View rowView = null;
        CityViewHolder holder = null;
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.item_city_suggest, null);
            holder = new CityViewHolder(this);
            holder.rowView = rowView;
            holder.nameView = (TextView) rowView.findViewById(R.id.city_suggest_item_name);
            holder.selectedIcon = rowView.findViewById(R.id.city_suggest_item_selected_imageview);
            if (holder.selectedIcon != null) {
                holder.selectedIcon.setOnClickListener(selectClickListener);
            }
            rowView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();

        }
        // Visibility is set on every bind because a reused row still carries the icon state of the
        // item it showed before; INVISIBLE keeps the icon's space in the layout.
        if (showSelection && selectedPosition == position) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        CityData.Item city = getItem(position);
        String area = city.getArea();
        String country = city.getCountry();
        String fullText;
        // A country other than "Россия" is shown after the city name; for Russia or an empty
        // country the area is used if present. Example: empty country and area "X" give "City, X";
        // both empty give "City".
        if (!TextUtils.isEmpty(country) && !country.equalsIgnoreCase("Россия")) {
            fullText = city.getCity() + ", " + country;
        } else if (!TextUtils.isEmpty(area)) {
            fullText = city.getCity() + ", " + area;
        } else {
            fullText = city.getCity();
        }

        // Clamping keeps the setSpan range inside the text when highlightLength is longer than the
        // label; a highlightLength of 0 gives an empty span.
        int highlightEnding = Math.min(highlightLength, fullText.length());

        Spannable spannable = new SpannableString(fullText);
        spannable.setSpan(highlightSpan, 0, highlightEnding, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.nameView.setText(spannable);
        // CitySelectFragment's item click listener reads this tag to find out which city was
        // tapped.
        holder.nameView.setTag(city);
        if (holder.selectedIcon != null) {
            holder.selectedIcon.setTag(city);
        }
        return holder.rowView;

    }

    @Override
    public void onCityChanged() {
        updateSelectedPosition();
        notifyDataSetChanged();
    }
}
