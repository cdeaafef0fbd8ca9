/*
 * Runs a picture quiz: each round shows four distinct random pictures from one category row, plays
 * the sound for one target, and waits for a tap on the matching tile. The category comes from the
 * shared static AppConstants.SELECTED_INDEX, which indexes the parallel icons, labels and titles
 * arrays. initGrid fills mThumbIds, options and selected, builds a fresh QuizAdapter that reads
 * those arrays, and starts the target sound through playSound. onItemClick judges taps, blanks
 * wrong tiles and, on a correct tap, posts initGridRunnable to start the next round after a delay.
 * One MediaPlayer field is stopped, released and replaced for each sound played.
 */
package com.velmedex.hindilanguage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import java.util.Locale;
import java.util.Random;

/**
 * Acts as its own listener for grid taps, the refresh button, touches, media completion and TTS
 * initialisation, so all of these read and write the same round-state fields.
 */
public class Quiz extends SherlockActivity implements AdapterView.OnItemClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, TextToSpeech.OnInitListener, View.OnClickListener
{
	/**
	 * Request code linking the voice-data check launched in initialize to its branch in
	 * onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	/**
	 * Scale from dp to pixels, set in onCreate as densityDpi / 160; a 480 dpi screen gives 3.0, so
	 * a 110 dp column becomes 330 px.
	 */
	float dp;
	GridView gridView;
	private QuizAdapter quizAdapter;
	ImageView letterImage;
	LinearLayout ll;
	ImageView[] numbersView;
	/**
	 * The single player for every sound; playSound, initGrid and onClick release the old one
	 * before replacing it, and onDestroy releases the last.
	 */
	MediaPlayer player;

	Random generator;
	ImageView refresh;
	int clickCount = 0;
	private TableLayout tl;
	private TableRow tr1;
	/**
	 * Picture resource ids per category; the row is chosen by AppConstants.SELECTED_INDEX and
	 * initGrid picks four distinct columns from it, so every row needs at least four entries or
	 * that picking loop never ends.
	 */
	int[][] icons = new int[][] {
			// Vowels and consonants
			{ R.drawable.a1, R.drawable.aa1, R.drawable.i1, R.drawable.ee1, R.drawable.u1, R.drawable.oo1, R.drawable.ri1, R.drawable.ae1, R.drawable.aae1, R.drawable.o1, R.drawable.ow1, R.drawable.am1,
					R.drawable.aha1 },

			{ R.drawable.hindi_ka_deva, R.drawable.hindi_kaa_deva, R.drawable.hindi_ga_deva, R.drawable.hindi_gaa_deva, R.drawable.hindi_cha_deva, R.drawable.hindi_chcha_deva, R.drawable.hindi_ja_deva,
					R.drawable.hindi_jha_deva, R.drawable.hindi_nja_deva, R.drawable.hindi_tha_deva, R.drawable.hindi_ththa_deva, R.drawable.hindi_dha_deva, R.drawable.hindi_dhdha_deva, R.drawable.hindi_na_deva,
					R.drawable.hindi_ta_deva, R.drawable.hindi_tta_deva, R.drawable.hindi_da_deva, R.drawable.hindi_dda_deva, R.drawable.hindi_nha_deva, R.drawable.hindi_pa_deva, R.drawable.hindi_pha_deva,
					R.drawable.hindi_ba_deva, R.drawable.hindi_bha_deva, R.drawable.hindi_ma_deva, R.drawable.hindi_ya_deva, R.drawable.hindi_ra_deva, R.drawable.hindi_la_deva, R.drawable.hindi_va_deva,
					R.drawable.hindi_sa_deva, R.drawable.hindi_sha_deva, R.drawable.hindi_sshha_deva, R.drawable.hindi_ha_deva, R.drawable.hindi_ksha_deva },

			// Fruits
			{ R.drawable.apple, R.drawable.banana, R.drawable.cherry, R.drawable.coconut, R.drawable.corn, R.drawable.date, R.drawable.fig, R.drawable.grapes, R.drawable.guava, R.drawable.lemon, R.drawable.mango,
					R.drawable.orange, R.drawable.papaya, R.drawable.pear, R.drawable.watermelon, R.drawable.pomegranate, R.drawable.strawberry, R.drawable.cranberry, R.drawable.jackfruit, R.drawable.kiwi,
					R.drawable.melon, R.drawable.pineapple, R.drawable.sweetpotato },

			// Vegetables
			{ R.drawable.beetroot, R.drawable.bittergourd, R.drawable.brinjal, R.drawable.capsicum, R.drawable.carrot, R.drawable.cauliflower, R.drawable.chilipepper, R.drawable.coriander, R.drawable.cucumber,
					R.drawable.dill, R.drawable.garlic, R.drawable.leek, R.drawable.onion, R.drawable.peas, R.drawable.greenchilli, R.drawable.potato, R.drawable.pumpkin, R.drawable.ridgegourd,
					R.drawable.snakegourd, R.drawable.tomato, R.drawable.yam, R.drawable.corn },

			// Animals
			{ R.drawable.bat, R.drawable.bear, R.drawable.bee, R.drawable.bull, R.drawable.butterfly, R.drawable.cat, R.drawable.cockroach, R.drawable.cow, R.drawable.crocodile, R.drawable.deer, R.drawable.dog,
					R.drawable.donkey, R.drawable.elephant, R.drawable.fish, R.drawable.fox, R.drawable.goat, R.drawable.horse, R.drawable.kangaroo, R.drawable.leopard, R.drawable.lion, R.drawable.monkey,
					R.drawable.mouse, R.drawable.octopus, R.drawable.pig, R.drawable.rat, R.drawable.snake, R.drawable.squirrel, R.drawable.tiger, R.drawable.wolf, R.drawable.zebra, R.drawable.woodpecker, R.drawable.owl,
					R.drawable.swallow, R.drawable.sparrow, R.drawable.bullock, R.drawable.caspiantern, R.drawable.eagle, R.drawable.flamingo, R.drawable.parrot, R.drawable.peacock, R.drawable.pigeon,
					R.drawable.woodduck },

			// Body Parts
			{ R.drawable.arm, R.drawable.beard, R.drawable.brain, R.drawable.chest, R.drawable.ear, R.drawable.eyes, R.drawable.eyebrows, R.drawable.finger, R.drawable.foot, R.drawable.hair, R.drawable.heart,
					R.drawable.kidneys, R.drawable.knee, R.drawable.leg, R.drawable.lips, R.drawable.liver, R.drawable.lungs, R.drawable.mouth, R.drawable.muscle, R.drawable.mustache, R.drawable.nail,
					R.drawable.neck, R.drawable.nose, R.drawable.skeleton, R.drawable.stomach, R.drawable.teeth, R.drawable.thumb, R.drawable.tongue, R.drawable.tooth },

			// Food
			{ R.drawable.egg, R.drawable.rice, R.drawable.butter, R.drawable.brownrice, R.drawable.chicken, R.drawable.oil, R.drawable.cream, R.drawable.dosa, R.drawable.fish, R.drawable.garlicbread,
					R.drawable.idli, R.drawable.juice, R.drawable.milk, R.drawable.oats, R.drawable.oliveoil, R.drawable.puri, R.drawable.roti, R.drawable.samosa, R.drawable.sugar, R.drawable.tofu, R.drawable.vada,
					R.drawable.water, R.drawable.yogurt, R.drawable.cake, R.drawable.pizza, R.drawable.icecream, R.drawable.noodles, R.drawable.burger, R.drawable.cereal, R.drawable.paneer,
					R.drawable.chocolate, R.drawable.pasta, R.drawable.pastry, R.drawable.sandwich, R.drawable.soda, R.drawable.donut },

			// Colors
			{ R.drawable.triangle, R.drawable.rectangle, R.drawable.square, R.drawable.star, R.drawable.white_circle, R.drawable.circle, R.drawable.cross, R.drawable.diamond, R.drawable.rounded_rectangle,
					R.drawable.oval, R.drawable.heptagon, R.drawable.pinkheart, R.drawable.parallelogram },

			// Shapes
			{ R.drawable.triangle, R.drawable.rectangle, R.drawable.square, R.drawable.star, R.drawable.circle, R.drawable.arrow, R.drawable.cross, R.drawable.diamond, R.drawable.oval, R.drawable.pentagon,
					R.drawable.heptagon, R.drawable.hexagon, R.drawable.octagon, R.drawable.parallelogram }

	};

	/**
	 * Sound names parallel to icons: labels[row][col] is the sound for icons[row][col]. Entries
	 * already ending in .mp3 are used as asset names directly; other words are lowercased and
	 * suffixed by playSound, so Fruits column 14, "Water Melon", becomes "water melon.mp3".
	 */
	String[][] labels = new String[][] {

	// Vowels and consonants
			{ "a_1.mp3", "a_2.mp3", "a_3.mp3", "a_4.mp3", "a_5.mp3", "a_6.mp3", "a_7.mp3", "a_8.mp3", "a_9.mp3", "a_10.mp3", "a_11.mp3", "a_12.mp3", "a_13.mp3", "" },
			// Vowels and consonants
			{ "a_14.mp3", "a_15.mp3", "a_16.mp3", "a_17.mp3", "a_19.mp3", "a_20.mp3", "a_21.mp3", "a_22.mp3", "a_23.mp3", "a_24.mp3", "a_25.mp3", "a_26.mp3", "a_27.mp3", "a_28.mp3", "a_29.mp3", "a_30.mp3",
					"a_31.mp3", "a_32.mp3", "a_33.mp3", "a_34.mp3", "a_35.mp3", "a_36.mp3", "a_37.mp3", "a_38.mp3", "a_39.mp3", "a_40.mp3", "a_41.mp3", "a_42.mp3", "a_43.mp3", "a_44.mp3", "a_45.mp3",
					"a_46.mp3", "a_47.mp3", "a_48.mp3", "a_49.mp3", "a_50.mp3", "a_51.mp3", "a_52.mp3", "" },

			// Fruits
			{ "Apple", "Banana", "Cherry", "Coconut", "Corn", "Date", "Fig", "Grape", "Guava", "Lemon", "Mango", "Orange", "Papaya", "Pear", "Water Melon", "Pomegranate", "Strawberry", "Cranberry", "Jackfruit",
					"Kiwi", "Melon", "Pineapple", "Sweet potato" },

			// Vegetables
			{ "Beetroot", "Bitter Gourd", "Brinjal", "Capsicum", "Carrot", "Cauliflower", "Chili Pepper", "Coriander", "Cucumber", "Dill", "Garlic", "Leek", "Onion", "Peas", "Green Chilli", "Potato",
					"Pumpkin", "Ridge Gourd", "Snake Gourd", "Tomato", "Yam", "Corn" },

			// Animals
			{ "Bat", "Bear", "Bee", "Bull", "Butterfly", "Cat", "Cockroach", "Cow", "Crocodile", "Deer", "Dog", "Donkey", "Elephant", "Fish", "Fox", "Goat", "Horse", "Kangaroo", "Leopard", "Lion", "Monkey",
					"Mouse", "Octopus", "pig", "Rat", "Snake", "Squirrel", "Tiger", "Wolf", "Zebra", "Woodpecker", "Owl", "Swallow", "Sparrow", "Bullock", "Caspian Tern", "Eagle", "Flamingo", "Parrot",
					"Peacock", "Pigeon", "Wood Duck" },

			// Body Parts
			{ "Arm", "Beard", "Brain", "Chest", "Ear", "Eyes", "Eyebrows", "Finger", "Foot", "Hair", "Heart", "Kidneys", "Knee", "leg", "Lips", "Liver", "Lungs", "Mouth", "Muscle", "Mustache", "Nail", "Neck",
					"Nose", "Skeleton", "Stomach", "Teeth", "Thumb", "Tongue", "Tooth" },

			// Food
			{ "Egg", "Rice", "Butter", "Brown Rice", "Chicken", "Oil", "Cream", "Dosa", "Fish", "Garlic Bread", "Idly", "Juice", "Milk", "Oats", "Olive Oil", "Puri", "Roti", "Samosa", "Sugar", "Tofu", "Vada",
					"Water", "Yogurt", "Cake", "Pizza", "Icecream", "Noodles", "Burger", "Cereal", "Paneer", "Chocolate", "Pasta", "Pastry", "Sandwich", "Soda", "Donut" },

			{ "Blue", "Green", "Yellow", "Silver", "White", "Red", "Brown", "Black", "Gold", "Orange", "Purple", "Pink", "Maroon" },

			{ "Triangle", "Rectangle", "Square", "Star", "Circle", "Arrow", "Cross", "Diamond", "Oval", "Pentagon", "Heptagon", "Hexagon", "Octagon", "Parallelogram" }

	};

	/**
	 * Action-bar title per category row, read once in onCreate.
	 */
	String[] titles = new String[] { "Quiz - Vowels", // Vowels
			"Quiz - Consonants",// Consonants
			"Fruits", // Fruits
			"Vegetables", // Vegetables
			"Animals", // Animals
			"Body Parts", // Body Parts
			"Food", // Food
			"Colours", "Shapes" };
	/**
	 * Drawable ids of the four tiles on screen, in grid order; a wrongly tapped slot is
	 * overwritten with R.drawable.empty.
	 */
	int[] mThumbIds = new int[4];
	/**
	 * Column in the current row for each tile, used to look up that tile's sound in labels.
	 */
	int[] options = new int[4];
	/**
	 * Grid position (0 to 3) of the target tile, redrawn at random each round.
	 */
	int selected = 2;
	Toast toast;
	/**
	 * Taps on any tile in the current round; reset by initGrid and read by onItemClick to tell a
	 * first-try answer from a later one.
	 */
	int count = 0;

	/**
	 * Created only after a passing voice-data check in onActivityResult; shut down in onPause.
	 */
	private TextToSpeech mTts = null;
	TextView tv = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.quiz_grid);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		dp = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
		letterImage = (ImageView) findViewById(R.id.letter_image);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		tl = (TableLayout) findViewById(R.id.TableLayout03);
		toast = new Toast(this);
		generator = new Random();
		// finish() only marks the activity to close; setup still runs, and initGrid falls back to
		// row 0 if the index is out of range.
		if (icons == null || icons.length < AppConstants.SELECTED_INDEX || AppConstants.SELECTED_INDEX < 0)
			finish();
		gridView = (GridView) findViewById(R.id.grid_view);
		// Sizes are dp values scaled by dp; with AUTO_FIT the grid fits as many 110 dp columns as
		// the width allows and stretches them to fill it.
		gridView.setColumnWidth((int) (110 * dp));
		gridView.setHorizontalSpacing((int) (20 * dp));
		gridView.setVerticalSpacing((int) (40 * dp));
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setOnItemClickListener(this);
		// Builds the first round before the ad and action bar are set up, so the target sound
		// starts at once.
		initGrid();
		AdView ad = (AdView) findViewById(R.id.ad);
		// Marks the ad request as child-directed before loading it into the layout's AdView.
		AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
		ad.loadAd(adRequest);
		getSupportActionBar().setTitle(titles[AppConstants.SELECTED_INDEX]);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Hardware volume keys then adjust the media stream that MediaPlayer uses.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	boolean firstTime = true;

	@Override
	public void onResume()
	{
		super.onResume();
		firstTime = true;
		// Closes the quiz if, on returning to the foreground, the shared index points outside
		// icons.
		if (!(AppConstants.SELECTED_INDEX >= 0 && AppConstants.SELECTED_INDEX < icons.length))
			finish();
	}

	/**
	 * Stores nothing, so a recreated activity starts a new random round from onCreate instead of
	 * restoring the old one.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{

	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (mTts != null)
			mTts.shutdown();
	}

	/**
	 * On a cache hit for imageKey the cached picture is shown; on a miss resId is decoded from
	 * resources, shown, and added to the cache under the same key, so later getView calls for that
	 * resource skip decoding.
	 */
	public void loadBitmap(String imageKey, int resId, ImageView imageView)
	{
		final Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(getApplicationContext(), imageKey);
		if (bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		}
		else
		{
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.outHeight = 100;
			options.outWidth = 100;
			final Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId, options);
			imageView.setImageBitmap(bmp);
			ImageUtilities.addBitmapToMemoryCache(imageKey, bmp);
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops a pending next-round post so initGrid does not run against a destroyed activity
		// after a correct answer.
		handler.removeCallbacks(initGridRunnable);
		if (player != null)
			player.release();
	}

	private Handler handler = new Handler();

	private void initGrid()
	{
		// Falls back to the first row instead of indexing past icons.
		if (!(AppConstants.SELECTED_INDEX >= 0 && AppConstants.SELECTED_INDEX < icons.length))
		{
			AppConstants.SELECTED_INDEX = 0;
		}

		// Draws random columns until four distinct ones are kept; the contains check rejects
		// repeats. For a 13-entry row the loop might keep 5, 2, 9, 0, filling options with those
		// columns and mThumbIds with their drawables.
		List<Integer> demoList = new ArrayList<Integer>();
		int k = 0;
		while (demoList.size() < 4)
		{
			int num = generator.nextInt(icons[AppConstants.SELECTED_INDEX].length);
			if (!demoList.contains(num))
			{
				demoList.add(num);
				mThumbIds[k] = icons[AppConstants.SELECTED_INDEX][num];
				options[k] = num;
				k++;
			}
		}
		// Target tile position; options[selected] maps it back to the row column whose sound
		// plays, e.g. selected = 2 gives column 9 above.
		selected = generator.nextInt(4);
		count = 0;
		// A new adapter makes the grid redraw all four tiles from the refilled mThumbIds.
		quizAdapter = new QuizAdapter(this);
		gridView.setAdapter(quizAdapter);
		letterImage.setVisibility(View.GONE);
		tl.setVisibility(View.GONE);
		// Any exception from stopping or releasing the previous player is ignored so round setup
		// continues.
		try
		{
			if (player != null && player.isPlaying())
				player.stop();
			if (player != null)
				player.release();
		}
		catch (Exception e)
		{
		}
		player = new MediaPlayer();
		// Announces the target; for row 0 with target column 9 this plays "a_10.mp3".
		playSound(labels[AppConstants.SELECTED_INDEX][options[selected]]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The title "Share" is also what onOptionsItemSelected matches on, so the two strings must
		// stay identical.
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The action-bar home icon starts HindiAlphabets with a plain intent.
		if (item.getItemId() == android.R.id.home)
		{
			Intent i = new Intent(Quiz.this, HindiAlphabets.class);
			startActivity(i);
		}
		else if (item.getTitle().equals("Share"))
		{
			// Offers the app name and share message to apps accepting a text/html send, through a
			// chooser.
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		// Reports every item as handled, including ones matching neither branch.
		return true;
	}

	public void playSound(String soundName)
	{

		// Blank names return before touching the player, so the current sound keeps playing.
		if (soundName.trim().length() == 0)
			return;

		// Bare words become lowercase asset names, e.g. "Cat" becomes "cat.mp3".
		if (!soundName.endsWith(".mp3"))
			soundName = soundName.toLowerCase() + ".mp3";
		if (player != null)
		{
			player.stop();
			player.release();
		}

		try
		{
			// start and length locate this file's bytes within the descriptor, and setDataSource
			// reads only that range.
			AssetFileDescriptor afd = getAssets().openFd(soundName);
			long start = afd.getStartOffset();
			long end = afd.getLength();

			player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), start, end);
			// The descriptor may be closed once setDataSource returns; prepare then blocks until
			// the sound is ready, and start plays it.
			afd.close();
			player.prepare();
			player.start();
		}
		catch (IOException e)
		{
			// A missing asset or an I/O error in opening or preparing is only logged, and no sound
			// plays.
			e.printStackTrace();
		}
	}

	/**
	 * Recycles the bitmaps behind the grid's child ImageViews. getChildAt returns only attached
	 * views, so missing children stay null and are skipped; a recycled bitmap cannot be drawn
	 * again, so this suits only a grid no longer on screen.
	 */
	private void bitmapRecycle()
	{
		int count = gridView.getCount();
		ImageView iv[] = new ImageView[count];
		int i;
		for (i = 0; i < count; i++)
		{
			iv[i] = (ImageView) gridView.getChildAt(i);
		}
		for (i = 0; i < count; i++)
		{
			if (iv[i] != null)
			{
				// Detaches the drawable from its view before its bitmap is recycled.
				iv[i].getDrawable().setCallback(null);
				// Assumes each tile drawable is a BitmapDrawable, as set by loadBitmap through
				// setImageBitmap.
				Bitmap bitmap = ((BitmapDrawable) iv[i].getDrawable()).getBitmap();
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
				Log.d("####", "Destroy images");
			}
		}
	}

	// Handler for the grid pattern after a correct response of the user
	Runnable initGridRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (gridView != null)
			{
			}
			initGrid();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The grid holds four tiles, so this only guards against positions beyond them.
		if (position < 4)
		{
			if (position == selected)
			{
				// Applause only for a correct first tap. A correct answer after misses gets "good
				// job". The next round comes once the sound has had its time.
				long delay = 2000;
				if (count == 0)
				{
					try
					{
						playSound("applause.mp3");
						delay = 3000;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					playSound("good_job.mp3");
				}

				// Posts the next round: 3000 ms after applause, 2000 ms after good_job.
				handler.postDelayed(initGridRunnable, delay);
			}
			else
			{
				// A wrong tile is swapped for the empty drawable and the grid refreshed, so it
				// stays blank for the rest of the round; tapping it again counts as another miss.
				playSound("beep4.mp3");
				mThumbIds[position] = R.drawable.empty;
				quizAdapter.notifyDataSetChanged();
			}
			// Every tap on a tile counts, right or wrong, so any later correct tap in the round
			// gets good_job.
			count++;
		}
	}

	/**
	 * Reports every touch as consumed by returning true.
	 */
	public boolean onTouch(View v, MotionEvent mv)
	{
		return true;
	}

	/**
	 * Shows the four ids in mThumbIds, reading the outer fields directly, so changing them and
	 * calling notifyDataSetChanged is enough to redraw.
	 */
	public class QuizAdapter extends BaseAdapter
	{
		static final int VIDEO_COVER_HEIGHT = 120;
		static final int VIDEO_COVER_WIDTH = 120;
		private Context mContext;

		public QuizAdapter(Context c)
		{
			mContext = c;
		}

		public int getCount()
		{
			// Always 4, the length of mThumbIds.
			return mThumbIds.length;
		}

		public Object getItem(int position)
		{
			return mThumbIds[position];
		}

		public long getItemId(int position)
		{
			// Every item shares id 0; taps are matched by position, not id.
			return 0;
		}

		// create a new ImageView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Builds a fresh ImageView on each call instead of reusing convertView, so each redraw
			// goes through loadBitmap's cache.
			ImageView imageView = new ImageView(mContext);

			// Tile side is 120 dp, or 90 dp for rows 0 and 5; at dp = 2.0 that is 240 px or 180
			// px.
			int size = (int) (VIDEO_COVER_HEIGHT * dp);
			if (AppConstants.SELECTED_INDEX == 0 || AppConstants.SELECTED_INDEX == 5)
			{
				size = (int) (90 * dp);
			}

			imageView.setMaxWidth(size);
			imageView.setMaxHeight(size);

			// Cache key is the resource id with an "item_" prefix, so a drawable appearing in two
			// rows shares one cached bitmap.
			Quiz.this.loadBitmap("item_" + mThumbIds[position], mThumbIds[position], imageView);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			return imageView;
		}

		/**
		 * Draws a filled circle of radius 50 px centred in a 120 x 120 bitmap, treating
		 * mThumbIds[position] as an ARGB colour rather than a resource id.
		 */
		private Bitmap getColorImage(int position)
		{
			Bitmap bmp = Bitmap.createBitmap(VIDEO_COVER_WIDTH, VIDEO_COVER_HEIGHT, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			Paint paint = new Paint();
			paint.setColor(mThumbIds[position]);
			c.drawCircle(VIDEO_COVER_WIDTH / 2, VIDEO_COVER_HEIGHT / 2, VIDEO_COVER_WIDTH / 2 - 10, paint);
			return bmp;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Handles the answer to the voice-data check started by initialize.
		if (requestCode == MY_DATA_CHECK_CODE)
		{
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
			{
				// success, create the TTS instance
				mTts = new TextToSpeech(this, this);
				mTts.setLanguage(Locale.US);

			}
			else
			{
				// missing data, install it
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				// The dialog cannot be cancelled with back; Yes opens the TTS data installer and
				// No records the refusal.
				dialog.setMessage(getResources().getString(R.string.ttsinstall)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						Intent installIntent = new Intent();
						installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
						startActivity(installIntent);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Stops initialize from launching the data check again for this activity
						// instance.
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

	protected boolean downloadtts = true;

	/**
	 * Starts the voice-data check whose answer arrives in onActivityResult, unless the install was
	 * declined.
	 */
	protected void initialize()
	{
		if (downloadtts)
		{
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}
	}

	@Override
	public void onInit(int status)
	{
		// Speaks "Quiz Time" with queue mode 0, which flushes anything already queued.
		if (status == TextToSpeech.SUCCESS)
		{
			if (mTts != null)
				mTts.speak("Quiz Time", 0, null);
		}
		else if (status == TextToSpeech.ERROR)
		{
			// Shows the target's label as text instead, e.g. Select "Cat". Text-To-Speech Not
			// working, then shows the toast for the long duration.
			tv.setText("Select \"" + labels[AppConstants.SELECTED_INDEX][options[selected]] + "\". Text-To-Speech Not working");
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Replays the target sound when a playback reports completion, and clears firstTime.
		playSound(labels[AppConstants.SELECTED_INDEX][options[selected]]);
		firstTime = false;
	}

	@Override
	public void onClick(View v)
	{
		// Refresh button: any exception from stopping or releasing is ignored, then the current
		// target sound replays while the round itself stays unchanged.
		try
		{
			if (player != null && player.isPlaying())
				player.stop();
			if (player != null)
				player.release();
		}
		catch (Exception e)
		{
		}
		player = new MediaPlayer();
		playSound(labels[AppConstants.SELECTED_INDEX][options[selected]]);
	}

}
