/*
 * Keeps a lazily created singleton with public state fields. Its static setEnabled pushes one
 * on/off switch to AnalyticsLogger, StatisticsManager, StatsEvents and InstallationHelper
 * together, but never sets this class's own enabled field.
 */
package ru.velralin.browser.statistics;

import com.quarevel.lib.analytics.AnalyticsLogger;

import ru.velralin.advertising.TrackingConfig;
import ru.velralin.installation.InstallationHelper;

public final class StatsManager {
	private static StatsManager instance;
	public boolean enabled;
	public TrackingConfig stats;
	public LaunchType launchType;

	public static StatsManager getInstance() {
		if (instance == null) {
			instance = new StatsManager();
		}
		return instance;
	}

	public static void setEnabled(boolean enabled) {

		AnalyticsLogger.enabled = enabled;
		StatisticsManager.getInstance().enabled = enabled;
		StatsEvents.setEnabled(enabled);
		InstallationHelper.getInstance().enabled = enabled;
	}


}
