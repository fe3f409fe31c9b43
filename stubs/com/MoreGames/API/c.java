/*
 * Stand-in for the ad SDK's reporter (com.MoreGames.API.c). It makes no network call: it logs the
 * address that it would report to and keeps it as the last report.
 */
package com.MoreGames.API;

import android.app.Activity;
import android.util.Log;

public final class c {
	public static String lastReport;

	public static void a(Activity activity, String address) {
		lastReport = address;
		Log.i("MoreGames", "report " + address);
	}
}
