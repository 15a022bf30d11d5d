// Stand-in for ExoPlayer (not served here): utilities; only the user agent is called.
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {
	private Util() {
	}

	/** The user agent: the application's name and version, and the Android release. */
	public static String getUserAgent(Context context, String applicationName) {
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "?";
		}
		// Unlike ExoPlayer's, leaves out "Linux;" and the ExoPlayerLib version suffix.
		return applicationName + "/" + versionName + " (Android " + Build.VERSION.RELEASE + ")";
	}
}
