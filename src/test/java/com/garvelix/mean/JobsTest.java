/*
 * Tests what taps start: the main screen's button row, the options menu, the promotion tiles,
 * sharing or returning a tapped emoji, and the error path for a missing asset. The helpers launch
 * MainActivity, tap a view and read the next started intent, and they use MainActivityTest's menu
 * and page helpers. Shared PNGs are decoded from their file Uri so the tests can check size and
 * background.
 */
package com.garvelix.mean;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * Returns the started intent's data string when it has one, and otherwise the short class name
	 * of its target activity, so page opens and activity starts are compared the same way.
	 */
	private static String clickOpens(Activity activity, ViewGroup parent, int child) {
		parent.getChildAt(child).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started.getData() != null ? started.getDataString() : started.getComponent().getShortClassName();
	}

	/**
	 * Picks a size from the options menu before tapping the first cell of page 0, so the emoji is
	 * rendered at that size.
	 */
	private static MainActivity launchAndTap(Intent intent, int sizeItem) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		activity.onOptionsItemSelected(MainActivityTest.menu(activity).findItem(sizeItem));
		GridView grid = MainActivityTest.page(activity, 0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return activity;
	}

	private static Bitmap read(Uri uri) throws Exception {
		return BitmapFactory.decodeStream(new FileInputStream(uri.getPath()));
	}

	@Test
	public void mainScreenButtonsStartTheirJobs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The button row is the second child of the pager's parent layout. Child 3 shares text
		// through a chooser, and child 5 opens a dialog instead of starting an activity.
		ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.emojiset_pager).getParent()).getChildAt(1);
		assertEquals("market://search?q=pub:Sample+Publisher", clickOpens(activity, row, 0));
		assertEquals(".Promotions", clickOpens(activity, row, 1));
		assertEquals("market://search?q=pub:Example+Studio", clickOpens(activity, row, 2));
		assertEquals("market://search?q=pub:Demo+Developer", clickOpens(activity, row, 4));
		row.getChildAt(3).performClick();
		// The chooser intent carries the actual send intent as EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Mean Emoticons HD, Sometimes Being Mean Is Fun!", send.getStringExtra(Intent.EXTRA_SUBJECT));
		row.getChildAt(5).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TitlelessDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void optionsMenuStoresSizeAndRequestsEmoji() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = MainActivityTest.menu(activity);
		assertTrue(menu.findItem(R.id.itemLarge).isChecked());
		activity.onOptionsItemSelected(menu.findItem(R.id.itemSmall));
		assertTrue(menu.findItem(R.id.itemSmall).isChecked() && !menu.findItem(R.id.itemLarge).isChecked());
		assertEquals(Emoji2Share.Size.Small, activity.getEmojiSize());

		activity.onOptionsItemSelected(menu.findItem(R.id.requestEmoji));
		assertEquals("mailto:feedback@mailhost.example?subject=Request Emoji&body=", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void promotionTilesOpenTheirPagesAndBackGoesHome() {
		Promotions activity = Robolectric.buildActivity(Promotions.class).setup().get();
		ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.vote).getParent();
		Set<String> pages = new HashSet<String>();
		// Each of the nine tiles must open a different page, which the set checks by its size. The
		// vote tile opens a web page and the others open store pages, while the tenth child goes
		// back to MainActivity and finishes this activity.
		for (int i = 0; i < 9; i++) {
			String page = clickOpens(activity, tiles, i);
			assertTrue(page.startsWith(tiles.getChildAt(i).getId() == R.id.vote ? "http://" : "market://details?id="));
			pages.add(page);
		}
		assertEquals(9, pages.size());
		assertEquals(".MainActivity", clickOpens(activity, tiles, 9));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tappedEmojiIsSharedAsPngOfStoredSizeAndBackground() throws Exception {
		// The background comes from the stored preference and the size from the menu, so a black
		// background at Small gives a 64-pixel PNG whose corner is opaque black.
		MainActivityTest.prefs().edit().putBoolean(Preferences.KEY_BLACK_BG, true).commit();
		Intent send = shadowOf(launchAndTap(null, R.id.itemSmall)).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		Bitmap png = read((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(Emoji2Share.Size.Small.pixels, png.getWidth());
		assertEquals(0xFF000000, png.getPixel(0, 0));
	}

	@Test
	public void pickRequestGetsThePngBackAndUntypedOneShares() throws Exception {
		// A typed GET_CONTENT request gets the PNG back as its result and starts nothing, using
		// the default white background. A PICK intent without a type goes to the share chooser
		// instead.
		MainActivity activity = launchAndTap(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), R.id.itemLarge);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		assertEquals(0xFFFFFFFF, read(shadowOf(activity).getResultIntent().getData()).getPixel(0, 0));

		activity = launchAndTap(new Intent(Intent.ACTION_PICK), R.id.itemLarge);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void missingAssetShowsErrorAndStartsNothing() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opening the asset fails, so the error toast appears and no chooser is started.
		activity.onEmojiSelected(new Emoji(Config.EMOJI_ASSET_FOLDERS[0], "missing.png"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.error_has_occured)));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
