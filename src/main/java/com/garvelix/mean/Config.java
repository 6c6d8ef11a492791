package com.garvelix.mean;

/**
 * Each folder becomes one pager page; an unknown folder gives an empty page.
 */
public class Config {

	// asset subfolders, one page of emojis each
	static final String[] EMOJI_ASSET_FOLDERS = { "set1", "set2" };

}
