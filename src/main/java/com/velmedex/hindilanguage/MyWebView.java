/*
 * Opens a full-screen web page listing apps under an ad banner, inside an action-bar activity.
 * onCreate applies the theme, styles the action bar, enables JavaScript, requests a child-directed
 * ad, and then chooses a page from the store_name string resource. One store value hands the page
 * to an external viewer and closes this activity instead of loading it here. The menu's Share item
 * sends the app name and a share message as plain text through a chooser, and the home icon starts
 * HindiAlphabets.
 */
package com.velmedex.hindilanguage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MyWebView extends SherlockActivity {
	private WebView mWebView;
	private AdView ad;
    private ProgressBar mProgressBar;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView, or the inflated views
        // would not get the theme.
        setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pediaweb);
		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Free Apps");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);

		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);

		ad = (AdView) findViewById(R.id.ad);
		// tagForChildDirectedTreatment(true) marks the ad request as directed at children.
		ad.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());

		// Each branch rereads store_name; an unmatched value loads the general page, and any
		// exception, such as a missing resource, loads that same page from the catch block.
		try {
			if(getResources().getString(R.string.store_name).equals("samsung") ) 
				mWebView.loadUrl("http://apps.appmaker.example/samsungapps.html");
			else if(getResources().getString(R.string.store_name).equals("googleplay")) 
				mWebView.loadUrl("http://apps.appmaker.example/googleplay.html");
			else if(getResources().getString(R.string.store_name).equals("amazon"))
				mWebView.loadUrl("http://apps.appmaker.example/amazon.html");
			else if(getResources().getString(R.string.store_name).equals("slideme"))
			{
				// For this store the URL opens in whatever app handles ACTION_VIEW, and finish()
				// closes this activity without the WebView ever loading a page.
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://apps.appmaker.example/slideme.html"));
				startActivity(intent);
				finish();
			}
			else
				mWebView.loadUrl("http://apps.appmaker.example/androidapps.html");
		} catch(Exception e) {
			mWebView.loadUrl("http://apps.appmaker.example/androidapps.html");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Add Share Button to the Menu
		menu.add("Share")
		.setIcon(R.drawable.ic_share)
		.setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// Returning true makes the menu with the Share item appear.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home icon enabled in onCreate starts HindiAlphabets as a new activity without
		// finishing this one.
		if(item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, HindiAlphabets.class);
			startActivity(i);
			}
		else if(item.getTitle().equals("Share"))
		{

			Intent i = new Intent(Intent.ACTION_SEND);
			if (i != null) {
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, 
						getResources().getString(R.string.share_msg));
				// createChooser asks the user to pick the target app each time, with the app name
				// as the chooser title.
				startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
			}
		}
		
		// Returns true for every item, so all selections count as handled.
		return true;
	}
}
