/*
 * Binds a list of AppItem objects, one row each, showing the linked icon, title, description and a
 * localized status. The list is held by reference, not copied, so the row count follows its
 * current size.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.sibnet_browser.R;

final class AppsAdapter extends RecyclerView.Adapter {

	private List<AppItem> apps;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_settings_app_tablet, viewGroup, false);
		AppViewHolder viewHolder = new AppViewHolder(view);
		
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AppViewHolder viewHolder = (AppViewHolder) holder;
		AppItem app = apps.get(position);
		// appLink comes from AppLink.findByPackage. If that returns null for a package, this line
		// throws.
		viewHolder.logoView.setImageResource(app.appLink.iconRes);
		viewHolder.titleView.setText(app.title);
		viewHolder.descView.setText(app.description);
		// The installed flag picks the open label, otherwise the not-installed label. The flag is
		// the one captured when the list was built, not a fresh check.
		String status = app.installed ? LocaleStrings.getInstance().getString(ru.velralin.sibnet_browser.R.string.settings_apps_open) 
				: LocaleStrings.getInstance().getString(ru.velralin.sibnet_browser.R.string.settings_apps_not_installed);
		viewHolder.statusView.setText(status);
	}

	@Override
	public int getItemCount() {
		return apps.size();
	}
	
	AppsAdapter(List<AppItem> apps) {
		super();
		this.apps = apps;
	}

}
