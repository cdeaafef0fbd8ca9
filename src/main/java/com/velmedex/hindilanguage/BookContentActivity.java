/*
 * Screen listing the selected book's pages in a grid backed by BookAdapter. The action bar title
 * comes from titles[SELECTED_BOOK]. Tapping a cell stores its position in
 * AppConstants.SELECTED_INDEX and then opens BookDetailsActivity. The action bar's home button
 * opens HindiAlphabets, and Share sends the app's share message through a chooser.
 */
package com.velmedex.hindilanguage;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BookContentActivity extends SherlockActivity  implements AdapterView.OnItemClickListener{

	GridView gridView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the layout inflates with it.
		setTheme(SampleList.THEME);
		setContentView(R.layout.activity_books);
		gridView = (GridView)findViewById(R.id.grid_view);

		gridView.setAdapter(new BookAdapter(this));
       gridView.setOnItemClickListener(this);


		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		// SELECTED_BOOK must be 0–2 to index the three titles.
		getSupportActionBar().setTitle(titles[AppConstants.SELECTED_BOOK]);
		
		AdView ad = (AdView) findViewById(R.id.ad);
		// Always tagged child-directed, without reading AppConstants.CHILD_DIRECTED.
		ad.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());

		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


    public void onResume() {
        super.onResume();
		    }


	/**
	 * Order matches the category ids BOOKS=0, WRITING=1 and WORDS=2 used as indexes.
	 */
	String[] titles = new String[]{"Alphabets","Numbers","Colors & Shapes"};


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share")
		.setIcon(R.drawable.ic_share)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Starts a new HindiAlphabets activity rather than finishing this one.
			Intent i = new Intent(this, HindiAlphabets.class);
			startActivity(i);
		}else if(item.getTitle().equals("Share")){
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(android.content.Intent.EXTRA_TEXT,  getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i,  getResources().getString(R.string.app_name)));
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// Stored before the intent is sent, so the value is already set when the detail screen
		// starts.
		AppConstants.SELECTED_INDEX = index;

		Intent i = new Intent(getApplicationContext(),BookDetailsActivity.class);
		startActivity(i);

	}
}
