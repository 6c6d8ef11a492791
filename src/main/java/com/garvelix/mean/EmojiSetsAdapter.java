/*
 * Feeds the pager one EmojiSetFragment per folder, each built with the current background flag.
 * notifyStyleChanged must store the new flag before calling notifyDataSetChanged, because getItem
 * reads the flag when the pages are rebuilt.
 */
package com.garvelix.mean;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One EmojiSetFragment for each asset subfolder.
 */
public class EmojiSetsAdapter extends FragmentStatePagerAdapter {

	private final String[] mFolders;
	private boolean mBlackBackground;

	public EmojiSetsAdapter(Context context, FragmentManager fm, String[] folders, boolean blackBackground) {
		super(fm);
		mFolders = folders;
		mBlackBackground = blackBackground;
	}

	@Override
	public Fragment getItem(int position) {
		// The position indexes mFolders directly, so it must lie between 0 and getCount() - 1.
		return EmojiSetFragment.newInstance(mFolders[position], mBlackBackground);
	}

	@Override
	public int getCount() {
		return mFolders.length;
	}

	// Pages are made anew after notifyStyleChanged, so they take the new background.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void notifyStyleChanged(boolean blackBackground) {
		mBlackBackground = blackBackground;
		notifyDataSetChanged();
	}
}
