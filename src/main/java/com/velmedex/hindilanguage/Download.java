/*
 * Offers a separate nursery-rhymes app: tapping the icon or any of the three number labels
 * launches that app if it is installed, otherwise opens its store listing, and falls back to the
 * MyWebView screen when no app handles the store link. The action bar carries a home button and a
 * share item that sends a plain-text message through a chooser.
 */
package com.velmedex.hindilanguage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

@SuppressLint("NewApi")
public class Download extends SherlockActivity implements View.OnClickListener {

	private ImageView blends_icon;
	private TextView tv_number0;
	TextView tv_number1,tv_number2;
	private AdView ad;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setTheme(SampleList.THEME);
		setContentView(R.layout.download);
		blends_icon = (ImageView) findViewById(R.id.blends_icon);
		tv_number0 = (TextView) findViewById(R.id.tv_number0);
		tv_number1 = (TextView) findViewById(R.id.tv_number1);
		tv_number2 = (TextView) findViewById(R.id.tv_number2);
		blends_icon.setOnClickListener(this);
		tv_number0.setOnClickListener(this);
		tv_number1.setOnClickListener(this);
		tv_number2.setOnClickListener(this);

		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Rhymes");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Volume keys act on the media stream while this screen is shown.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem help_item = menu.add("Share");
		help_item.setIcon(R.drawable.ic_share);
		help_item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	/**
	 * Left empty without calling super, so no view state is saved for this screen.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home starts HindiAlphabets as a new activity; every item returns true.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, HindiAlphabets.class);
			startActivity(i);
		} else if (item.getTitle().equals("Share")){
			Intent i = new Intent(Intent.ACTION_SEND);
			if (i != null) {
				// Shared as plain text with the app name as subject and share_msg as body.
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name));
				String strBody = getResources().getString(R.string.share_msg);
				i.putExtra(android.content.Intent.EXTRA_TEXT, strBody);

				startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
			}
		} 
		return true;
		
	}

	@Override
	public void onResume() { // After a pause OR at startup
		super.onResume();

	}

	@Override
	public void onPause() { // Another activity takes focus
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		// All four clickable views share this handler and v is not read, so each does the same
		// thing.
		try {

			PackageManager pm = getPackageManager();
			// Used only as an install check: it throws NameNotFoundException when the package is
			// absent, which sends control to the store fallback.
			pm.getApplicationInfo("com.mmlabs.nurseryrhymes", 0);
			Intent launchIntent = getPackageManager()
					.getLaunchIntentForPackage("com.mmlabs.nurseryrhymes");
			// No launch screen: the store fallback below is taken as when the app is absent.
			if (launchIntent == null)
				throw new PackageManager.NameNotFoundException();
			// The other app's launch intent runs in its own task.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchIntent);
		} catch (PackageManager.NameNotFoundException e) {
			// Application not present in the device, so open PlayMarket
			try {
				// If no app handles market: links, startActivity throws and the inner catch opens
				// MyWebView instead.
				Intent myIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.mmlabs.nurseryrhymes"));
				startActivity(myIntent);
			} catch (Exception ex) {
				Intent myIntent = new Intent(Download.this, MyWebView.class);
				startActivity(myIntent);
			}
		}

	}

}
