/*
 * Shows pages of emoji sets in a ViewPager and, when an emoji is tapped, either shares it or
 * returns it as an image to the app that launched this one. The size and dark-background settings
 * live in a private SharedPreferences file. onCreate reads that file before super.onCreate so the
 * right theme applies. The options menu writes the size, then rereads both settings and pushes the
 * background flag to the adapter. Every tap builds an Emoji2Share from the current settings. The
 * button handlers open store searches, a share chooser, a promotions screen or a help dialog, and
 * each logs a Flurry event.
 */
package com.garvelix.mean;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.garvelix.mean.Emoji2Share.Size;

import java.io.IOException;

public class MainActivity extends ActionBarActivity implements EmojiSetFragment.OnEmojiSelectedListener{
	/**
	 * True only when the launching intent asked for image content, meaning a tap hands the picture
	 * back to the caller instead of opening a share sheet.
	 */
	private boolean mPickImage = false;
		
	private SharedPreferences mSharedPrefs;
	private ViewPager mPager;
	private EmojiSetsAdapter mAdapter;
	
	/**
	 * Resolved in onCreate and used for the action bar background, so they are only valid after
	 * setContentView.
	 */
	private int darkColor;
	private int lightColor;

	// App title, for email
	private static final String APP_TITLE = "Mean Emoticons HD";
	// App UID (package name), for the Google Play Store
	private static final String APP_NAME = "com.garvelix.mean";
	// Public e-mail address, for feedback
	private static final String EMAIL = "feedback@mailhost.example";
	// Website address
	private static final String WEBSITE = "http://www.appmaker.example";
	// Market URL prefix
	private static final String MARKET_NAME = "https://market.android.com/details?id=";
	// E-mail body, recommending this app to your friends.
	private static final String APP_EMAIL_BODY = "Hey! Check out this new app I found.  It has the best hd emoticons! ";
	// Custom text appended to the app title in email subject
	private static final String APP_EMAIL_SUBJECT = ", Sometimes Being Mean Is Fun!";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		//set shared preferences for dark or light theme before anything else
		mSharedPrefs = getSharedPreferences(Preferences.PREFERENCES_NAME, MODE_PRIVATE);
		boolean darkTheme = getIsBlackBackground();
		setTheme(darkTheme?R.style.Theme_Base_AppCompat:R.style.Theme_Base_AppCompat_Light);

		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		darkColor = getResources().getColor(R.color.dark_color);
		lightColor = getResources().getColor(R.color.light_color);

		//customize action bar
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowHomeEnabled (false);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		
	    ImageView banner = new ImageView(this);
	    banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    banner.setImageDrawable(getResources().getDrawable(R.drawable.emojibar));
	    actionbar.setCustomView(banner);
		
		Intent intent = getIntent();
	    String action = intent.getAction();
	    String type = intent.getType();

        if ((Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action))
        	    && type != null) {
        	    if(type.startsWith("image/")) {
        	        mPickImage = true;	
        	    }	
	      }
                
        mPager = (ViewPager) findViewById(R.id.emojiset_pager);
        // The adapter gets the background flag at construction. Later changes reach it only
        // through notifyStyleChanged in onOptionsItemSelected.
        mAdapter = new EmojiSetsAdapter(this, getSupportFragmentManager(), Config.EMOJI_ASSET_FOLDERS, getIsBlackBackground());
        mPager.setAdapter(mAdapter);
		
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getIsBlackBackground() ? darkColor : lightColor));
		
		AppRater.app_launched(this);	 
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		try {
		// The constructor can throw IOException. Old temp files are deleted only when
		// isTimetoDeleteOldFiles says so, and execute does the work.
		EmojiTmpFolderHousekeeper maintenance = new EmojiTmpFolderHousekeeper(MainActivity.this);
		
		if (maintenance.isTimetoDeleteOldFiles()) {
				maintenance.execute();
			}
		}
		catch(IOException ex) {
			ex.printStackTrace();
			Toast.makeText(MainActivity.this, getString(R.string.error_has_occured)+ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		// Opens the analytics session that onStop closes, so each start is paired with a stop.
		FlurryAgent.onStartSession(MainActivity.this, "FLURRY_API_KEY");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		
		//reset the stored size to large
		SharedPreferences.Editor editor=mSharedPrefs.edit();
		// The value read here is replaced at 127. The Large write below is committed before
		// getEmojiSize runs, so the menu opens with Large checked.
		Emoji2Share.Size size = Emoji2Share.Size.values()[mSharedPrefs.getInt(Preferences.KEY_SIZE, 2)];
		editor.putInt(Preferences.KEY_SIZE, Size.Large.ordinal());
		editor.commit();
		
		size = getEmojiSize();
		boolean darkBG = getIsBlackBackground();
		// Writes both settings back so that the keys exist even on a first run, when they were
		// only defaults.
		savePrefs(size, darkBG);
		
		switch (size){
		case Large:
			menu.findItem(R.id.itemLarge).setChecked(true);
			break;
		case Medium:
			menu.findItem(R.id.itemMedium).setChecked(true);
			break;
		case Small:
			menu.findItem(R.id.itemSmall).setChecked(true);
			break;
		default:
			break;
		}
		
		
		
		return true;
	}
	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		SharedPreferences.Editor editor=mSharedPrefs.edit();

		//if attempt is made to modify preferences for option menu
		if(item.getGroupId()==R.id.emoji_size)
		{	
			//update check mark for the selected setting
			//and store only the selected one in preferences
			item.setChecked(true);
			
			if(item.getItemId()==R.id.itemLarge){ editor.putInt(Preferences.KEY_SIZE, Size.Large.ordinal()); FlurryAgent.onEvent("LargeEmojis", null);}
			if(item.getItemId()==R.id.itemMedium){ editor.putInt(Preferences.KEY_SIZE, Size.Medium.ordinal()); FlurryAgent.onEvent("MediumEmojis", null);}
			if(item.getItemId()==R.id.itemSmall){ editor.putInt(Preferences.KEY_SIZE, Size.Small.ordinal()); FlurryAgent.onEvent("SmallEmojis", null);}	
		}
		
		if(item.getItemId()==R.id.requestEmoji){
			
			FlurryAgent.onEvent("RequestEmoji", null);
			// The mailto URI carries the subject in its query, so the mail app opens pre-filled
			// with "Request Emoji" and an empty body.
			String URI = "mailto:feedback@mailhost.example?subject=Request Emoji&body=";
			Intent intent = new Intent(Intent.ACTION_VIEW);   
			Uri data = Uri.parse(URI);
	        intent.setData(data);
	        startActivity(intent);
		}
		
		// Must commit before getEmojiSize so the reread picks up the size just chosen.
		editor.commit();
		
		Size size = getEmojiSize();
		boolean darkBG = getIsBlackBackground();
		savePrefs(size, darkBG);
		
		// Redraws the pages with the current background flag after any menu selection, including
		// the email item.
		mAdapter.notifyStyleChanged(darkBG);
		return true;
	}	
	
	public boolean getIsBlackBackground() {
		return mSharedPrefs.getBoolean(Preferences.KEY_BLACK_BG, false);
	}

	public Size getEmojiSize() {
		// Defaults to ordinal 0 when no size is stored. A stored ordinal at or past the number of
		// Size constants throws, rather than mapping to a wrong size.
		int ordinal = mSharedPrefs.getInt(Preferences.KEY_SIZE, 0);
		if (ordinal >= Emoji2Share.Size.values().length){
			throw new IllegalStateException("Emoji size is unknown!");
		}
		
		return Emoji2Share.Size.values()[ordinal];
	}
	
	private void savePrefs(Size size, boolean blackBg) {
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putBoolean(Preferences.KEY_BLACK_BG, blackBg);
		editor.putInt(Preferences.KEY_SIZE, size.ordinal());
		editor.commit();
	}


	@Override
	public void onEmojiSelected(Emoji e) {

		// Size and background are read at tap time, so a menu change applies to the next emoji
		// without restarting.
		Emoji2Share toShare = new Emoji2Share(MainActivity.this, e.getAssetSubFolder(), e.getFileName(), getEmojiSize(), getIsBlackBackground());
		if(mPickImage){
			toShare.returnImage(this);
		}
		else{
			toShare.share();
		}
		
		
		
	}
	
	public void promo(View v) {	

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:Sample+Publisher"));
		startActivity(intent);
		FlurryAgent.onEvent("AppPromo", null);
	}
	
	public void promo2(View v) {	
		Intent promos = new Intent(MainActivity.this, Promotions.class);

		startActivity(promos);
		// Applies the fade animations to this switch; Promotions.back uses the same pair for the
		// return trip.
		overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
		FlurryAgent.onEvent("Promotions", null);
	}
	
	public void promo3(View v) {	

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:Example+Studio"));
		startActivity(intent);
		FlurryAgent.onEvent("AppPromo3", null);
	}
	
	public void share(View v) {
		
		FlurryAgent.onEvent("ShareApp", null);
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The text extras hold the subject and a store link built as MARKET_NAME followed by
		// APP_NAME. The chooser lets the user pick the target app.
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, 
							  APP_TITLE + APP_EMAIL_SUBJECT);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							  APP_EMAIL_BODY + "\n\n" + MARKET_NAME + APP_NAME);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, 
				  "Mean Emoticons HD, Sometimes Being Mean Is Fun!");
		startActivity(Intent.createChooser(sharingIntent, "Share This App:"));
	}
	
	public void more(View v) {
		
		FlurryAgent.onEvent("MoreApps", null);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:Demo+Developer"));
		startActivity(intent);
	}
	
	public void help(View v) {
		// The untitled dialog avoids the empty header space, and the vertical layout stacks the
		// heading above the two usage methods.
		final TitlelessDialog d = new TitlelessDialog(this);
	
		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setPadding(10, 5, 10, 5);
		
		TextView title = new TextView(this);
		title.setText("Mean Emoticons HD How To");
		title.setPadding(0, 0, 0, 15);
		title.setTextSize(22.0f);
		l.addView(title);
		
		TextView text = new TextView(this);
		text.setTextSize(16.0f);
		
		String aboutText = "";
		aboutText += "\nMethod 1:\nTo share a emoji, simply tap it, then select the chat app you want to share it with!\n\n";
		aboutText += "Method 2:\nUsing your favorite chat app, go to attach an image. Choose Mean Emoticons HD then pick one to share!\n";

		text.setText(aboutText);
		l.addView(text);
		d.setContentView(l);
		d.show();

	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(MainActivity.this);
	}
	
}
