/*
 * Tests MainActivity's first screen: the action bar banner, one emoji page per asset folder whose
 * grid lists that folder's files in order, and page backgrounds that follow the stored
 * black-background preference. The static helpers are also used by the other test classes, to
 * reach the preferences, fetch a page's grid and build the options menu.
 */
package com.garvelix.mean;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app: launches MainActivity as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static SharedPreferences prefs() {
		// This is the same preferences file the app reads through Preferences.PREFERENCES_NAME, so
		// tests can set stored options before a launch.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.PREFERENCES_NAME, 0);
	}

	static GridView page(MainActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.emojiset_pager);
		pager.setCurrentItem(position);
		// Idling the main looper lets the pager's fragment transactions finish, so instantiateItem
		// then returns the fragment already attached at that position, with its view created.
		shadowOf(activity.getMainLooper()).idle();
		return (GridView) ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	static Menu menu(MainActivity activity) {
		// A plain MenuBuilder lets the test fill and inspect the options menu without one being
		// shown.
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void launchShowsBannerAndEmojiPages() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertTrue(activity.getSupportActionBar().isShowing());
		ImageView banner = (ImageView) activity.getSupportActionBar().getCustomView();
		assertEquals(0xFFFF8C00, ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(0, 0));

		String[] folders = Config.EMOJI_ASSET_FOLDERS;
		assertEquals(folders.length, ((ViewPager) activity.findViewById(R.id.emojiset_pager)).getAdapter().getCount());
		for (int i = 0; i < folders.length; i++) {
			GridView grid = page(activity, i);
			assertTrue(grid.isShown());
			String[] files = activity.getAssets().list(folders[i]);
			assertEquals(files.length, grid.getCount());
			for (int j = 0; j < files.length; j++) {
				assertEquals(files[j], grid.getItemAtPosition(j));
			}
			assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
		}
		// Driving the activity through pause, stop and destroy checks that shutting down raises no
		// error.
		controller.pause().stop().destroy();
	}

	@Test
	public void pagesTakeTheStoredBackground() {
		prefs().edit().putBoolean(Preferences.KEY_BLACK_BG, true).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(activity.getResources().getColor(R.color.dark_color), ((ColorDrawable) page(activity, 1).getBackground()).getColor());

		prefs().edit().putBoolean(Preferences.KEY_BLACK_BG, false).commit();
		// The preference is changed behind the activity, and after a menu selection both pages are
		// expected to show the light colour. Page 1 is checked first and then page 0.
		activity.onOptionsItemSelected(menu(activity).findItem(R.id.itemSmall));
		for (int i = 1; i >= 0; i--) {
			assertEquals(activity.getResources().getColor(R.color.light_color), ((ColorDrawable) page(activity, i).getBackground()).getColor());
		}
	}
}
