/*
 * Builds the rows of an app list from AppInfo items. Each row shows the Russian name parsed as
 * HTML, the Russian description, the cached icon, and a status saying whether the package is
 * installed. Row views are reused through an AppViewHolder stored as the view tag. The FontManager
 * typeface is looked up until found, then kept for later rows.
 */
package ru.velralin.browser.ui.moreapp;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.appsinfo.fragment.IconCache;
import com.quarevel.lib.font.FontFace;
import com.quarevel.lib.font.FontManager;
import com.quarevel.lib.util.PackageUtils;

import java.util.ArrayList;

import ru.velralin.sibnet_browser.R;

public final class AppsAdapter extends ArrayAdapter<AppInfo> {

	private Context context;

  /** layout идентификатор */
	private int layoutRes = -1;

  /** шабфейс для шрифта */
	private Typeface typeface;

  /**
   * Конструктор адаптера
   * @param ctx - текущий Activity
   * @param packages - список пакетов
   */
	public AppsAdapter(Context ctx, ArrayList<AppInfo> packages) {
		super(ctx, R.layout.item_list_apps, packages);
		this.context = ctx;
		this.layoutRes = R.layout.item_list_apps;
		if (this.layoutRes != R.layout.item_list_apps) {
			throw new IllegalArgumentException();
		}		
		// Icons are loaded here so that getView can take each bitmap from IconCache by app id.
		IconCache.getInstance().loadIcons(context);

		// Both status texts are read from resources once here and reused for every row.
		installedText = this.context.getResources().getString(R.string.kmlib_ui_more_item_textview_status_installed);
		notInstalledText = this.context.getResources().getString(R.string.kmlib_ui_more_item_textview_status_not_installed);
	}

	private final String emptyText = "";
	private String installedText = null;
  private String notInstalledText = null;

  @Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		AppViewHolder holder;
		View rowView;

		// A null convertView means no recycled row is available, so a new row is inflated and its
		// children are cached in a holder. A recycled row brings its holder back through the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(layoutRes, null);
			holder = new AppViewHolder();

			holder.itemView = rowView;

			holder.title = (TextView) rowView.findViewById(R.id.ui_more_item_textview_title);
			holder.description = (TextView) rowView.findViewById(R.id.ui_more_item_textview_desc);
			holder.status = (TextView) rowView.findViewById(R.id.ui_more_item_textview_status);
			holder.logo = (ImageView) rowView.findViewById(R.id.ui_more_item_imageview_app_logo);

			// The typeface is applied only to newly inflated rows, because recycled rows already
			// carry it. Once FontManager returns a face, it is stored and the lookup is skipped
			// for later rows.
			if (typeface != null) {
				applyTypeface(holder);
			} else if ((FontManager.getInstance() != null) && (FontManager.getInstance().getTypeface(FontFace.CALIBRI_NORMAL) != null)) {
				AppsAdapter.this.typeface = FontManager.getInstance().getTypeface(FontFace.CALIBRI_NORMAL);
				applyTypeface(holder);
			}

			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (AppViewHolder) rowView.getTag();
		}
		if (getItem(position).getNameRu() != null) {
			holder.title.setText(Html.fromHtml(getItem(position).getNameRu()));
		} else {
			holder.title.setText(emptyText);
		}

		// Installed state is checked on every bind rather than cached, so a redrawn row shows the
		// current install state.
		boolean isInstalled = PackageUtils.isPackageInstalled(context, getItem(position).appId);
		if (isInstalled) {
			holder.status.setText(installedText);
		} else {
			holder.status.setText(notInstalledText);
		}
		holder.description.setText(getItem(position).getDescriptionRu());
		holder.logo.setImageBitmap(IconCache.getInstance().getIcon(getItem(position).appId));

		return rowView;
	}

	private void applyTypeface(AppViewHolder holder) {
		holder.title.setTypeface(typeface);
		holder.description.setTypeface(typeface);
		holder.status.setTypeface(typeface);
	}

}
