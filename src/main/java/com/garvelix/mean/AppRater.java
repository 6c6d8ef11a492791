/*
 * Counts launches and keeps the first launch time in the "apprater" preferences, and on a launch
 * that meets both thresholds shows a three-button rating dialog. Rate opens the store page and No,
 * thanks sets dontshowagain, which ends all later counting. Later leaves it unset, so the next
 * launch prompts again.
 */
package com.garvelix.mean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once enough launches and days have passed since the first one.
 */
public class AppRater {

	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		long launchCount = prefs.getLong("launch_count", 0) + 1;
		// Once written, the first-launch time keeps its stored value; the default of now applies
		// only on the very first call.
		long firstLaunch = prefs.getLong("date_firstlaunch", System.currentTimeMillis());
		prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).commit();
		// Both limits must be met: a 7th launch only two days after the first still returns here.
		// The day limit is 3 × 86,400,000 = 259,200,000 ms.
		if (launchCount < LAUNCHES_UNTIL_PROMPT || System.currentTimeMillis() < firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
			return;
		}

		DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvelix.mean")));
				}
				// later asks again on a later launch
				if (which != DialogInterface.BUTTON_NEUTRAL) {
					prefs.edit().putBoolean("dontshowagain", true).commit();
				}
			}
		};
		new AlertDialog.Builder(context)
				.setMessage("Enjoying Mean Emoticons HD? Please rate it!")
				.setPositiveButton("Rate", choice)
				.setNeutralButton("Later", choice)
				.setNegativeButton("No, thanks", choice)
				.show();
	}
}
