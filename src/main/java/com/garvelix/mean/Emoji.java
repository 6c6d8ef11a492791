/*
 * An immutable pair of an asset subfolder and a file name inside it, which names one emoji image.
 */
package com.garvelix.mean;

public class Emoji {

	private final String mAssetSubFolder;
	private final String mFileName;

	public Emoji(String assetSubFolder, String fileName) {
		mAssetSubFolder = assetSubFolder;
		mFileName = fileName;
	}

	public String getAssetSubFolder() {
		return mAssetSubFolder;
	}

	public String getFileName() {
		return mFileName;
	}
}
