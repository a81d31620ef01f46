/*
 * Binds each AppInfo in a list to a recycled row view that shows its name, description, installed
 * status and an icon. The constructor accepts only one row layout, fills the shared IconCache and
 * reads the two status strings. getView inflates a row only when no recycled view is passed, keeps
 * the row's child views in a ViewHolder stored as the view's tag, and fills them from the item at
 * that position. The typeface is fetched on the first inflation that finds one and is reused after
 * that.
 */
package com.quarevel.lib.appsinfo.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;
import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.font.FontFace;
import com.quarevel.lib.font.FontManager;
import com.quarevel.lib.util.PackageUtils;

import java.util.ArrayList;

/**
 * An adapter class for AppInfo items
 * To be used with AppsListFragment
 */
public final class AppsAdapter extends ArrayAdapter<AppInfo> {
    /**
     * Only R.layout.kmlib_item_list_apps is accepted, and the constructor throws for any other
     * value; getView finds its child views by ids from this layout.
     */
    private int layoutRes = -1;

    private Context context;
    private IconCache iconCache;

    private Typeface typeface;

    /**
     * Text shown in place of a null title.
     */
    private final String placeholder = "";

    private String installedText = null;
    private String notInstalledText = null;

    public AppsAdapter(final Context context, final int layoutRes, final ArrayList<AppInfo> apps) {
        super(context, layoutRes, apps);

        this.layoutRes = layoutRes;
        if (this.layoutRes != R.layout.kmlib_item_list_apps)
            throw new IllegalArgumentException();

        this.context = context;
        // IconCache is a process-wide singleton. loadIcons decodes its bitmaps only while the map
        // is empty, so later adapters reuse the same bitmaps.
        iconCache = IconCache.getInstance();
        iconCache.loadIcons(this.context);

        // Both status strings are read once here instead of for every row.
        installedText =
                this.context.getResources().getString(R.string.kmlib_ui_more_item_textview_status_installed);
        notInstalledText =
                this.context.getResources().getString(R.string.kmlib_ui_more_item_textview_status_not_installed);
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a null convertView is inflated. A recycled view already carries its ViewHolder as
        // the tag set below.
        if (convertView == null) {
            final LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.layoutRes, null);

            viewHolder = new ViewHolder();
            viewHolder.itemView = convertView;

            viewHolder.title =        (TextView) convertView.findViewById(R.id.ui_more_item_textview_title);
            viewHolder.description =  (TextView) convertView.findViewById(R.id.ui_more_item_textview_desc);
            viewHolder.status =       (TextView) convertView.findViewById(R.id.ui_more_item_textview_status);
            viewHolder.icon =         (ImageView) convertView.findViewById(R.id.ui_more_item_imageview_app_logo);

            //---- TYPEFACE START-------
            if (typeface != null) {
                applyTypeface(viewHolder);
            } else {
                if (FontManager.getInstance() != null &&
                    FontManager.getInstance().getTypeface(FontFace.CALIBRI_NORMAL) != null) {
                    typeface = FontManager.getInstance().getTypeface(FontFace.CALIBRI_NORMAL);
                    applyTypeface(viewHolder);
                }
            }
            //---- TYPEFACE END-------

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final String title = getItem(position).getNameRu();

        if (title != null) {
            viewHolder.title.setText(Html.fromHtml(title));
        } else {
            viewHolder.title.setText(placeholder);
        }

        // Installed state is checked on every bind, so a redrawn row shows the package's current
        // state.
        if (PackageUtils.isPackageInstalled(context, getItem(position).appId))
            viewHolder.status.setText(installedText);
        else
           viewHolder.status.setText(notInstalledText);

        viewHolder.description.setText(getItem(position).getDescriptionRu());

        // getIcon returns the default package's icon for any app id it has no entry for.
        viewHolder.icon.setImageBitmap(iconCache.getIcon(getItem(position).appId));

        return viewHolder.itemView;
    }

    private void applyTypeface(ViewHolder viewHolder) {
        viewHolder.title.setTypeface(typeface);
        viewHolder.description.setTypeface(typeface);
        viewHolder.status.setTypeface(typeface);
    }
}
