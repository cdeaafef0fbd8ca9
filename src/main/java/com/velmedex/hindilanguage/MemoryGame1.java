/*
 * Runs a flip-and-match memory game on a grid of face-down image buttons. initialize() fills the
 * grid with count cards from the icon row chosen by AppConstants.SELECTED_INDEX, two cards per
 * icon, and each card keeps the sound file name at the same position. onClick sets the grid size
 * (8, 12 or 20 cards) or handles a card tap: it shows the card's face, remembers the first pick,
 * and compares it with the second pick. After a 500 ms delay a worker thread messages the handler,
 * which hides a matched pair or turns a mismatched pair back. AppConstants.MEMORY_GAME_PROCESSING
 * blocks card taps from a second pick until the handler clears it.
 */
package com.velmedex.hindilanguage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MemoryGame1 extends SherlockActivity implements View.OnClickListener,
		View.OnTouchListener {
	private static final float ROTATE_FROM = 0.0f;
	private static final float ROTATE_TO = -3600.0f;

	private TextView easy, medium, hard;
	private TableLayout tl;
	private TableRow tr1;
	/**
	 * Number of cards on the board; onClick sets it to 8, 12 or 20, and it must be even because
	 * cards are dealt in pairs.
	 */
	private int count = 12;
	private int score = 0;
	/**
	 * Index of the card tapped most recently; the handler reads it when the delayed message
	 * arrives, and -1 means no card.
	 */
	private int currentIndex;

	private ImageView[] optionsImages;
	private int[] selectedImages;
	private String[] selectedSounds;
	/**
	 * Each row is one card set, chosen by AppConstants.SELECTED_INDEX; a card's icon and its sound
	 * come from the same row and position.
	 */
	private int[][] icons = { {

	R.drawable.a1, R.drawable.aa1, R.drawable.i1, R.drawable.ee1,
			R.drawable.u1, R.drawable.oo1, R.drawable.ri1, R.drawable.ae1,
			R.drawable.aae1, R.drawable.o1, R.drawable.ow1, R.drawable.am1,
			R.drawable.aha1, },
			{

			R.drawable.hindi_ka_deva, R.drawable.hindi_kaa_deva,
					R.drawable.hindi_ga_deva, R.drawable.hindi_gaa_deva,
					R.drawable.hindi_nga, R.drawable.hindi_cha_deva,
					R.drawable.hindi_chcha_deva, R.drawable.hindi_ja_deva,
					R.drawable.hindi_jha_deva, R.drawable.hindi_nja_deva,
					R.drawable.hindi_tha_deva, R.drawable.hindi_ththa_deva,
					R.drawable.hindi_dha_deva, R.drawable.hindi_dhdha_deva,
					R.drawable.hindi_na_deva, R.drawable.hindi_ta_deva,
					R.drawable.hindi_tta_deva, R.drawable.hindi_da_deva,
					R.drawable.hindi_dda_deva, R.drawable.hindi_nha_deva,
					R.drawable.hindi_pa_deva, R.drawable.hindi_pha_deva,
					R.drawable.hindi_ba_deva, R.drawable.hindi_bha_deva,
					R.drawable.hindi_ma_deva, R.drawable.hindi_ya_deva,
					R.drawable.hindi_ra_deva, R.drawable.hindi_la_deva,
					R.drawable.hindi_va_deva, R.drawable.hindi_sa_deva,
					R.drawable.hindi_sha_deva, R.drawable.hindi_sshha_deva,
					R.drawable.hindi_ha_deva, R.drawable.hindi_ksha_deva, } };
	/**
	 * Sound asset names that line up with icons by row and position, so the card dealt from
	 * icons[r][k] plays voice[r][k].
	 */
	String[][] voice = { {

	"a_1.mp3", "a_2.mp3", "a_3.mp3", "a_4.mp3", "a_5.mp3", "a_6.mp3",
	"a_7.mp3", "a_8.mp3", "a_9.mp3", "a_10.mp3", "a_11.mp3", "a_12.mp3",
	"a_13.mp3", "" },
			{

			"a_14.mp3", "a_15.mp3", "a_16.mp3", "a_17.mp3", "a_18.mp3",
					"a_19.mp3", "a_20.mp3", "a_21.mp3", "a_22.mp3",
					"a_23.mp3", "a_24.mp3", "a_25.mp3", "a_26.mp3",
					"a_27.mp3", "a_28.mp3", "a_29.mp3", "a_30.mp3",
					"a_31.mp3", "a_32.mp3", "a_33.mp3", "a_34.mp3",
					"a_35.mp3", "a_36.mp3", "a_37.mp3", "a_38.mp3",
					"a_39.mp3", "a_40.mp3", "a_41.mp3", "a_42.mp3",
					"a_43.mp3", "a_44.mp3", "a_45.mp3", "a_46.mp3",
					"a_47.mp3", "a_48.mp3", "a_49.mp3", "a_50.mp3",
					"a_51.mp3", "a_52.mp3", "" } };

	private MediaPlayer mMediaPlayer;
	AssetFileDescriptor descriptor;
	/**
	 * Face-down card image, shared by every card and cached under the key "mem_" plus the drawable
	 * id.
	 */
	private Bitmap quizBitmap;
	/**
	 * First card of the open pair, or -1 while no card is waiting for a partner.
	 */
	int lastSelectedIndex = -1;
	private Display display;
	/**
	 * Side length of a card in pixels, worked out again in initialize() for each board size.
	 */
	int size = 150;

	/**
	 * Counts matched cards, not pairs, so it goes up by 2 per match and the game ends when it
	 * equals count.
	 */
	int totalMatched = 0;
	/**
	 * How many times each board position has been turned face up; the match score is based on
	 * these counts.
	 */
	int[] isShown;

	// what == 0: a matched pair is hidden; what == 1: a mismatched pair is turned back
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages come from the short worker threads in onClick, 500 ms after the second
			// pick, and are handled on the thread that created this handler.
			switch (msg.what) {
			case 0: {
				if ((currentIndex >= 0) && (currentIndex < optionsImages.length)) {
					optionsImages[currentIndex].setVisibility(View.INVISIBLE);
				}
				if ((lastSelectedIndex >= 0)
						&& (lastSelectedIndex < optionsImages.length)) {
					optionsImages[lastSelectedIndex]
							.setVisibility(View.INVISIBLE);
				}

				lastSelectedIndex = -1;
				// The last pair has gone, so the toast shows the final score and the board is
				// dealt again.
				if (totalMatched == count) {
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast1,
							(ViewGroup) findViewById(R.id.toast_layout_root));

					TextView tv = (TextView) layout.findViewById(R.id.tvToast);
					Toast toast = new Toast(MemoryGame1.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setView(layout);
					tv.setTextAppearance(MemoryGame1.this, R.style.ButtonLargeText);
					tv.setBackgroundResource(R.drawable.bg_yellow);
					tv.setText(""+score);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();

					// initialize() sets score back to 0, so the title set below then reads "Memory
					// Game:0".
					initialize();
				}
				break;
			}
			case 1: {
				// A difficulty change during the delay sets lastSelectedIndex to -1, and then no
				// card is turned back.
				if (lastSelectedIndex != -1) {
					optionsImages[lastSelectedIndex]
							.setImageBitmap(quizBitmap);
					optionsImages[currentIndex].setImageBitmap(quizBitmap);
					lastSelectedIndex = -1;
				}
				break;
			}

			}
			
			getSupportActionBar().setTitle("Memory Game:" + score);
			// Clearing the flag lets card taps through again, after either kind of message.
			AppConstants.MEMORY_GAME_PROCESSING = false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so that it applies to the views inflated
		// from main1.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main1);
		// The table must be found before initialize(), which removes its children and deals the
		// cards into it.
		tl = (TableLayout) findViewById(R.id.TableLayout03);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Flip & Match");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		AdView ad = (AdView) findViewById(R.id.ad);
		// The ad request is marked for child-directed treatment.
		AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
		ad.loadAd(adRequest);

		initialize();
		// Hardware volume keys then change the music stream that playSound uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		easy = (TextView) findViewById(R.id.easy);
		easy.setOnClickListener(this);

		medium = (TextView) findViewById(R.id.medium);
		medium.setOnClickListener(this);

		hard = (TextView) findViewById(R.id.hard);
		hard.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==android.R.id.home) {
			Random random = new Random();

			// nextInt(10) returns 0 to 9, so about one home press in ten opens the rating prompt
			// and the others open HindiAlphabets.
			if (random.nextInt(10)==5) {
				AdUtils adUtils = new AdUtils(MemoryGame1.this);

				adUtils.rateMe();
			} else {
				Intent i = new Intent(MemoryGame1.this,
						HindiAlphabets.class);
				startActivity(i);
			}

		} else if (item.getTitle().equals("Share")) {
			// Shares the app name and share message as plain intent extras through the system
			// chooser.
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	public void displayErrorMessage() {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(MemoryGame1.this);
		// The OK button has no action of its own, and since the dialog can't be cancelled, OK is
		// the only way to close it.
		builder.setMessage(
				"Unable to connect to network. Please check network settings")
				.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	protected void initialize() {
		lastSelectedIndex = -1;
		// A pair still pending from the old board then touches no card of the new one.
		currentIndex = -1;
		totalMatched = 0;
		display = getWindowManager().getDefaultDisplay();

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		optionsImages = new ImageView[count];
		selectedImages = new int[count];
		selectedSounds = new String[count];

		tl.removeAllViews();

		Log.d("width", "" + display.getWidth());
		Log.d("height", "" + display.getHeight());

		// Scale from dp to pixels: densityDpi 320 gives 2.0, so 20 * dp is 40 px.
		float dp = metrics.densityDpi / 160f;
		int columns = 2;
		isShown = new int[count];
		for (int l = 0; l < isShown.length; l++) {
			isShown[l] = 0;
		}
		score = 0;
		// Card size is the smaller of the width and height limits. Example with dp 2, a 720x1280
		// display and 8 cards: height (1280-240)/4-40 = 220, width (720-100)/2 = 310, so size is
		// 220.
		if (count == 8) {
			columns = 2;
			int totalHeight = (int) (display.getHeight() - 120 * dp);
			int sizey = totalHeight / 4 - (int) (20 * dp);
			int sizex = (int) (display.getWidth() - 50 * dp) / 2;
			if (sizex >= sizey) {
				sizex = sizey;
			}
			size = sizex;

		} else if (count == 12) {
			columns = 3;
			int totalHeight = (int) (display.getHeight() - 120 * dp);
			int sizey = totalHeight / 4 - (int) (20 * dp);
			int sizex = (int) (display.getWidth() - 80 * dp) / 3;
			if (sizex >= sizey) {
				sizex = sizey;
			}
			size = sizex;

		} else if (count == 20) {
			columns = 4;
			int totalHeight = (int) (display.getHeight() - 120 * dp);
			int sizey = totalHeight / 5 - (int) (20 * dp);
			int sizex = (int) (display.getWidth() - 60 * dp) / 4;
			if (sizex >= sizey) {
				sizex = sizey;
			}
			size = sizex;
		}

		tr1 = new TableRow(this);
		tl.addView(tr1);
		tl.setGravity(Gravity.CENTER_HORIZONTAL);

		List<Integer> list = new ArrayList<Integer>();
		Random rnd = new Random(System.currentTimeMillis());
		// An out-of-range set index falls back to row 0, so the icons lookups below stay in
		// bounds.
		if ((AppConstants.SELECTED_INDEX < 0)
				|| AppConstants.SELECTED_INDEX >= icons.length) {
			AppConstants.SELECTED_INDEX = 0;
		}

		// pick distinct icons, each added twice to form pairs
		while (list.size() < (count - 1)) {
			// The list grows by two each time, so for an even count it ends with exactly count
			// entries. The chosen row needs at least count/2 icons, because the loop only stops
			// once it has that many distinct ones.
			int num = rnd.nextInt(icons[AppConstants.SELECTED_INDEX].length);
			if (!list.contains(num)) {
				list.add(num);
				list.add(num);
			}

		}

		List<Integer> list1 = new ArrayList<Integer>();

		// shuffle the pairs onto random board positions
		int j = 0;
		// Board positions are drawn in random order without repeats, and the j-th position drawn
		// gets list entry j. Example: drawing 5 then 2 puts both copies of the first icon at
		// positions 5 and 2.
		while (list1.size() < count) {
			int num = rnd.nextInt(count);
			if (!list1.contains(num)) {
				list1.add(num);
				selectedImages[num] = icons[AppConstants.SELECTED_INDEX][list
						.get(j)];
				selectedSounds[num] = voice[AppConstants.SELECTED_INDEX][list
						.get(j)];
				j++;
			}

		}

		// Only the first build decodes and scales the face-down image; later builds reuse the
		// cached bitmap.
		quizBitmap = ImageUtilities.getBitmapFromMemCache(
				getApplicationContext(),
				"mem_" + R.drawable.memory_icon);
		if (quizBitmap == null) {
			Bitmap temp = BitmapFactory.decodeResource(getResources(),
					R.drawable.memory_icon);
			quizBitmap = ImageUtilities.createScaledBitmap(temp,
					(int) (0.75 * size), size);
			ImageUtilities.addBitmapToMemoryCache("mem_" + R.drawable.memory_icon, quizBitmap);
			temp.recycle();
		}

		for (int i = 0; i < count; i++) {
			LinearLayout ll = new LinearLayout(this);
			optionsImages[i] = new ImageButton(this);
			optionsImages[i].setAdjustViewBounds(true);
			optionsImages[i].setImageBitmap(quizBitmap);
			LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(size,
					size);
			lll.gravity = Gravity.CENTER;
			ll.setLayoutParams(lll);
			optionsImages[i].setOnClickListener(this);
			ll.addView(optionsImages[i], lll);
			TableRow.LayoutParams trl = new TableRow.LayoutParams();
			trl.bottomMargin = (int) (3 * dp);
			trl.leftMargin = (int) (3 * dp);
			trl.rightMargin = (int) (3 * dp);
			trl.topMargin = (int) (3 * dp);
			trl.gravity = Gravity.CENTER;
			tr1.addView(ll, trl);
			// Starts a new row after every columns-th card, so 12 cards in 3 columns make rows of
			// 0-2, 3-5, 6-8 and 9-11.
			if ((i + 1) % columns == 0) {
				tr1 = new TableRow(this);
				tl.addView(tr1);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.easy: {
			count = 8;
			initialize();
			break;
		}
		case R.id.medium: {
			count = 12;
			initialize();
			break;
		}
		case R.id.hard: {
			count = 20;
			initialize();
			break;
		}
		default: {
			// A pair is waiting for the handler, so taps are ignored until it has finished.
			if (AppConstants.MEMORY_GAME_PROCESSING) {
				return;
			}

			for (int i = 0; i < optionsImages.length; i++) {
			
				// Set on every pass, but each branch breaks on the tapped card, so the last value
				// is the tapped index.
				currentIndex = i;
				if (view == optionsImages[i]) {
					isShown[i]++;
					AppConstants.MEMORY_GAME_PROCESSING = true;
					
					// Each face is decoded and scaled on first use only; later taps take it from
					// the cache by drawable id.
					Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(
							getApplicationContext(),
							"mem_" + selectedImages[i]);
					if (bitmap == null) {
					
						Bitmap temp = BitmapFactory.decodeResource(
								getResources(), selectedImages[i]);
					
						bitmap = ImageUtilities.createScaledBitmap(temp,
								(int) (0.65 * size), (int) (0.85 * size));
						optionsImages[i].setImageBitmap(bitmap);
						ImageUtilities.addBitmapToMemoryCache("mem_"
								+ selectedImages[i], bitmap);
						temp.recycle();
					
					} else {
						optionsImages[i].setImageBitmap(bitmap);
					}
				
					if (lastSelectedIndex != -1) {
						// The open card tapped again is no pair.
						if (lastSelectedIndex == i) {
							AppConstants.MEMORY_GAME_PROCESSING = false;
							break;
						}
						if (selectedImages[i] == selectedImages[lastSelectedIndex]) {
							// Scoring uses the higher reveal count of the two cards: both at most
							// 2 gives 1000, at most 3 gives 500, at most 4 gives 100. Example:
							// counts 1 and 3 give 500, and a card turned 5 times scores nothing.
							if ((isShown[i] <= 2)
									&& (isShown[lastSelectedIndex] <= 2)) {
								score += 1000;
							} else if ((isShown[i] <= 3)
									&& (isShown[lastSelectedIndex] <= 3)) {
								score += 500;
							} else if ((isShown[i] <= 4)
									&& (isShown[lastSelectedIndex] <= 4)) {
								score += 100;
							}
							// The 500 ms pause keeps both faces visible before the handler hides
							// the pair; the processing flag stays set until then.
							new Thread() {
								public void run() {
									try {
										Thread.sleep(500);
										handler.sendEmptyMessage(0);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}.start();
							// Both cards are counted now, before the handler hides them, so the
							// applause check below sees the final total.
							totalMatched += 2;
							if (totalMatched == count) {
								if (AppConstants.adUtils == null) {
									AppConstants.adUtils = new AdUtils(this);
								}
								playSound("applause.mp3");

							} else {
								playSound("beep_s.mp3");
							}
							break;
						} else {
							new Thread() {
								public void run() {
									try {
										Thread.sleep(500);
										handler.sendEmptyMessage(1);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}.start();
							playSound("beep4.mp3");
							break;
						}
					} else {
						// First pick of a pair: its sound plays and taps are allowed again at once
						// so the second card can be chosen.
						lastSelectedIndex = i;
						playSound(selectedSounds[i]);
						AppConstants.MEMORY_GAME_PROCESSING = false;
						break;
					}

				}
			}
		}
		}
	}

	public void playSound(String sound) {
		// Only one player is kept; any earlier sound is stopped and released before the next one
		// starts.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			
		}
		try {
			// Assets are read through a descriptor, using its start offset and its length (held in
			// end), because an asset may sit inside the package file.
			descriptor = getAssets().openFd(sound);
			long start = descriptor.getStartOffset();
			long end = descriptor.getLength();

			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start,
					end);
			// The descriptor is closed once setDataSource has returned, before prepare.
			descriptor.close();
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			// If the asset can't be opened or played, the error is logged and no sound plays.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player left by the last playSound call.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true, marking every touch event it receives as handled.
		return true;
	}
}
