package com.garvelix.mean;

public class Preferences  {

	//random stuff we want to store
	static final String PREFERENCES_NAME = "emoji_defaults";
	static final String KEY_BLACK_BG = "black_bg";
	/**
	 * Holds a Size ordinal, so reordering the enum changes what stored values mean.
	 */
	static final String KEY_SIZE = "size";
	
	//housekeeping
	static final String KEY_OLD_FILES_DELETE_TIME = "old_files_delete_time";

}
