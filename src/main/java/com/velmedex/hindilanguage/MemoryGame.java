/*
 * Runs a flip-and-match memory game: a grid of face-down cards hides pairs of pictures drawn from
 * one category row of icons, with the same row of voice naming each picture's sound. initialize
 * deals a board for the current count of 8, 12 or 20 cards, and onClick either switches difficulty
 * or flips a card. The first card of a pair is remembered in lastSelectedIndex and its sound is
 * played. The second card is compared by drawable id, scored, and handed to handler after a
 * half-second worker-thread pause; handler hides a matched pair or turns a missed pair back
 * face-down. The shared flag AppConstants.MEMORY_GAME_PROCESSING blocks card taps from the second
 * flip until handler has run, and a fully cleared board shows the score and deals again.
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

/**
 * The activity is its own click listener, so onClick serves both the three difficulty labels and
 * every card button.
 */
public class MemoryGame extends SherlockActivity implements View.OnClickListener,
		View.OnTouchListener {
	private static final float ROTATE_FROM = 0.0F;
	private static final float ROTATE_TO = -3600.0F;
	/**
	 * Holds the asset descriptor of the clip last opened by playSound; it is closed as soon as the
	 * player has taken its data source.
	 */
	AssetFileDescriptor descriptor;
	/**
	 * A single player serves every sound: playSound stops and releases it before each new clip,
	 * and onDestroy releases it.
	 */
	private MediaPlayer mMediaPlayer;
	private TableLayout tl;
	private TableRow tr1;
	private TextView easy, medium, hard;
	/**
	 * Number of cards on the board, set to 8, 12 or 20 by the difficulty labels and starting at
	 * 12; initialize only has layouts for those three values.
	 */
	private int count = 12;
	/**
	 * optionsImages holds the card buttons in board order, and selectedImages and selectedSounds
	 * hold, at the same index, that card's face drawable and sound name.
	 */
	private ImageView[] optionsImages;
	private int[] selectedImages;
	private String[] selectedSounds;
	private Display display;
	/**
	 * Card back, shown on every face-down card and put back on both cards of a missed pair.
	 */
	private Bitmap quizBitmap;
	/**
	 * Reset to zero on each new board and shown in the action bar title after each pair.
	 */
	private int score = 0;

	/**
	 * Each row is one category, chosen by AppConstants.SELECTED_INDEX; initialize picks random
	 * columns from that row as card faces.
	 */
	int[][] icons = new int[][] {
			{ R.drawable.a1, R.drawable.aa1, R.drawable.i1, R.drawable.ee1,
					R.drawable.u1, R.drawable.oo1, R.drawable.ri1,
					R.drawable.ae1, R.drawable.aae1, R.drawable.o1,
					R.drawable.ow1, R.drawable.am1, R.drawable.aha1 },

			{ R.drawable.hindi_ka_deva, R.drawable.hindi_kaa_deva,
					R.drawable.hindi_ga_deva, R.drawable.hindi_gaa_deva,
					R.drawable.hindi_agna_deva, R.drawable.hindi_cha_deva,
					R.drawable.hindi_chcha_deva, R.drawable.hindi_ja_deva,
					R.drawable.hindi_jha_deva, R.drawable.hindi_nja_deva,
					R.drawable.hindi_tha_deva, R.drawable.hindi_ththa_deva,
					R.drawable.hindi_dha_deva, R.drawable.hindi_dhdha_deva,
					R.drawable.hindi_nha_deva, R.drawable.hindi_ta_deva,
					R.drawable.hindi_tta_deva, R.drawable.hindi_da_deva,
					R.drawable.hindi_dda_deva, R.drawable.hindi_na_deva,
					R.drawable.hindi_pa_deva, R.drawable.hindi_pha_deva,
					R.drawable.hindi_ba_deva, R.drawable.hindi_bha_deva,
					R.drawable.hindi_ma_deva, R.drawable.hindi_ya_deva,
					R.drawable.hindi_ra_deva, R.drawable.hindi_la_deva,
					R.drawable.hindi_va_deva, R.drawable.hindi_sa_deva,
					R.drawable.hindi_sha_deva, R.drawable.hindi_sshha_deva,
					R.drawable.hindi_ha_deva, R.drawable.hindi_ksha_deva },

			{ R.drawable.apple, R.drawable.banana, R.drawable.cherry,
					R.drawable.coconut, R.drawable.corn, R.drawable.date,
					R.drawable.fig, R.drawable.grapes, R.drawable.guava,
					R.drawable.lemon, R.drawable.mango, R.drawable.orange,
					R.drawable.papaya, R.drawable.pear, R.drawable.watermelon,
					R.drawable.pomegranate, R.drawable.strawberry,
					R.drawable.cranberry, R.drawable.jackfruit,
					R.drawable.kiwi, R.drawable.melon, R.drawable.pineapple,
					R.drawable.sweetpotato },

			{ R.drawable.beetroot, R.drawable.bittergourd, R.drawable.brinjal,
					R.drawable.capsicum, R.drawable.carrot,
					R.drawable.cauliflower, R.drawable.chilipepper,
					R.drawable.coriander, R.drawable.cucumber, R.drawable.dill,
					R.drawable.garlic, R.drawable.leek, R.drawable.onion,
					R.drawable.peas, R.drawable.greenchilli, R.drawable.potato,
					R.drawable.pumpkin, R.drawable.ridgegourd,
					R.drawable.snakegourd, R.drawable.tomato, R.drawable.yam,
					R.drawable.corn },

			{ R.drawable.bat, R.drawable.bear, R.drawable.bee, R.drawable.bull,
					R.drawable.butterfly, R.drawable.cat, R.drawable.cockroach,
					R.drawable.cow, R.drawable.crocodile, R.drawable.deer,
					R.drawable.dog, R.drawable.donkey, R.drawable.elephant,
					R.drawable.fish, R.drawable.fox, R.drawable.goat,
					R.drawable.horse, R.drawable.kangaroo, R.drawable.leopard,
					R.drawable.lion, R.drawable.monkey, R.drawable.mouse,
					R.drawable.octopus, R.drawable.pig, R.drawable.rat,
					R.drawable.snake, R.drawable.squirrel, R.drawable.tiger,
					R.drawable.wolf, R.drawable.zebra, R.drawable.woodpecker,
					R.drawable.owl, R.drawable.swallow, R.drawable.sparrow,
					R.drawable.bullock, R.drawable.caspiantern,
					R.drawable.eagle, R.drawable.flamingo, R.drawable.parrot,
					R.drawable.peacock, R.drawable.pigeon, R.drawable.woodduck },

			{ R.drawable.arm, R.drawable.beard, R.drawable.brain,
					R.drawable.chest, R.drawable.ear, R.drawable.eyes,
					R.drawable.eyebrows, R.drawable.finger, R.drawable.foot,
					R.drawable.hair, R.drawable.heart, R.drawable.kidneys,
					R.drawable.knee, R.drawable.leg, R.drawable.lips,
					R.drawable.liver, R.drawable.lungs, R.drawable.mouth,
					R.drawable.muscle, R.drawable.mustache, R.drawable.nail,
					R.drawable.neck, R.drawable.nose, R.drawable.skeleton,
					R.drawable.stomach, R.drawable.teeth, R.drawable.thumb,
					R.drawable.tongue, R.drawable.tooth },

			{ R.drawable.egg, R.drawable.rice, R.drawable.butter,
					R.drawable.brownrice, R.drawable.chicken, R.drawable.oil,
					R.drawable.cream, R.drawable.dosa, R.drawable.fish,
					R.drawable.garlicbread, R.drawable.idli, R.drawable.juice,
					R.drawable.milk, R.drawable.oats, R.drawable.oliveoil,
					R.drawable.puri, R.drawable.roti, R.drawable.samosa,
					R.drawable.sugar, R.drawable.tofu, R.drawable.vada,
					R.drawable.water, R.drawable.yogurt, R.drawable.cake,
					R.drawable.pizza, R.drawable.icecream, R.drawable.noodles,
					R.drawable.burger, R.drawable.cereal, R.drawable.paneer,
					R.drawable.chocolate, R.drawable.pasta, R.drawable.pastry,
					R.drawable.sandwich, R.drawable.soda, R.drawable.donut },

			{ R.drawable.triangle, R.drawable.rectangle, R.drawable.square,
					R.drawable.star, R.drawable.white_circle, R.drawable.circle,
					R.drawable.cross, R.drawable.diamond,
					R.drawable.rounded_rectangle, R.drawable.oval,
					R.drawable.heptagon, R.drawable.pinkheart,
					R.drawable.parallelogram },

			{ R.drawable.triangle, R.drawable.rectangle, R.drawable.square,
					R.drawable.star, R.drawable.circle, R.drawable.arrow,
					R.drawable.cross, R.drawable.diamond, R.drawable.oval,
					R.drawable.pentagon, R.drawable.heptagon,
					R.drawable.hexagon, R.drawable.octagon,
					R.drawable.parallelogram },

	};

	/**
	 * Rows line up with icons, so the same row and column give a picture's sound. Names ending in
	 * .mp3 are used as asset names as they are; other names are lowercased and given .mp3 by
	 * playSound, and empty names play nothing.
	 */
	String[][] voice = new String[][] {

			{ "a.mp3", "aa.mp3", "i.mp3", "ii.mp3", "u.mp3", "uu.mp3",
					"ri.mp3", "e.mp3", "ei.mp3",
					"o.mp3", "ou.mp3", "am.mp3", "ah.mp3", "" },

			{ "a_14.mp3", "a_15.mp3", "a_16.mp3", "a_17.mp3", "a_18.mp3",
					"a_19.mp3", "a_20.mp3", "a_21.mp3", "a_22.mp3",
					"a_23.mp3", "a_24.mp3", "a_25.mp3", "a_26.mp3",
					"a_27.mp3", "a_28.mp3", "a_29.mp3", "a_30.mp3",
					"a_31.mp3", "a_32.mp3", "a_33.mp3", "a_34.mp3",
					"a_35.mp3", "a_36.mp3", "a_37.mp3", "a_38.mp3",
					"a_39.mp3", "a_40.mp3", "a_41.mp3", "a_42.mp3",
					"a_43.mp3", "a_44.mp3", "a_45.mp3", "a_46.mp3",
					"a_47.mp3", "a_48.mp3", "a_49.mp3", "a_50.mp3",
					"a_51.mp3", "a_52.mp3", "" },

			{ "Apple", "Banana", "Cherry", "Coconut", "Corn", "Date", "Fig",
					"Grape", "Guava", "Lemon", "Mango", "Orange", "Papaya",
					"Pear", "Water Melon", "Pomegranate", "Strawberry",
					"Cranberry", "Jackfruit", "Kiwi", "Melon", "Pineapple",
					"Sweet potato"

			},

			{ "Beetroot", "Bitter Gourd", "Brinjal", "Capsicum", "Carrot",
					"Cauliflower", "Chili Pepper", "Coriander", "Cucumber",
					"Dill", "Garlic", "Leek", "Onion", "Peas", "Green Chilli",
					"Potato", "Pumpkin", "Ridge Gourd", "Snake Gourd",
					"Tomato", "Yam", "Corn" },

			{ "Bat", "Bear", "Bee", "Bull", "Butterfly", "Cat", "Cockroach",
					"Cow", "Crocodile", "Deer", "Dog", "Donkey", "Elephant",
					"Fish", "Fox", "Goat", "Horse", "Kangaroo", "Leopard",
					"Lion", "Monkey", "Mouse", "Octopus", "pig", "Rat",
					"Snake", "Squirrel", "Tiger", "Wolf", "Zebra",
					"Woodpecker", "Owl", "Swallow", "Sparrow", "Bullock",
					"Caspian Tern", "Eagle", "Flamingo", "Parrot", "Peacock",
					"Pigeon", "Wood Duck" },

			{ "Arm", "Beard", "Brain", "Chest", "Ear", "Eyes", "Eyebrows",
					"Finger", "Foot", "Hair", "Heart", "Kidneys", "Knee",
					"leg", "Lips", "Liver", "Lungs", "Mouth", "Muscle",
					"Mustache", "Nail", "Neck", "Nose", "Skeleton", "Stomach",
					"Teeth", "Thumb", "Tongue", "Tooth" },

			{ "Egg", "Rice", "Butter", "Brown Rice", "Chicken", "Oil", "Cream",
					"Dosa", "Fish", "Garlic Bread", "Idly", "Juice", "Milk",
					"Oats", "Olive Oil", "Puri", "Roti", "Samosa", "Sugar",
					"Tofu", "Vada", "Water", "Yogurt", "Cake", "Pizza",
					"Icecream", "Noodles", "Burger", "Cereal", "Paneer",
					"Chocolate", "Pasta", "Pastry", "Sandwich", "Soda",
					"Donut" },

			{ "Blue", "Green", "Yellow", "Silver", "White", "Red", "Brown",
					"Black", "Gold", "Orange", "Purple", "Pink", "Maroon", },

			{ "Triangle", "Rectangle", "Square", "Star", "Circle", "Arrow",
					"Cross", "Diamond", "Oval", "Pentagon", "Heptagon",
					"Hexagon", "Octagon", "Parallelogram" }, };

	/**
	 * lastSelectedIndex is -1 while no first card is waiting face-up; currentIndex is the card
	 * tapped last, which handler uses as the second card of the pair.
	 */
	int lastSelectedIndex = -1, currentIndex;
	/**
	 * Edge in pixels of a square card; initialize replaces the starting value to fit the screen.
	 */
	int size = 150;
	/**
	 * Cards cleared so far, counted two per match; the board is finished when it equals count.
	 */
	int totalMatched = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the views created afterwards use it.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);

		// The layout must be loaded before tl is looked up, and tl must exist before initialize
		// fills it with the first board.
		setContentView(R.layout.main1);
		tl = (TableLayout) findViewById(R.id.TableLayout03);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle(
				"Flip & Match");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		initialize();

		// Makes the hardware volume keys adjust the music stream, which carries the game's sounds.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		easy = (TextView) findViewById(R.id.easy);
		easy.setOnClickListener(this);

		medium = (TextView) findViewById(R.id.medium);
		medium.setOnClickListener(this);
		hard = (TextView) findViewById(R.id.hard);
		hard.setOnClickListener(this);
		AdView ad = (AdView) findViewById(R.id.ad);
		ad.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true)
				.build());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The item is matched later by its title rather than by an id, so this text and the test
		// in onOptionsItemSelected must stay the same.
		menu.add("Share").setIcon(R.drawable.ic_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// nextInt(10) returns 0 to 9, so about one home tap in ten opens the rating prompt
			// instead of going to HindiAlphabets.
			if (new Random().nextInt(10) == 5) {
				AdUtils adUtils = new AdUtils(this);
				adUtils.rateMe();
			} else {
				Intent i = new Intent(this, HindiAlphabets.class);
				startActivity(i);
			}
		}

		else if (item.getTitle().equals("Share")) {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			// Shares the app name as the subject and the share message as the body, through a
			// chooser.
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(
					R.string.app_name)));
		}

		// Returns true for every item, so no item is passed on for further handling.
		return true;
	}

	/**
	 * Saves nothing and does not call super, so a recreated activity starts a fresh board with the
	 * starting count of 12.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Shows a dialog that cannot be cancelled; its OK button only closes it.
	 */
	public void displayErrorMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Unable to connect to network. Please check network settings")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	protected void initialize() {
		try {
			lastSelectedIndex = -1;
			// A pair still pending from the old board then touches no card of the new one.
			currentIndex = -1;
			totalMatched = 0;
			display = getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();

			// The arrays are created again for each board, so their length always equals the
			// current count.
			optionsImages = new ImageView[count];
			selectedImages = new int[count];
			selectedSounds = new String[count];
			// Clears the previous board's rows before the new grid is built.
			tl.removeAllViews();

			int columns = 2;
			Log.d("width", "" + display.getWidth());
			Log.d("height", "" + display.getHeight());

			// Pixels per density-independent unit: 160 dpi gives 1 and 320 dpi gives 2.
			float dp = metrics.densityDpi / 160f;

			isShown = new int[count];
			for (int l = 0; l < isShown.length; l++) {
				isShown[l] = 0;
			}

			score = 0;
			// Each branch takes 120 dp off the screen height, divides the rest into rows less 20
			// dp each, divides the width less a margin among the columns, and keeps the smaller
			// value so the cards stay square.
			if (count == 8) {
				columns = 2;
				int height = (int) (display.getHeight() - 120 * dp);

				int sizey = (height / 4) - ((int) (20 * dp));
				int sizex = ((int) (display.getWidth() - 50 * dp)) / 2;

				if (sizex >= sizey) {
					sizex = sizey;
				}

				size = sizex;

			} else if (count == 12) {
				columns = 3;
				int height = (int) (display.getHeight() - 120 * dp);

				int sizey = (height / 4) - ((int) (20 * dp));
				int sizex = ((int) (display.getWidth() - 80 * dp)) / 3;

				if (sizex >= sizey) {
					sizex = sizey;
				}

				size = sizex;

			} else if (count == 20) {
				columns = 4;
				int height = (int) (display.getHeight() - 120 * dp);

				int sizey = (height / 5) - ((int) (20 * dp));
				int sizex = ((int) (display.getWidth() - 60 * dp)) / 4;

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

			// An out-of-range category falls back to row 0, so the icons and voice lookups below
			// stay in bounds; both arrays have nine rows.
			if (AppConstants.SELECTED_INDEX < 0
					|| AppConstants.SELECTED_INDEX >= icons.length) {
				AppConstants.SELECTED_INDEX = 0;
			}

			// pick distinct items, each added twice to form pairs
			while (list.size() < count - 1) {
				// Because count is even and the list grows two entries at a time, the loop stops
				// at exactly count entries. The chosen row needs at least count / 2 items, or no
				// new number can be found and the loop never ends.
				int num = rnd.nextInt(icons[AppConstants.SELECTED_INDEX].length);
				if (!list.contains(num)) {
					list.add(num);
					list.add(num);
				}
			}

			// Shuffles by handing out positions: the j-th entry of list, in pick order, goes to
			// the next free random position. For example, if list starts 5, 5 and the first two
			// draws are 7 and 2, icon 5 lands on cards 7 and 2.
			List<Integer> list1 = new ArrayList<Integer>();
			int j = 0;
			while (list1.size() < count) {
				int num = rnd.nextInt(count);
				if (!list1.contains(num)) {
					list1.add(num);
					selectedImages[num] = icons[AppConstants.SELECTED_INDEX][list
							.get(j)];
					// The same column of voice supplies the card's sound, so each face and its
					// name stay together.
					selectedSounds[num] = voice[AppConstants.SELECTED_INDEX][list
							.get(j)];
					j++;

				}
			}

			// The cache key does not include size, so once a back is cached, later boards reuse
			// that bitmap whatever their size.
			quizBitmap = ImageUtilities
					.getBitmapFromMemCache(getApplicationContext(), "mem_" + R.drawable.memory_icon);
			if (quizBitmap == null) {
				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.memory_icon);

				quizBitmap = ImageUtilities.createScaledBitmap(b,
						(int) (0.75 * size), size);
				ImageUtilities.addBitmapToMemoryCache("mem_" + R.drawable.memory_icon, quizBitmap);
				b.recycle();
			}

			for (int i = 0; i < count; i++) {

				LinearLayout ll = new LinearLayout(this);
				// Each card is an ImageButton showing the back; onClick finds the tapped card by
				// comparing the view with these buttons.
				optionsImages[i] = new ImageButton(this);
				optionsImages[i].setAdjustViewBounds(true);
				optionsImages[i].setImageBitmap(quizBitmap);
				LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(size, size);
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

				// This test closes a row after its last card: with 12 cards and 3 columns, rows
				// close after cards 3, 6, 9 and 12, and the last one leaves an empty row at the
				// end.
				if ((i + 1) % columns == 0) {
					tr1 = new TableRow(this);
					tl.addView(tr1);
				}

			}

		} catch (OutOfMemoryError e) {
			// Running out of memory while building the board restarts the app: the launch screen is
			// asked for, then the app's own process ends.
			Intent i = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			// CLEAR_TOP asks for the launch screen to be brought forward with the activities above
			// it cleared, before the process is killed.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	int[] isShown;

	@Override
	public void onClick(View view) {
		// The difficulty labels deal a new board even while a pair is pending, because their cases
		// come before the processing check.
		switch (view.getId()) {
		case R.id.easy:
			count = 8;
			initialize();
			break;
		case R.id.medium:
			count = 12;
			initialize();
			break;
		case R.id.hard:
			count = 20;
			initialize();
			break;

		default:
			// Card taps are ignored from the second flip of a pair until handler clears the flag.
			if (AppConstants.MEMORY_GAME_PROCESSING) {
				return;
			}
			for (int i = 0; i < optionsImages.length; i++) {

				// currentIndex is set before the match test, so when the tapped card is found and
				// the loop breaks, it holds that card's position for handler.
				currentIndex = i;
				if (view == optionsImages[i]) {
					// Counts every reveal of this card, the first one included, for the score
					// tiers below.
					isShown[i]++;
					AppConstants.MEMORY_GAME_PROCESSING = true;

					Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(
							getApplicationContext(),
							"mem_" + selectedImages[i]);

					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(getResources(),
								selectedImages[i]);
						Bitmap b = bitmap;
						// For the first two category rows, a face wider than 280 px is cropped to
						// its leftmost 280 px at full height, and the uncropped decode is
						// recycled.
						if (bitmap.getWidth() > 280
								&& AppConstants.SELECTED_INDEX < 2) {
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, 280,
									bitmap.getHeight(), null, false);
							if (b != null) {
								b.recycle();
							}
						}
						optionsImages[i].setImageBitmap(bitmap);
						ImageUtilities.addBitmapToMemoryCache("mem_"
								+ selectedImages[i], bitmap);
					} else {
						optionsImages[i].setImageBitmap(bitmap);
					}

					if (lastSelectedIndex != -1) {
						// Tapping the face-up first card again only reopens taps.
						if (lastSelectedIndex == i) {
							AppConstants.MEMORY_GAME_PROCESSING = false;
							break;
						}
						if (selectedImages[i] == selectedImages[lastSelectedIndex]) {
							// The tiers look at the larger reveal count of the two cards. A pair
							// found with both cards shown once each scores 1000; if one of them
							// has been shown 3 times, 500; 4 times, 100; more than that, nothing.
							if (isShown[i] <= 2
									&& isShown[lastSelectedIndex] <= 2) {
								score += 1000;
							} else if (isShown[i] <= 3
									&& isShown[lastSelectedIndex] <= 3) {
								score += 500;
							} else if (isShown[i] <= 4
									&& isShown[lastSelectedIndex] <= 4) {
								score += 100;
							}

							// The pause keeps both faces visible for half a second; the worker
							// only sleeps and posts, and handler changes the views on the main
							// thread.
							new Thread() {
								@Override
								public void run() {
									try {

										Thread.sleep(500);
										handler.sendEmptyMessage(0);

									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}.start();

							totalMatched += 2;
							if (totalMatched == count) {
								// On the last pair the shared AdUtils is created if it is still
								// null; the new board itself is dealt later in handler.
								if (AppConstants.adUtils == null) {
									AppConstants.adUtils = new AdUtils(this);
								}
								playSound("applause.mp3");
				
							} else {
								// A match that does not finish the board gets a short beep instead
								// of the applause.
								playSound("beep_s.mp3");
							}

						} else {

							// delay image

							new Thread() {
								@Override
								public void run() {
									try {

										Thread.sleep(500);
										handler.sendEmptyMessage(1);

									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}.start();
							// A miss plays its own beep; the second card's name is never spoken,
							// only the first card's.
							playSound("beep4.mp3");

						}
						break;
					} else {
						// First card of a pair: it stays face-up, its name is spoken, and taps are
						// reopened at once.
						lastSelectedIndex = i;

						playSound(selectedSounds[i]);
						AppConstants.MEMORY_GAME_PROCESSING = false;
						break;
					}
				}

			}

			break;
		}
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so its messages are
	 * handled there. Message 0 removes a matched pair and message 1 turns a missed pair face-down.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// Matched cards are made invisible rather than removed, so they keep their place
				// and the grid keeps its shape.
				if (currentIndex >= 0 && currentIndex < optionsImages.length)
					optionsImages[currentIndex].setVisibility(View.INVISIBLE);
				if (lastSelectedIndex >= 0
						&& lastSelectedIndex < optionsImages.length)
					optionsImages[lastSelectedIndex]
							.setVisibility(View.INVISIBLE);
				lastSelectedIndex = -1;

				// After the last pair the score is shown in a centred long toast, and a new board
				// with the same count is dealt.
				if (totalMatched == count) {
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast1,
							(ViewGroup) findViewById(R.id.toast_layout_root));

					TextView tv = (TextView) layout.findViewById(R.id.tvToast);
					
					Toast toast = new Toast(MemoryGame.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setView(layout);
					tv.setTextAppearance(MemoryGame.this, R.style.ButtonLargeText);
					tv.setBackgroundResource(R.drawable.bg_yellow);
					tv.setText("" + score);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
					initialize();
				}

				break;

			case 1:

				// Skipped when a new board has reset lastSelectedIndex to -1 in the meantime.
				if (lastSelectedIndex != -1) {

					optionsImages[lastSelectedIndex].setImageBitmap(quizBitmap);
					optionsImages[currentIndex].setImageBitmap(quizBitmap);
					lastSelectedIndex = -1;
				}
				break;

			default:
				break;
			}
			// Reached after either message, even when a new board dropped the pair. Clearing the
			// flag here lets taps through again.
			getSupportActionBar().setTitle("Memory Game:" + score);

			AppConstants.MEMORY_GAME_PROCESSING = false;
		}
	};

	public void playSound(String sound) {
		// Blank names, such as the empty entries that end some voice rows, play nothing and leave
		// the current clip running.
		if (sound.trim().length() == 0)
			return;

		try {
			// Any previous clip is stopped first so that sounds never overlap; if the player has
			// already been released, stop throws, and the catch ignores it.
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		} catch (Exception e) {
			// if not initiated.
		}

		// Names without an .mp3 ending are lowercased and suffixed, so Water Melon looks for the
		// asset water melon.mp3.
		if (!sound.endsWith(".mp3")) {
			sound = sound.toLowerCase() + ".mp3";
		}
		try {
			// openFd needs the asset to be stored uncompressed in the package; the start offset
			// and length pick the clip out of the package file.
			descriptor = getAssets().openFd(sound);
			long start = descriptor.getStartOffset();
			long end = descriptor.getLength();

			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start,
					end);
			descriptor.close();
			// prepare blocks until the clip is ready, then start plays it; an IOException from any
			// step is only printed.
			mMediaPlayer.prepare();

			mMediaPlayer.start();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player so its resources are freed when the activity is destroyed.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

}
