/*
 * Plain data for one row of the more-apps list, filled in by SettingsTabletScreen.showMoreApps.
 */
package ru.velralin.browser.settings.tablet;

public final class AppItem {

	String packageName;
	String title;
	String description;
	AppLink appLink;
	String marketUrl;
	boolean installed;
	
	AppItem(String packageName) {
		super();
		this.packageName = packageName;
	}
	
}
