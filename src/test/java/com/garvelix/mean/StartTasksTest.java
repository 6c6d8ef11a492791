/*
 * Tests the work done when MainActivity starts: deleting old shared images once per interval,
 * showing an error but still showing the pages when the temp folder cannot be made, and the rating
 * prompt's thresholds and buttons. Every launch passes through AppRater, so the tests set its
 * "apprater" counters directly to reach a prompting launch.
 */
package com.garvelix.mean;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTasksTest {

	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);

	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static boolean promptedOnLaunch() {
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void dueStartDeletesOldImagesOnly() throws Exception {
		// Running AsyncTask work inline makes the housekeeper finish inside launch(), before the
		// assertions run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File folder = EmojiTmpFolderHousekeeper.getTmpFolder(RuntimeEnvironment.getApplication());
		File old = new File(folder, "old.png");
		File recent = new File(folder, "recent.png");
		long start = System.currentTimeMillis();
		// The old file is two days old, past the one-day limit, while the recent one was just
		// created, so only the old one is deleted.
		assertTrue(old.createNewFile() && recent.createNewFile() && old.setLastModified(start - 2 * DAY));
		launch();
		assertFalse(old.exists());
		assertTrue(recent.exists());
		assertTrue(MainActivityTest.prefs().getLong(Preferences.KEY_OLD_FILES_DELETE_TIME, 0) > start);

		// The second launch falls inside the stored interval, so even an aged file is left in
		// place.
		assertTrue(old.createNewFile() && old.setLastModified(start - 2 * DAY));
		launch();
		assertTrue(old.exists());
	}

	@Test
	public void missingTempFolderShowsErrorAndStartGoesOn() throws Exception {
		File folder = EmojiTmpFolderHousekeeper.getTmpFolder(RuntimeEnvironment.getApplication());
		// A plain file where the folder should be makes getTmpFolder fail: it is not a directory,
		// and mkdirs cannot create one.
		assertTrue(folder.delete() && folder.createNewFile());
		MainActivity activity = launch();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.error_has_occured)));
		assertTrue(activity.findViewById(R.id.emojiset_pager).isShown());
	}

	@Test
	public void ratingPromptShowsOnceLaunchesAndDaysHavePassed() {
		assertFalse(promptedOnLaunch());
		// The first launch stores count 1 and the current time. Count 6 then makes the next launch
		// the 7th, but within three days. Count 5 with a first launch four days back gives launch
		// 6, too few, and launch 7 after it prompts.
		rater.edit().putLong("launch_count", 6).commit();
		assertFalse(promptedOnLaunch());
		rater.edit().putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
		assertFalse(promptedOnLaunch());
		assertTrue(promptedOnLaunch());
	}

	@Test
	public void rateOpensStoreAndOnlyLaterAsksAgain() {
		int[] choices = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE };
		for (int choice : choices) {
			// Count 6 with a first launch four days ago makes the next launch the 7th and past the
			// day limit, so every round starts at a prompt. Afterwards only Later leaves the
			// following launch prompting.
			rater.edit().clear().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
			assertTrue(promptedOnLaunch());
			ShadowAlertDialog.getLatestAlertDialog().getButton(choice).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(choice == DialogInterface.BUTTON_POSITIVE, opened != null && opened.getDataString().equals("market://details?id=com.garvelix.mean"));
			assertEquals(choice == DialogInterface.BUTTON_NEUTRAL, promptedOnLaunch());
		}
	}
}
