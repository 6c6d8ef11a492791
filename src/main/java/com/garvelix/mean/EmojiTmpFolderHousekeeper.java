/*
 * Owns the shared temp folder and clears it out. getTmpFolder creates the folder under the
 * external cache. doInBackground deletes files untouched for more than a day and stores the next
 * due time. isTimetoDeleteOldFiles compares the clock with that time, so callers can skip a run
 * inside the interval.
 */
package com.garvelix.mean;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

/**
 * Deletes old shared images from the temp folder in the background, once per interval.
 */
public class EmojiTmpFolderHousekeeper extends AsyncTask<Void, Void, Void> {

	private static final String TMP_FOLDER = "shared";
	private static final long MAX_FILE_AGE = 24 * 60 * 60 * 1000L;
	private static final long DELETE_INTERVAL = 24 * 60 * 60 * 1000L;

	private final File mFolder;
	private final SharedPreferences mSharedPrefs;

	public EmojiTmpFolderHousekeeper(Context context) throws IOException {
		mFolder = getTmpFolder(context);
		mSharedPrefs = context.getSharedPreferences(Preferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	// the folder that Emoji2Share writes into, on external storage where other apps can read it
	static File getTmpFolder(Context context) throws IOException {
		File cache = context.getExternalCacheDir();
		if (cache == null) {
			throw new IOException("External storage is not available");
		}
		File folder = new File(cache, TMP_FOLDER);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot make " + folder);
		}
		return folder;
	}

	public boolean isTimetoDeleteOldFiles() {
		// With nothing stored, the default of 0 makes the first check true; after a run the check
		// stays false for DELETE_INTERVAL.
		return System.currentTimeMillis() >= mSharedPrefs.getLong(Preferences.KEY_OLD_FILES_DELETE_TIME, 0);
	}

	@Override
	protected Void doInBackground(Void... params) {
		long now = System.currentTimeMillis();
		// listFiles returns null when the path is not a readable directory; then nothing is
		// deleted, but the due time is still moved forward.
		File[] files = mFolder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (now - file.lastModified() > MAX_FILE_AGE) {
					file.delete();
				}
			}
		}
		mSharedPrefs.edit().putLong(Preferences.KEY_OLD_FILES_DELETE_TIME, now + DELETE_INTERVAL).commit();
		return null;
	}
}
