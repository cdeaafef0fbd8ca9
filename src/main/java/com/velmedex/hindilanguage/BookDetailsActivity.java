/*
 * Shows one Hindi letter page at a time from the vowel or consonant set chosen by
 * AppConstants.SELECTED_BOOK, drawing its image and playing its letter sound from assets, then a
 * matching voice clip when that sound finishes. The ViewPager, the Handler and the slideshow
 * thread share the static AppConstants.SELECTED_INDEX and the field selectedIndex. Selecting a
 * page posts message 0, the play button starts a thread that posts message 1 every five seconds
 * while advancing SELECTED_INDEX, and message 2 swaps the play and stop images. The slideshow also
 * ends when the image view is hidden or AppConstants.SCREEN_ON is false. Text-to-speech is
 * optional: initialize starts a voice-data check and onActivityResult creates the engine when it
 * passes.
 */
package com.velmedex.hindilanguage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Locale;

public class BookDetailsActivity extends SherlockActivity implements
		ViewPager.OnPageChangeListener, TextToSpeech.OnInitListener,
		View.OnClickListener, MediaPlayer.OnCompletionListener {

	ViewPager myPager;
	MyPagerAdapter adapter;
	Display display;
	TextView letterName;
	private TextToSpeech mTts;
	boolean initialized = false;
	private static final int MY_DATA_CHECK_CODE = 1;
	private boolean downloadtts = true;
	LinearLayout ll;
	ImageView iv = null;
	int selectedIndex;
	private MediaPlayer mMediaPlayer;
	/**
	 * Letter sounds indexed [SELECTED_BOOK][page]; empty entries fail the length check in
	 * playSound, so those pages stay silent.
	 */
	String[][] sounds = { { "a_1.mp3", "a_2.mp3", "a_3.mp3", "a_4.mp3",
			"a_5.mp3", "a_6.mp3", "a_7.mp3", "a_8.mp3", "a_9.mp3", "a_10.mp3",
			"a_11.mp3", "a_12.mp3", "a_13.mp3", "" },
			{ "a_14.mp3", "a_15.mp3", "a_16.mp3", "a_17.mp3", "a_18.mp3",
					"a_19.mp3", "a_20.mp3", "a_21.mp3", "a_22.mp3", "a_23.mp3",
					"a_24.mp3", "a_25.mp3", "a_26.mp3", "a_27.mp3", "a_28.mp3",
					"a_29.mp3", "a_30.mp3", "a_31.mp3", "a_32.mp3", "a_33.mp3",
					"a_34.mp3", "a_35.mp3", "a_36.mp3", "a_37.mp3", "a_38.mp3",
					"a_39.mp3", "a_40.mp3", "a_41.mp3", "a_42.mp3", "a_43.mp3",
					"a_44.mp3", "a_45.mp3", "a_46.mp3", "a_47.mp3", "a_48.mp3",
					"a_49.mp3", "a_50.mp3", "a_51.mp3", "a_52.mp3", "" }

	};
	/**
	 * Voice clips played after the letter sound, indexed like sounds; an empty entry means that
	 * page has no follow-up clip.
	 */
	String[][] voice = {
			{ "a_1_1.mp3", "a_2_1.mp3", "a_3_1.mp3", "a_4_1.mp3", "a_5_1.mp3",
					"a_6_1.mp3", "a_7_1.mp3", "a_8_1.mp3", "a_9_1.mp3",
					"a_10_1.mp3", "a_11_1.mp3", "a_12_1.mp3", "a_13_1.mp3", "" },
			
			{ "a_14_1.mp3", "a_15_1.mp3", "a_16_1.mp3", "a_17_1.mp3", "",
					"a_19_1.mp3", "a_20_1.mp3", "a_21_1.mp3", "a_22_1.mp3", "",
					"a_24_1.mp3", "a_25_1.mp3", "a_26_1.mp3", "a_27_1.mp3",
					"a_28_1.mp3", "a_29_1.mp3", "a_30_1.mp3", "a_31_1.mp3",
					"a_32_1.mp3", "a_33_1.mp3", "a_34_1.mp3", "a_35_1.mp3",
					"a_36_1.mp3", "a_37_1.mp3", "a_38_1.mp3", "a_39_1.mp3",
					"a_40_1.mp3", "a_41_1.mp3", "a_42_1.mp3", "a_43_1.mp3",
					"a_44_1.mp3", "a_45_1.mp3", "a_46_1.mp3", "a_47_1.mp3",
					"a_48_1.mp3", "", "" }

	};
	
	/**
	 * Drawables per page, indexed like sounds; the last entry of each row is the free_games page,
	 * which onPageSelected neither draws nor sounds and where the slideshow stops.
	 */
	private int[][] icons  = { { R.drawable.hindi_a, R.drawable.hindi_aa,
			R.drawable.hindi_i, R.drawable.hindi_ee, R.drawable.hindi_u,
			R.drawable.hindi_oo, R.drawable.hindi_ri, R.drawable.hindi_ae,
			R.drawable.hindi_aae, R.drawable.hindi_o, R.drawable.hindi_ow,
			R.drawable.hindi_am, R.drawable.hindi_aha, R.drawable.free_games },
			{ R.drawable.hindi_ka, R.drawable.hindi_kaa_deva,
					R.drawable.hindi_ga, R.drawable.hindi_gha,
					R.drawable.hindi_nga, R.drawable.hindi_cha,
					R.drawable.hindi_chcha, R.drawable.hindi_ja,
					R.drawable.hindi_jha, R.drawable.hindi_nja,
					R.drawable.hindi_ta, R.drawable.hindi_tta,
					R.drawable.hindi_da, R.drawable.hindi_dda,
					R.drawable.hindi_nha, R.drawable.hindi_tha,
					R.drawable.hindi_ththa, R.drawable.hindi_dha,
					R.drawable.hindi_dhdha, R.drawable.hindi_na,
					R.drawable.hindi_pa, R.drawable.hindi_pha,
					R.drawable.hindi_ba, R.drawable.hindi_bha,
					R.drawable.hindi_ma, R.drawable.hindi_ya,
					R.drawable.hindi_ra, R.drawable.hindi_la,
					R.drawable.hindi_va, R.drawable.hindi_sha,
					R.drawable.hindi_sshha, R.drawable.hindi_sa,
					R.drawable.hindi_ha, R.drawable.hindi_ksha,
					R.drawable.hindi_tra, R.drawable.hindi_gnya, R.drawable.free_games } };

	/**
	 * Action bar titles, indexed by AppConstants.SELECTED_BOOK.
	 */
	String[] titles = { "Vowels", "Consonants" };
	private boolean firstItem = true;

	private ImageView play;
	private BroadcastReceiver screenReceiver;
	/**
	 * Volatile so the worker thread reads the latest reference written on the UI thread, which it
	 * compares with itself to learn it has been replaced.
	 */
	private volatile Thread slideshow;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// Set before setContentView so the inflated layout uses SampleList.THEME.
		setTheme(SampleList.THEME);
		setContentView(R.layout.book_details1);
		adapter = new MyPagerAdapter(this);
		myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
		ll = (LinearLayout) findViewById(R.id.ll);
		myPager.setAdapter(adapter);
		play = (ImageView) findViewById(R.id.play);
		play.setOnClickListener(this);
		// The flag is static and shared, so any value left from an earlier screen is cleared
		// before the play button can be used.
		AppConstants.playing = false;
		// For book 0 a stored index is kept when it passes this range test; any other book always
		// opens at page 0.
		if (AppConstants.SELECTED_BOOK == 0
				&& (AppConstants.SELECTED_INDEX < 0
						|| AppConstants.SELECTED_INDEX > icons[0].length))
			AppConstants.SELECTED_INDEX = 0;
		else if (AppConstants.SELECTED_BOOK != 0){
			AppConstants.SELECTED_INDEX = 0;
			
			}
		myPager.setCurrentItem(AppConstants.SELECTED_INDEX);
		// The listener is attached after the first setCurrentItem, so that jump posts no message
		// of its own; the message 0 sent below covers it.
		myPager.setOnPageChangeListener(this);
		iv = (ImageView) findViewById(R.id.letter_image);
		// Message 0 draws and sounds selectedIndex, so the page the pager opens on is shown and
		// played once creation finishes.
		selectedIndex = myPager.getCurrentItem();

		AdView ad = (AdView) findViewById(R.id.ad);
		AdRequest adRequest=new AdRequest.Builder().
				tagForChildDirectedTreatment(true).build();
				ad.loadAd(adRequest);
		handler.sendEmptyMessage(0);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle(titles[AppConstants.SELECTED_BOOK]);
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Volume keys adjust the media stream MediaPlayer plays on, even between clips.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Registration errors are swallowed; screenReceiver then stays null and onDestroy skips
		// unregistering.
		try {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			BroadcastReceiver mReceiver = new ScreenReceiver();
			registerReceiver(mReceiver, filter);
			screenReceiver = mReceiver;
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem help_item = menu.add("Share");
		help_item.setIcon(R.drawable.ic_share);
		help_item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home starts HindiAlphabets as a new activity; every item, handled or not, returns true.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, HindiAlphabets.class);
			startActivity(i);
		} else if (item.getTitle().equals("Share")){
			Intent i = new Intent(Intent.ACTION_SEND);

			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.app_name));
			String strBody = getResources().getString(R.string.share_msg);
			i.putExtra(android.content.Intent.EXTRA_TEXT, strBody);

			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		} 
		return true;
		
	}


	@Override
	public void onResume() { // After a pause OR at startup
		super.onResume();
		// A negative book or index means no letter can be shown, so the activity closes.
		if (AppConstants.SELECTED_BOOK < 0 || AppConstants.SELECTED_INDEX < 0)
			finish();

		ll.setBackgroundResource(R.drawable.frame0);

	}

	@Override
	public void onPause() { // Another activity takes focus
		super.onPause();
		// This checks to see if there is already an instance of TTS
		if (mTts != null) {
			// mTts is non-null only after onActivityResult created it; the field keeps the
			// shut-down instance afterwards.
			mTts.shutdown();
		}

	}

	/**
	 * Left empty without calling super, so no view state, the pager position included, is saved;
	 * on recreation the page comes from AppConstants.SELECTED_INDEX.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// if the check passed, then we know we can start using TTS
				mTts = new TextToSpeech(this, this);
				mTts.setLanguage(Locale.US);
			} else {

				// missing data, offer to install it
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(
						getResources().getString(R.string.ttsinstall))
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent installIntent = new Intent();
										installIntent
												.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
										startActivity(installIntent);

									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Records that the user refused the voice-data install.
										downloadtts = false;
										dialog.cancel();
									}
								});
				AlertDialog alert = dialog.create();
				alert.setTitle("Confirmation");
				alert.show();
			}
		}
	}

	/**
	 * Starts the system voice-data check; its result arrives in onActivityResult under
	 * MY_DATA_CHECK_CODE.
	 */
	protected void initialize() {
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);

	}

	@Override
	public void onInit(int status) {
		// The status argument is not checked; only an index inside the current row is spoken.
		if (AppConstants.SELECTED_INDEX < 0
				|| AppConstants.SELECTED_INDEX >= icons[AppConstants.SELECTED_BOOK].length)
			return;
		// For a later page the entry one place back is spoken, e.g. SELECTED_INDEX 3 in book 0
		// speaks voice[0][2]; page 0 speaks its own entry and clears firstItem.
		if (AppConstants.SELECTED_INDEX > 0){
			mTts.speak(voice[AppConstants.SELECTED_BOOK][AppConstants.SELECTED_INDEX-1], TextToSpeech.QUEUE_FLUSH, null);
		}else{
			firstItem = false;
			mTts.speak(voice[AppConstants.SELECTED_BOOK][AppConstants.SELECTED_INDEX], TextToSpeech.QUEUE_FLUSH, null);
		}

	}

	// 0: show the selected page, 1: next step of the slideshow, 2: update the play button
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bitmap bitmap = null;
			switch (msg.what) {
			// Slideshow step: moves the pager to SELECTED_INDEX, then shows and sounds that page;
			// bitmaps are cached under the drawable id as a string, so a revisited page skips
			// decoding.
			case 1:
				myPager.setCurrentItem(AppConstants.SELECTED_INDEX);
				bitmap = ImageUtilities.getBitmapFromMemCache(
						BookDetailsActivity.this,
						icons[AppConstants.SELECTED_BOOK][AppConstants.SELECTED_INDEX]
								+ "");
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							icons[AppConstants.SELECTED_BOOK][AppConstants.SELECTED_INDEX]);
					ImageUtilities.addBitmapToMemoryCache(
							icons[AppConstants.SELECTED_BOOK][AppConstants.SELECTED_INDEX]
									+ "", bitmap);
				}
				iv.setImageBitmap(bitmap);
				playSound(sounds[AppConstants.SELECTED_BOOK][AppConstants.SELECTED_INDEX],
						true);
				break;

			// Same drawing and sound as step 1 but for selectedIndex, and without moving the
			// pager.
			case 0:

				bitmap = ImageUtilities.getBitmapFromMemCache(
						BookDetailsActivity.this,
						icons[AppConstants.SELECTED_BOOK][selectedIndex] + "");
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							icons[AppConstants.SELECTED_BOOK][selectedIndex]);
					ImageUtilities.addBitmapToMemoryCache(
							icons[AppConstants.SELECTED_BOOK][selectedIndex]
									+ "", bitmap);
				}
				iv.setImageBitmap(bitmap);
				playSound(sounds[AppConstants.SELECTED_BOOK][selectedIndex],
						true);
				break;
			case 2:
				if (AppConstants.playing) {
					play.setImageResource(R.drawable.stop);
				} else {
					play.setImageResource(R.drawable.play);

				}

				break;

			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		AppConstants.SELECTED_INDEX = pos;
		selectedIndex = pos;

		// The last page is selected without drawing or sound; in book 0, with 14 icons, page 13
		// posts nothing.
		if (pos != icons[AppConstants.SELECTED_BOOK].length - 1) {
				handler.sendEmptyMessage(0);
		}

	}

	/**
	 * Any earlier player is stopped and released before a new one is built, so only one clip
	 * sounds at a time; a name shorter than four characters after trimming, such as an empty
	 * entry, leaves the current player untouched.
	 */
	public void playSound(final String sound, boolean loopOnce) {
		if (sound.trim().length() >= 4) {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
			try {
				AssetFileDescriptor afd;
				afd = getAssets().openFd(sound);

				// Offset and length locate the clip inside the packaged asset file; despite its
				// name, end holds the length, not an end position.
				long start = afd.getStartOffset();
				long end = afd.getLength();
				mMediaPlayer = new MediaPlayer();
				if (loopOnce) {
					// play the voice clip once the letter sound has finished
					mMediaPlayer.setOnCompletionListener(this);
				}
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), start, end);
				// Closed only after setDataSource has handed the descriptor to the player.
				afd.close();
				// Synchronous prepare, run on the calling thread before start.
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (IOException e) {
				// Errors are only logged, so a missing asset leaves the page silent.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		try {
			if (v == play) {
				// Pressing while stopped starts a new show; pressing while playing only clears the
				// flag, which the running thread sees after its current sleep.
				if (!AppConstants.playing) {
					AppConstants.playing = true;
					slideshow = new Thread() {
						public void run() {
							// Each pass shows SELECTED_INDEX, then waits five seconds before
							// advancing; from page 0 of book 0 (14 icons), pages 0 to 12 are shown
							// and the loop ends when the index reaches 13, the last page.
							while (AppConstants.SELECTED_INDEX < icons[AppConstants.SELECTED_BOOK].length - 1
									&& AppConstants.playing && iv.isShown() && AppConstants.SCREEN_ON) {
								handler.sendEmptyMessage(1);
								try {
									Thread.sleep(5000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// A show that play started again since then runs on in its place.
								if (slideshow != this) {
									return;
								}
								AppConstants.SELECTED_INDEX++;

							}
							// Reached when the show ran out or was stopped: the flag is cleared,
							// the button reset and the index returned to page 0.
							AppConstants.playing = false;
							handler.sendEmptyMessage(2);
							AppConstants.SELECTED_INDEX = 0;
						}
					};
					slideshow.start();

				} else {
					AppConstants.playing = false;
				}
				// Posted on both paths so the button shows stop or play for the new flag.
				handler.sendEmptyMessage(2);
			}
		} catch (Exception ex) {

		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Fires only for letter sounds, which are played with loopOnce true; the voice clip is
		// played with false, so the chain ends there. The clip follows selectedIndex, which
		// onPageSelected sets, not SELECTED_INDEX.
		playSound(voice[AppConstants.SELECTED_BOOK][selectedIndex], false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (screenReceiver != null) {
			// Paired with the registration in onCreate.
			unregisterReceiver(screenReceiver);
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

}
