/*
 * Adapter that shows each ChooserItem as a row with the target app's icon and label, loaded
 * through the PackageManager. Rows are recycled, and a ChooserViewHolder is kept as each row's
 * tag.
 */
package com.quarevel.lib.appchooser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

import java.util.ArrayList;

public final class AppChooserAdapter extends ArrayAdapter<ChooserItem> {
    private PackageManager packageManager;

    public AppChooserAdapter(Context context, ArrayList<ChooserItem> objects) {
        super(context, R.layout.kmlib_item_appchooser, objects);
        packageManager = context.getPackageManager();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChooserViewHolder holder = null;

        // A new row is built when nothing can be recycled or the recycled view has no holder tag;
        // otherwise the assignment inside the condition has already taken the cached holder.
        if(convertView == null || (holder = (ChooserViewHolder) convertView.getTag()) == null) {
            holder = new ChooserViewHolder(this);

            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.kmlib_item_appchooser, null);
            holder.rowView = convertView;
            holder.titleView = (TextView) convertView.findViewById(R.id.kmlib_item_appchooser_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.kmlib_item_appchooser_image);
            convertView.setTag(holder);
        }
        ChooserItem chooserItem = getItem(position);

        // Icon and label are loaded from the ResolveInfo on every bind; nothing is cached between
        // binds.
        holder.iconView.setImageDrawable(chooserItem.resolveInfo.loadIcon(packageManager));
        holder.titleView.setText(chooserItem.resolveInfo.loadLabel(packageManager));

        return holder.rowView;
    }
}
