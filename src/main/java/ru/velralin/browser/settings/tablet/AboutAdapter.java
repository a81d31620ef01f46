/*
 * Feeds a single-row about panel into a RecyclerView. The row shows the logo, a localized version
 * line, license and feedback links, and a statistics checkbox. Both links share one click
 * listener, built in the constructor. It picks a URL from the current app's info or a fixed
 * fallback, logs a stats event and hands the URL to openUrl. The checkbox never keeps a user
 * toggle directly: each change is reverted and sent through a confirmation dialog.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.appsinfo.AppsInfoProvider;
import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.TabList;
import ru.velralin.browser.settings.StatisticsConfirmDialog;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.statistics.StatsManager;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.browser.ui.BrowserUi;
import ru.velralin.browser.ui.themes.SkinExtras;
import ru.velralin.sibnet_browser.R;

final class AboutAdapter extends RecyclerView.Adapter {

	BrowserController controller;
	private View.OnClickListener clickListener;
	private final String versionText;
	private SkinExtras theme;
	/**
	 * Fallback for the license link when the current app info or its agreement URL is null.
	 */
	private final String legalUrl = "http://corp.example/legal";

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_settings_about_tablet, viewGroup, false);
		AboutViewHolder viewHolder = new AboutViewHolder(view);
		
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AboutViewHolder viewHolder = (AboutViewHolder) holder;
		viewHolder.logoView.setImageResource(R.drawable.img_about_logo);
		viewHolder.versionView.setText(versionText);
		viewHolder.licenseView.setOnClickListener(clickListener);
		viewHolder.feedbackView.setOnClickListener(clickListener);
		
		// A listener from an earlier bind may still be attached while setChecked runs. If it
		// fires, its guard sees the value equal StatsManager's and returns, so a rebind never
		// opens the dialog.
		viewHolder.statisticsCheckBox.setChecked(StatsManager.getInstance().enabled);
		viewHolder.statisticsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Undoes the user's change at once. The box then changes only through the
				// confirmation dialog's OK, which has applied the state when it sets the box.
				if (isChecked == StatsManager.getInstance().enabled) {
					return;
				}
				// toggle fires this listener again with the old value. That value now equals the
				// stored state, so the nested call returns at the guard.
				buttonView.toggle();
				StatisticsConfirmDialog.show(((FragmentActivity) controller.getActivity()).getSupportFragmentManager(), isChecked).listener = StatisticsConfirmDialog.checking(buttonView, isChecked);
			}
		});
	}

	@Override
	public int getItemCount() {
		// The whole panel is this one row holding every control.
		return 1;
	}
	
	AboutAdapter(BrowserController controller, SkinExtras theme) {
		
		this.controller = controller;
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id = v.getId();
				AppInfo appInfo = AppsInfoProvider.getInstance().getCurrentApp();
				if (id == R.id.item_settings_about_license) {
					String url = (appInfo == null || appInfo.agreementUrl == null) ?
							legalUrl : appInfo.agreementUrl;
					StatsEvents.logOpenAboutProgram("legacy");
					openUrl(url);
				} else if (id == R.id.item_settings_about_feedback) {
					String url = (appInfo == null || appInfo.feedbackUrl == null) ?
							"http://info.example/static_templates/mobbfeedback/" : appInfo.feedbackUrl;
					StatsEvents.logOpenAboutProgram("feedback");
					openUrl(url);
				}
				
			}
		};
		// Built once per adapter from the localized prefix plus a fixed suffix.
		versionText = LocaleStrings.getInstance().getString(R.string.kmlib_ui_fr_about_version) + " 0.8.5.Partner";
		this.theme = theme;
	}
	
	void openUrl(String url) {
		TabList tabList = controller.getTabList();
		BrowserUi ui = controller.getUi();
		// The tab list and UI are read before release() and used after it.
		controller.release();
		Boolean reset = false;
		// If tabs are open, they are cleared and reset is passed as true; with no tabs, the URL
		// loads with reset false.
		if (!tabList.isEmpty()) {
			reset = true;
			ui.clearTabs();
		}
		
		controller.loadUrl(url, false, reset, TransitionType.ABOUT, null);

	}

}
