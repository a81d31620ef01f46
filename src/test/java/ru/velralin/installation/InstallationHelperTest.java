/*
 * Starts the main activity and checks that the current Parse installation carries the package
 * name, the android device type and a non-empty installation id. It also checks that switching
 * statistics off disables InstallationHelper.
 */
package ru.velralin.installation;

import com.parse.ParseInstallation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.statistics.StatsManager;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InstallationHelperTest {

	@Test
	public void theStartRegistersThisInstallationWithParse() throws Exception {
		MainActivity activity = DataDriver.start(null);
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		assertEquals(activity.getPackageName(), installation.getString("appIdentifier"));
		assertEquals("android", installation.getString("deviceType"));
		assertFalse(installation.getInstallationId().isEmpty());
		assertTrue(InstallationHelper.getInstance().enabled);

		// The helper's enabled flag follows the statistics switch without another start of the
		// activity.
		StatsManager.setEnabled(false);
		assertFalse(InstallationHelper.getInstance().enabled);
	}
}
