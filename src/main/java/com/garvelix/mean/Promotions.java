/*
 * Shows a screen of buttons that link to other apps' store pages or a web page, and one that goes
 * back to the main activity. promoLauncher chooses the link from the id of the tapped view and
 * logs a Flurry event named for it. onStart and onStop open and close the analytics session.
 */
package com.garvelix.mean;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;

public class Promotions extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotions);	
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		FlurryAgent.onStartSession(Promotions.this, "FLURRY_API_KEY");
	}
	
	public void back(View v) {	
		// Starts a fresh MainActivity rather than just finishing, then finishes this screen so it
		// does not stay on the back stack.
		Intent home = new Intent(Promotions.this, MainActivity.class);
		FlurryAgent.onEvent("BackToApp", null);
		startActivity(home);
		finish();
		// Called after finish so the fade animations replace the default transition when leaving
		// this screen.
		overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
	}
	
	public void promoLauncher (View v) {
		
		// Built once and given a market URI per case. A view id that matches no case leaves it
		// unused, so nothing starts and no event is logged.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		
		switch (v.getId()) {
		case R.id.emojistickers:
			intent.setData(Uri.parse("market://details?id=com.stickerworld.emojistickers"));
			startActivity(intent);
			FlurryAgent.onEvent("EmojiStickers", null);
			break;
			
		case R.id.emojiworld:
			intent.setData(Uri.parse("market://details?id=com.emojiworld"));
			startActivity(intent);
			FlurryAgent.onEvent("EmojiWorld", null);
			break;
			
		case R.id.dirtyemojis:
			intent.setData(Uri.parse("market://details?id=com.empiresmobile.dirtyemojis"));
			startActivity(intent);
			FlurryAgent.onEvent("DirtyEmojis", null);
			break;
			
		case R.id.smileycreator:
			intent.setData(Uri.parse("market://details?id=com.indiedroidrevolution.emojicreator.free"));
			startActivity(intent);
			FlurryAgent.onEvent("SmileyCreator", null);
			break;
			
		case R.id.lolli:
			intent.setData(Uri.parse("market://details?id=com.stickerworld.lolli"));
			startActivity(intent);
			FlurryAgent.onEvent("LolliMeowMeow", null);
			break;
			
		case R.id.vote:
			// This is the only case that opens a web URL, so it builds its own intent, and the
			// link opens in a browser instead of the store.
			String url = "http://giphy.com/stickershop/sticker/ZW1vaml3b3JsZHNAZ21haWwuY29t/Mzk3OTM2NzAt/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);		
			FlurryAgent.onEvent("Vote", null);
			break;
		case R.id.emojikids:
			intent.setData(Uri.parse("market://details?id=com.emojiworld.kids"));
			startActivity(intent);
			FlurryAgent.onEvent("EmojiWorldKids", null);
			break;
			
		case R.id.textsmileys:
			intent.setData(Uri.parse("market://details?id=com.textsmileys"));
			startActivity(intent);
			FlurryAgent.onEvent("TextSmileys", null);
			break;
			
			
		case R.id.gangsta:
			intent.setData(Uri.parse("market://details?id=com.garvelix.gangsta"));
			startActivity(intent);
			FlurryAgent.onEvent("GangstaEmoticons", null);
			break;
		}

	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(Promotions.this);
	}
	
}
