/*
 * Static helpers over PackageManager and Intent: getting a package's launch intent, building an
 * ACTION_VIEW intent for a URL, checking whether a package is installed, and reading this app's
 * version.
 */
package com.quarevel.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class PackageUtils {

	public static Intent getLaunchIntent(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// PackageManager returns null when the package has no launcher activity or is not
		// installed.
		return pm.getLaunchIntentForPackage(packageName);
	}

	public static Intent createViewIntent(String url) {
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		viewIntent.setData(Uri.parse(url));
		return viewIntent;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean installed = true;
		try {
			// The returned info is not used; only whether the lookup throws NameNotFoundException
			// decides the result.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	public static String getVersionName(Context context) {
		String version = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// A versionName of "1.2" with versionCode 5 gives "1.2(5)"; if the lookup fails, null
			// is returned.
			version = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}
}
