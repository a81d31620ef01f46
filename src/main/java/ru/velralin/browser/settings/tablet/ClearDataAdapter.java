/*
 * Shows a list of setting items in a RecyclerView, one row of title and description per item. The
 * adapter keeps the list it was given and creates a ClearDataViewHolder for each row from a single
 * layout. Binding then fills the holder's two text views from the item at that position.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import ru.velralin.sibnet_browser.R;

public final class ClearDataAdapter extends RecyclerView.Adapter {

    /*
    ---------------------------------------------------------------------------------------------------------------
    Variables
    ---------------------------------------------------------------------------------------------------------------
    */

    private List<SettingItem> items;

    /*
    ---------------------------------------------------------------------------------------------------------------
    Init
    ---------------------------------------------------------------------------------------------------------------
    */

    public ClearDataAdapter(final List<SettingItem> items) {

        // The list is held by reference, so changes to it show only after the adapter is notified.
        this.items = items;
    }

    /*
    ---------------------------------------------------------------------------------------------------------------
    Methods
    ---------------------------------------------------------------------------------------------------------------
    */

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // viewType is ignored because every row uses the same layout. attachToRoot is false
        // because the RecyclerView adds the row itself.
        return new ClearDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_clear_data_tablet, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast holds because onCreateViewHolder makes only this holder type.
        ClearDataViewHolder holder = (ClearDataViewHolder) viewHolder;
        SettingItem entry = items.get(position);

        holder.titleView.setText(entry.title);
        holder.descriptionView.setText(entry.description);
    }

    @Override
    public final int getItemCount() {

        return items.size();
    }

}
