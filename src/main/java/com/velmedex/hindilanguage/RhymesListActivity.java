package com.velmedex.hindilanguage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.keyes.youtube.OpenYouTubePlayerActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class RhymesListActivity extends SherlockActivity implements
		MenuItem.OnMenuItemClickListener, AdapterView.OnItemClickListener {
	private final String TAG = RhymesListActivity.class.toString();

	ListView listView;
	TextView tv;
	ArrayList<HashMap<String, String>> list;
	ImageView playAll;
	private final int PLAY_ALL = 1;
	private final int RESUME = PLAY_ALL + 1;
	private AssetManager mngr;
	/**
	 * Names of the selected language's rhymes in AppConstants.rhymes order, not the sorted display
	 * order; written by populateData and read by playAll.
	 */
	private String[] rhymesList;
	/**
	 * Scratch array sized to every rhyme, so any number of matches fits before being trimmed into
	 * rhymesList.
	 */
	String[] rhymesName;
	final Handler mHandler = new Handler();

	// Create runnable for posting
	final Runnable initValues = new Runnable() {
		public void run() {
			populateData();
			getSupportActionBar().setTitle(
					AppConstants.SELECTED_LANGUAGE + " Rhymes");
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the inflated views
		// pick it up.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rhymes);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.rtol);
		listView.setAnimation(anim);

		mngr = getAssets();

		// Look up the AdView as a resource and load a request.
		AdView ad = (AdView) this.findViewById(R.id.ad);
		ad.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Rhymes");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Makes the volume keys adjust the music stream that the video playback uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (SampleList.THEME == R.style.Theme_Sherlock_Light) {
		}
		// Items are matched by title in onOptionsItemSelected, so these strings must stay
		// identical there.
		menu.add("Play All").setIcon(R.drawable.playall)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("Info").setIcon(R.drawable.info)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Each player name becomes a submenu entry; selecting one reaches the final else branch of
		// onOptionsItemSelected.
		SubMenu subMenu1 = menu.addSubMenu("");
		for (String str : AppConstants.PLAYERS) {
			subMenu1.add(str);
		}

		MenuItem subMenu1Item = subMenu1.getItem();
		subMenu1Item.setIcon(R.drawable.dmenu1);

		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		subMenu1Item.setOnMenuItemClickListener(this);

		return true;
	}

	protected void onResume() {
		super.onResume();
		// Posting the runnable runs populateData after onResume has returned instead of inside it.
		mHandler.post(initValues);
	}

	public boolean onMenuItemClick(MenuItem item) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getTitle().equals("Refresh")) {
			AppConstants.REFRESH = true;
			Intent i = new Intent(this, HindiAlphabets.class);
			startActivity(i);
		} else if (item.getTitle().equals("Play All")) {
			// The flag is set before playAll, which resets it to false if the queue turns out
			// empty.
			AppConstants.PLAY_ALL = true;
			playAll();
		} else if (item.getTitle().equals("Info")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"All Videos are streamed from YouTube and these are not published by the app developer. Streaming player can be changed from drop-down menu.")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		} else if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, HindiAlphabets.class);
			startActivity(i);
		} else {
			// Any unmatched item is treated as a player entry; its title becomes SELECTED_PLAYER,
			// which onItemClick compares against PLAYERS[1].
			AppConstants.SELECTED_PLAYER = (String) item.getTitle();

		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Matches the tapped row's text against every rhyme regardless of language, and the break
	 * makes the first rhyme with that name win.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		@SuppressWarnings("unchecked")
		final HashMap<String, String> o = (HashMap<String, String>) listView
				.getItemAtPosition(position);
		String str = o.get("line1");
		AppConstants.PLAY_ALL = false;
		for (int i = 0; i < AppConstants.rhymes.size(); i++) {
			RhymeDetails rhymeDetails = (RhymeDetails) AppConstants.rhymes.get(i);
			if (rhymeDetails.RHYME_NAME.equals(str)) {
				// PLAYERS[1] hands the raw URL to whatever app handles ACTION_VIEW; every other
				// player choice uses the built-in player.
				if (AppConstants.SELECTED_PLAYER
						.equals(AppConstants.PLAYERS[1])) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(rhymeDetails.URL));
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(myIntent);
				} else {
					try {

						AppConstants.URL = rhymeDetails.URL;
						Intent lVideoIntent = new Intent(null,
								Uri.parse("ytv://"
										+ extractYoutubeId(rhymeDetails.URL)),
								RhymesListActivity.this,
								OpenYouTubePlayerActivity.class);
						startActivity(lVideoIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}

	}

	protected static String extractYoutubeId(String url)
			throws MalformedURLException {
		String query = new URL(url).getQuery();
		String[] param = query.split("&");
		String id = null;
		for (String row : param) {
			String[] param1 = row.split("=");
			if (param1[0].equals("v")) {
				id = param1[1];
			}
		}
		Log.d("####", id);
		return id;
	}

	void playAll() {
		AppConstants.paused = true;
		// rhymesList holds just the rhymes of the selected language, and the queue takes its
		// length.
		AppConstants.rhymesUrls = new String[rhymesList.length];
		// Each slot gets the URL of the first rhyme with that name, or stays null if no name
		// matches; queue order follows AppConstants.rhymes, not the alphabetical list on screen.
		for (int i = 0; i < rhymesList.length; i++) {

			for (int j = 0; j < AppConstants.rhymes.size(); j++) {
				RhymeDetails rhymeDetails = (RhymeDetails) AppConstants.rhymes.get(j);
				if (rhymeDetails.RHYME_NAME.equals(rhymesList[i])) {
					AppConstants.rhymesUrls[i] = rhymeDetails.URL;
					break;
				}
			}

		}

		try {
			// The length is zero when the selected language has no rhymes, which clears PLAY_ALL
			// instead of launching the player.
			if (AppConstants.rhymesUrls != null
					&& AppConstants.rhymesUrls.length > 0) {

				// The queue starts at position 0, recorded in currentIndex alongside the first
				// URL.
				AppConstants.currentIndex = 0;
				AppConstants.URL = AppConstants.rhymesUrls[0];
				Intent lVideoIntent = new Intent(
						null,
						Uri.parse("ytv://"
								+ extractYoutubeId(AppConstants.rhymesUrls[0])),
						RhymesListActivity.this,
						OpenYouTubePlayerActivity.class);
				startActivity(lVideoIntent);

			} else {
				AppConstants.PLAY_ALL = false;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void populateData() {
		// With no rhymes loaded at all, the screen hands control back to HindiAlphabets and closes
		// itself.
		if (AppConstants.rhymes != null && AppConstants.rhymes.size() != 0) {
			int count = 0;
			// With 40 rhymes of which 12 are Hindi, rhymesName has length 40, count ends at 12,
			// and rhymesList gets those 12 names.
			rhymesName = new String[AppConstants.rhymes.size()];

			list = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < AppConstants.rhymes.size(); i++) {
				RhymeDetails rhymeDetails = (RhymeDetails) AppConstants.rhymes.get(i);
				if (rhymeDetails.LANGUAGE
						.equalsIgnoreCase(AppConstants.SELECTED_LANGUAGE)) {
					rhymesName[count] = rhymeDetails.RHYME_NAME;
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("line1", rhymeDetails.RHYME_NAME);
					list.add(item);
					count++;
				}
			}

			rhymesList = new String[count];
			System.arraycopy(rhymesName, 0, rhymesList, 0, count);
			// Fewer than 10 matches only shows a warning; the list is still built and displayed.
			if (count < 10) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(
						"Rhymes list is incorrect, Please select \"Update Rhymes\" from home screen")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			}
			// Sorts only the displayed rows, case-insensitively by "line1", so "baa" comes before
			// "Twinkle"; rhymesList keeps its unsorted order.
			Collections.sort(list, new Comparator() {
				public int compare(Object o1, Object o2) {
					HashMap<String, String> l1 = (HashMap<String, String>) o1;
					HashMap<String, String> l2 = (HashMap<String, String>) o2;
					String s1 = l1.get("line1");

					String s2 = l2.get("line1");
					return s1.compareToIgnoreCase(s2);
				}
			});
			SimpleAdapter notes = new SimpleAdapter(this, list,
					R.layout.list_item, new String[] { "line1" },
					new int[] { R.id.text1 });
			if (notes != null) {
				listView.setAdapter(null);
				listView.setAdapter(notes);
			}
		} else {
			Intent intent = new Intent(this, HindiAlphabets.class);
			startActivity(intent);
			finish();
		}
	}

}
