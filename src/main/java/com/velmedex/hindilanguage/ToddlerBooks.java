/*
 * Shows a grid whose meaning depends on AppConstants.SELECTED_CATEGORY: onResume installs an
 * ImageAdapter and sets a category title, and a tap records the cell position and routes to the
 * category's screen. Before launching, it sets SELECTED_INDEX, and for writing also selectedIndex,
 * for the target screen to read. A touch handler shows a reused custom toast naming the cell under
 * the finger, with labels only for categories 0 and 1.
 */
package com.velmedex.hindilanguage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ToddlerBooks extends SherlockActivity implements
		AdapterView.OnItemClickListener, View.OnTouchListener {

	GridView gridView;
	Toast toast;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Here the theme is set after super.onCreate but still before setContentView inflates the
		// layout.
		setTheme(SampleList.THEME);
		setContentView(R.layout.activity_grid_view_test);

		// A single Toast is kept so that onTouch can cancel the previous one before showing the
		// next.
		toast = new Toast(this);
		gridView = (GridView) findViewById(R.id.grid_view);

		// Look up the AdView as a resource and load a request.
		AdView ad = (AdView) this.findViewById(R.id.ad);
		ad.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	public void onResume() {
		super.onResume();

		// The adapter is recreated on every resume, so the grid reflects the current category.
		gridView.setAdapter(new ImageAdapter(this));

		/**
		 * On Click event for Single Gridview Item
		 * */
		gridView.setOnItemClickListener(this);
		setActivityTitle();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void setActivityTitle() {
		// Categories 0 to 5 each get a title; any other value leaves the title unchanged.
		switch (AppConstants.SELECTED_CATEGORY) {
		case 0: {

			getSupportActionBar().setTitle("Toddler Books");
			break;
		}
		case 1: {
			getSupportActionBar().setTitle("Writing");
			break;
		}
		case 2: {
			getSupportActionBar().setTitle("Words");
			break;
		}
		case 3: {
			getSupportActionBar().setTitle("Quiz - Letter Sounds");
			break;
		}
		case 4: {

			getSupportActionBar().setTitle("Memory Game");
			break;
		}
		case 5: {

			getSupportActionBar().setTitle("Matching Game");
			break;
		}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, HindiAlphabets.class);
			startActivity(i);
		} else if (item.getTitle().equals("Share")) {
			// Shares the app name as the subject and share_msg as the body through a chooser.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/html");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
					.getString(R.string.app_name));
			sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(
					R.string.share_msg));
			startActivity(Intent.createChooser(sendIntent, getResources()
					.getString(R.string.app_name)));
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long item) {

		// Recorded for every category; categories without a case below, such as 5, do nothing
		// further.
		AppConstants.SELECTED_BOOK = position;

		switch (AppConstants.SELECTED_CATEGORY) {
		case 0: {
			launchBooks(position);
			break;
		}
		case 1: {
			AppConstants.SELECTED_INDEX = position;
			AppConstants.selectedIndex = 0;
			// Position 5 opens the dots-and-coloring app if it is installed; getApplicationInfo
			// throws NameNotFoundException when it is not, which routes to the store link.
			if (position == 5) {
				try {
					getPackageManager().getApplicationInfo(
							"com.velmedex.dotsandcoloring", 0);
					Intent launchIntent = getPackageManager()
							.getLaunchIntentForPackage(
									"com.velmedex.dotsandcoloring");
					// No launch screen: the store fallback below is taken as when the app is absent.
					if (launchIntent == null)
						throw new PackageManager.NameNotFoundException();
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(launchIntent);
				} catch (PackageManager.NameNotFoundException e) {
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(getResources().getString(R.string.dots)));
						startActivity(myIntent);
					} catch (Exception e1) {
						Intent intent = new Intent(this, MyWebView.class);
						startActivity(intent);
					}
				}
			} else if (position == 4) {
				Intent i = new Intent(getApplicationContext(), BlackBoard.class);
				startActivity(i);
			} else {
				Intent i = new Intent(getApplicationContext(),
						HandWriting.class);
				startActivity(i);
			}
			break;
		}
		case 2: {
			// The words screen always starts at index 0, whichever cell was tapped.
			AppConstants.SELECTED_INDEX = 0;
			Intent i = new Intent(getApplicationContext(),
					WordsDetailsActivity.class);
			startActivity(i);
			break;
		}
		case 3: {
			AppConstants.SELECTED_INDEX = position;
			Intent i = new Intent(getApplicationContext(), Quiz.class);
			startActivity(i);
			break;
		}
		case 4: {
			AppConstants.SELECTED_INDEX = position;
			Intent i = new Intent(getApplicationContext(), MemoryGame.class);
			startActivity(i);
			break;
		}
		}
	}

	/**
	 * Positions 0 and 1 open BookDetailsActivity at index 0, with SELECTED_BOOK telling them
	 * apart; later cells open HandWriting1 offset by two, so position 3 gives SELECTED_INDEX 1.
	 */
	private void launchBooks(int position) {

		AppConstants.SELECTED_INDEX = 0;

		Intent i;
		if (position <= 1) {
			i = new Intent(getApplicationContext(), BookDetailsActivity.class);
		} else {
			AppConstants.SELECTED_INDEX = position - 2;
			i = new Intent(getApplicationContext(), HandWriting1.class);
		}
		startActivity(i);
	}

	private void launchQuiz(int position) {
		Intent i = null;
		switch (position) {
		case 0:
			break;
		case 1:
			break;
		}
		startActivity(i);
	}

	@Override
	public boolean onTouch(View view, MotionEvent mv) {
		// The row is picked by SELECTED_CATEGORY: row 0 has eight labels and row 1 has four.
		String[][] labels = {
				{ "Alphabets", "Numbers", "Colors&Shapes", "Fruits", "Animals",
						"Vegetables", "School Bag", "Animal Sounds" },
				{ "English Rhymes", "Hindi Rhymes", "Telugu Rhymes",
						"Tamil Rhymes" } };

		// pointToPosition maps the touch point to a cell index; in category 1, cell 2 shows
		// "Telugu Rhymes".
		int pos = gridView.pointToPosition((int) mv.getX(), (int) mv.getY());
		if (pos < labels[AppConstants.SELECTED_CATEGORY].length) {
			toast.cancel();
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.custom_toast,
					(ViewGroup) findViewById(R.id.toast_layout_root));
			TextView tv = (TextView) layout.findViewById(R.id.tvToast);
			tv.setText(labels[AppConstants.SELECTED_CATEGORY][pos]);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}

		// Returning true consumes the touch event.
		return true;
	}

}
