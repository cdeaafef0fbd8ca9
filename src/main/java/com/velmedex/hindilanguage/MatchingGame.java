/*
 * Runs a picture-to-word matching round: a random set of words is drawn from a pool of indexes
 * into the parallel word and picture arrays, one grid shows each word with a draggable picture in
 * shuffled order, and the other grid shows the matching second pictures in draw order as drop
 * targets. onCreate draws the first round into options and list, and onResume builds the two grid
 * adapters from them. A drag started by MyTouchListener is judged by MyDragListener, which counts
 * drops and matches, plays feedback sounds and adds to the score when the round is complete. The
 * next button draws a fresh round from what is left of the pool, refilling it and resetting the
 * score once fewer than a round's worth of indexes remain. playSound is shared by every click and
 * drop path and keeps one MediaPlayer alive at a time.
 */
package com.velmedex.hindilanguage;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Activity holding all game state; the inner adapters and listeners read and write its fields
 * directly, so a round's data lives in options, list, objectList, attempts and count.
 */
@SuppressLint("NewApi")
public class MatchingGame extends SherlockActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		MediaPlayer.OnCompletionListener {
	private static final int MY_DATA_CHECK_CODE = 1;
	private ImageView next;
	private  GridView gridView1;
	private  GridView gridView2;
	private  HomeImageAdapter1 gridAdapter1;
	private HomeImageAdapter2 gridAdapter2;
	/**
	 * Only ever reset to 0 when a drag ends.
	 */
	int letterIndex = 0;
	/**
	 * Drops made in the current round, right or wrong; attempts minus count is the number of wrong
	 * drops.
	 */
	int attempts=0;
	int score = 0; 
	int wordLength = 0;
	private Context context;
	boolean mTtsInit = false;
	int clkCount;
	private AdView ad;
	/**
	 * The current round's indexes in shuffled order, read by the draggable word grid.
	 */
	List<Integer> list;
	private Random generator;
	/**
	 * Pool of indexes not yet used in a round; indexes are removed as they are drawn, so words do
	 * not repeat until the pool is refilled.
	 */
	Vector objectList;
	/**
	 * The current round's indexes in draw order, read by the drop-target grid; its size is fixed
	 * at numItems when onCreate allocates it.
	 */
	int[] options;
	/**
	 * First menu item, whose title the drop listener rewrites with the new score.
	 */
	MenuItem scoreItem;
	private MediaPlayer mMediaPlayer;
	/**
	 * Words for every pool index; images and images1 are read with the same index, and a drop is
	 * judged by comparing these strings, so two indexes holding the same word match each other.
	 */
	String[] letters = { "Apple", "Banana", "Cherry", "Coconut","Corn","Date","Fig","Grape","Guava","Lemon","Mango","Orange","Papaya","Pear","Water Melon","Pomegranate","Strawberry","Cranberry","Jackfruit","Kiwi","Melon","Pineapple",
			"Sweet potato","Beetroot","Bitter Gourd","Brinjal","Capsicum","Carrot","Cauliflower","Chili Pepper","Coriander","Cucumber","Dill","Garlic","Leek","Onion","Peas","Green Chilli","Potato","Pumpkin","Ridge Gourd","Snake Gourd","Tomato","Yam","Corn",
		"Bat","Bear","Bee","Bull","Butterfly","Cat","Cockroach","Cow","Crocodile","Deer","Dog","Donkey","Elephant","Fish","Fox","Goat","Horse","Kangaroo","Leopard","Lion",
		"Monkey","Mouse","Octopus","pig","Rat","Snake","Squirrel","Tiger","Wolf","Zebra","Woodpecker","Owl","Swallow","Sparrow",	"Bullock","Caspian Tern","Eagle","Flamingo","Parrot","Peacock","Pigeon","Wood Duck",
		"Arm","Beard","Brain","Chest","Ear","Eyes","Eyebrows","Finger","Foot","Hair","Heart","Kidneys","Knee","leg","Lips","Liver","Lungs","Mouth","Muscle","Mustache","Nail","Neck","Nose","Skeleton","Stomach","Teeth","Thumb","Tongue","Tooth",
		"Egg","Rice","Butter","Brown Rice","Chicken","Oil","Cream","Dosa","Fish","Garlic Bread","Idly","Juice","Milk","Oats","Olive Oil","Puri","Roti","Samosa","Sugar","Tofu","Vada","Water","Yogurt",
		"Cake","Pizza","Icecream","Noodles","Burger","Cereal","Paneer","Chocolate","Pasta","Pastry","Sandwich","Soda","Donut",
		"Blue","Green","Yellow","Silver","White","Red","Brown","Black","Gold","Orange","Purple","Pink","Maroon",
		"Triangle","Rectangle","Square","Star","Circle","Arrow","Cross","Diamond","Oval","Pentagon","Heptagon","Hexagon","Octagon","Parallelogram"
		};
	
	/**
	 * Base names of the mp3 assets played when a round is completed.
	 */
	String[] praises = {"greatjob","excellent","welldone","verygood","awesome","superduper"};
	int[] images = { R.drawable.apple, R.drawable.banana, R.drawable.cherry, R.drawable.coconut , R.drawable.corn , R.drawable.date , R.drawable.fig , R.drawable.grapes , R.drawable.guava , R.drawable.lemon , R.drawable.mango, R.drawable.orange
			, R.drawable.papaya, R.drawable.pear, R.drawable.watermelon, R.drawable.pomegranate, R.drawable.strawberry, R.drawable.cranberry, R.drawable.jackfruit
			, R.drawable.kiwi, R.drawable.melon, R.drawable.pineapple, R.drawable.sweetpotato, R.drawable.beetroot, R.drawable.bittergourd, R.drawable.brinjal, R.drawable.capsicum
			, R.drawable.carrot, R.drawable.cauliflower, R.drawable.chilipepper, R.drawable.coriander, R.drawable.cucumber,  R.drawable.dill, R.drawable.garlic, R.drawable.leek, R.drawable.onion
			, R.drawable.peas, R.drawable.greenchilli, R.drawable.potato, R.drawable.pumpkin, R.drawable.ridgegourd, R.drawable.snakegourd, R.drawable.tomato, R.drawable.yam, R.drawable.corn
			, R.drawable.bat,R.drawable.bear, R.drawable.bee,R.drawable.bull  , R.drawable.butterfly  , R.drawable.cat  , R.drawable.cockroach  ,R.drawable.cow  ,R.drawable.crocodile  ,R.drawable.deer 
			, R.drawable.dog  ,R.drawable.donkey  ,R.drawable.elephant  ,R.drawable.fish  ,R.drawable.fox  , R.drawable.goat  ,R.drawable.horse  , R.drawable.kangaroo  ,R.drawable.leopard  ,R.drawable.lion,R.drawable.monkey
			, R.drawable.mouse  ,R.drawable.octopus  ,R.drawable.pig ,R.drawable.rat  ,R.drawable.snake  ,R.drawable.squirrel  ,R.drawable.tiger  ,R.drawable.wolf  ,R.drawable.zebra  ,R.drawable.woodpecker ,R.drawable.owl
			,R.drawable.swallow ,R.drawable.sparrow, R.drawable.bullock, R.drawable.caspiantern, R.drawable.eagle, R.drawable.flamingo, R.drawable.parrot, R.drawable.peacock, R.drawable.pigeon, R.drawable.woodduck
			,R.drawable.arm, R.drawable.beard, R.drawable.brain, R.drawable.chest, R.drawable.ear, R.drawable.eyes, R.drawable.eyebrows, R.drawable.finger, R.drawable.foot  ,R.drawable.hair,R.drawable.heart
			,R.drawable.kidneys,R.drawable.knee  ,R.drawable.leg ,R.drawable.lips  ,R.drawable.liver  ,R.drawable.lungs  ,R.drawable.mouth  ,R.drawable.muscle  ,R.drawable.mustache,R.drawable.nail
			,R.drawable.neck ,R.drawable.nose  ,R.drawable.skeleton  ,R.drawable.stomach  ,R.drawable.teeth  ,R.drawable.thumb  ,R.drawable.tongue  ,R.drawable.tooth

			,R.drawable.egg,R.drawable.rice,R.drawable.butter,R.drawable.brownrice,R.drawable.chicken,R.drawable.oil,R.drawable.cream,R.drawable.dosa,R.drawable.fish,R.drawable.garlicbread
			,R.drawable.idli,R.drawable.juice,R.drawable.milk,R.drawable.oats,R.drawable.oliveoil,R.drawable.puri,R.drawable.roti,R.drawable.samosa,R.drawable.sugar,R.drawable.tofu
			,R.drawable.vada,R.drawable.water,R.drawable.yogurt

			,R.drawable.cake,R.drawable.pizza,R.drawable.icecream,R.drawable.noodles,R.drawable.burger,R.drawable.cereal,R.drawable.paneer,R.drawable.chocolate,R.drawable.pasta
			,R.drawable.pastry,R.drawable.sandwich,R.drawable.soda,R.drawable.donut

			,R.drawable.triangle,R.drawable.rectangle,R.drawable.square,R.drawable.star,R.drawable.white_circle,R.drawable.circle,R.drawable.cross,R.drawable.diamond,R.drawable.rounded_rectangle
			,R.drawable.oval ,R.drawable.heptagon,R.drawable.pinkheart,R.drawable.parallelogram
			,R.drawable.triangle,R.drawable.rectangle,R.drawable.square,R.drawable.star,R.drawable.circle,R.drawable.arrow,R.drawable.cross,R.drawable.diamond,R.drawable.oval
			,R.drawable.pentagon ,R.drawable.heptagon,R.drawable.hexagon,R.drawable.octagon,R.drawable.parallelogram};
	int[] images1 = { R.drawable.apple_t, R.drawable.banana_t, R.drawable.cherry_t, R.drawable.coconut_t, R.drawable.corn_t, R.drawable.date_t, R.drawable.fig_t, R.drawable.grapes_t, R.drawable.guava_t, R.drawable.lemon_t
			, R.drawable.mango_t, R.drawable.orange_t, R.drawable.papaya_t, R.drawable.pear_t, R.drawable.watermelon_t, R.drawable.pomegranate_t, R.drawable.strawberry_t, R.drawable.cranberry_t
			, R.drawable.jackfruit_t, R.drawable.kiwi_t, R.drawable.melon_t, R.drawable.pineapple_t, R.drawable.sweetpotato_t, R.drawable.beetroot_t, R.drawable.bittergourd_t, R.drawable.brinjal_t
			, R.drawable.capsicum_t, R.drawable.carrot_t, R.drawable.cauliflower_t, R.drawable.chilipepper_t, R.drawable.coriander_t, R.drawable.cucumber_t, R.drawable.dill_t, R.drawable.garlic_t
			, R.drawable.leek_t, R.drawable.onion_t, R.drawable.peas_t, R.drawable.greenchilli_t, R.drawable.potato_t, R.drawable.pumpkin_t, R.drawable.ridgegourd_t, R.drawable.snakegourd_t
			, R.drawable.tomato_t, R.drawable.yam_t, R.drawable.corn_t
			, R.drawable.bat_t, R.drawable.bear_t, R.drawable.bee_t, R.drawable.bull_t, R.drawable.butterfly_t, R.drawable.cat_t, R.drawable.cockroach_t, R.drawable.cow_t, R.drawable.crocodile_t, R.drawable.deer_t
			, R.drawable.dog_t, R.drawable.donkey_t, R.drawable.elephant_t, R.drawable.fish_t, R.drawable.fox_t, R.drawable.goat_t, R.drawable.horse_t, R.drawable.kangaroo_t, R.drawable.leopard_t, R.drawable.lion_t
			, R.drawable.monkey_t, R.drawable.mouse_t, R.drawable.octopus_t, R.drawable.pig_t, R.drawable.rat_t, R.drawable.snake_t, R.drawable.squirrel_t, R.drawable.tiger_t, R.drawable.wolf_t
			, R.drawable.zebra_t, R.drawable.woodpecker_t, R.drawable.owl_t, R.drawable.swallow_t, R.drawable.sparrow_t, R.drawable.bullock_t, R.drawable.caspiantern_t, R.drawable.eagle_t, R.drawable.flamingo_t
			, R.drawable.parrot_t, R.drawable.peacock_t, R.drawable.pigeon_t, R.drawable.woodduck_t	
			, R.drawable.arm_t, R.drawable.beard_t, R.drawable.brain_t, R.drawable.chest_t, R.drawable.ear_t, R.drawable.eyes_t, R.drawable.eyebrows_t, R.drawable.finger_t, R.drawable.foot_t, R.drawable.hair_t, R.drawable.heart_t
			, R.drawable.kidneys_t, R.drawable.knee_t, R.drawable.leg_t, R.drawable.lips_t, R.drawable.liver_t, R.drawable.lungs_t, R.drawable.mouth_t, R.drawable.muscle_t,  R.drawable.mustache_t, R.drawable.nail_t
			, R.drawable.neck_t, R.drawable.nose_t, R.drawable.skeleton_t, R.drawable.stomach_t, R.drawable.teeth_t, R.drawable.thumb_t, R.drawable.tongue_t, R.drawable.tooth_t
			,R.drawable.egg_t,R.drawable.rice_t,R.drawable.butter_t,R.drawable.brownrice_t,R.drawable.chicken_t,R.drawable.oil_t,R.drawable.cream_t,R.drawable.dosa_t,R.drawable.fish_t,R.drawable.garlicbread_t
			,R.drawable.idli_t,R.drawable.juice_t,R.drawable.milk_t,R.drawable.oats_t,R.drawable.oliveoil_t,R.drawable.puri_t,R.drawable.roti_t,R.drawable.samosa_t,R.drawable.sugar_t,R.drawable.tofu_t
			,R.drawable.vada_t,R.drawable.water_t,R.drawable.yogurt_t
			,R.drawable.cake_t,R.drawable.pizza_t,R.drawable.icecream_t,R.drawable.noodles_t,R.drawable.burger_t,R.drawable.cereal_t,R.drawable.paneer_t,R.drawable.chocolate_t,R.drawable.pasta_t
			,R.drawable.pastry_t,R.drawable.sandwich_t,R.drawable.soda_t,R.drawable.donut_t
			,R.drawable.blue_t,R.drawable.green_t,R.drawable.yellow_t,R.drawable.silver_t,R.drawable.white_t,R.drawable.red_t,R.drawable.brown_t,R.drawable.black_t,R.drawable.gold_t,R.drawable.orange_t
			,R.drawable.purple_t,R.drawable.pink_t,R.drawable.maroon_t
			,R.drawable.triangle_t,R.drawable.rectangle_t,R.drawable.square_t,R.drawable.star_t,R.drawable.circle_t,R.drawable.arrow_t,R.drawable.cross_t,R.drawable.diamond_t,R.drawable.oval_t,R.drawable.pentagon_t
			,R.drawable.heptagon_t,R.drawable.hexagon_t,R.drawable.octagon_t,R.drawable.parallelogram_t
			};
	/**
	 * Correct drops in the current round; the round is complete when it reaches numItems.
	 */
	int count=0;
	private int selectedIndex = 1;
	int number1 , number2;
	int maxNum1 = 10;
	int maxNum2 = 10;
	MatchingGame matchingGame;
	ImageView[] numbersView;
	String[] tokens;
	/**
	 * Cards per round; set to 5 on displays taller than 900 pixels, otherwise 4.
	 */
	int numItems=4;
	Display display;
	int dp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied after super.onCreate but before setContentView, so the inflated layout picks up
		// the theme.
		setTheme(SampleList.THEME);
			setContentView(R.layout.matching);
			
			next = (ImageView) findViewById(R.id.next);
			context = getApplicationContext();
			number1 = 0;
			number2 = 0;


			objectList = new Vector();
			next.setOnClickListener(this);

			selectedIndex = 1;
			ad = (AdView) findViewById(R.id.ad);
			AdUtils.initAdMobView(ad);
			gridView1 = (GridView) findViewById(R.id.home_grid1);
			gridView2 = (GridView) findViewById(R.id.home_grid2);

			// objectList is still empty here, so any non-negative SELECTED_INDEX is reset to 0.
			if(AppConstants.SELECTED_INDEX >= objectList.size()){
				AppConstants.SELECTED_INDEX = 0;
			}

			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
			getSupportActionBar().setTitle("Matching Game");
			getSupportActionBar().setIcon(R.drawable.home);
			getSupportActionBar().setHomeButtonEnabled(true);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			list = new ArrayList<Integer>();
			 display = getWindowManager().getDefaultDisplay();
			// numItems must be settled before options is allocated and the pool is drawn from,
			// because both use it as the round size.
			if (display.getHeight() > 900) {
				numItems=5;
			}
			initObjectList();
			
			options = new int[numItems];
			int j = 0;
			generator = new Random();

			// Draws numItems distinct indexes: a random slot is taken from the pool, skipped if
			// that index is already in this round, otherwise recorded in both list and options and
			// removed from the pool. With 4 items and a full pool this ends after exactly 4 picks.
			while (list.size() < numItems) {
				int num = generator.nextInt(objectList.size());
				if (!list.contains(objectList.get(num))) {

					list.add((Integer) objectList.get(num));
					options[j] = (Integer) objectList.get(num);
					Log.d("Index:",""+ options[j]);
					// Removes by slot position, since num is an int, which shrinks the pool so the
					// next nextInt bound is one smaller.
					objectList.remove(num);
					j++;
				}
			}
			// Only list is shuffled, so the word grid and the drop-target grid show the same words
			// in different orders.
			Collections.shuffle(list);
			Toast.makeText(context, "Drag image to the word", Toast.LENGTH_SHORT).show();
			// Kept so the drop listener can inflate the score toast from this activity.
			matchingGame = this;
		 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The score item must be added first because the drop listener reaches it through
		// getItem(0).
		menu.add("Score:"+score).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		scoreItem = menu.getItem(0);
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		 return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// State is not saved.
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home icon opens the alphabet screen; the share item is recognised by its title, not
		// by an id.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this,HindiAlphabets.class);
			startActivity(i);
		}else if (item.getTitle().equals("Share")) {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			if (i != null) {
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
				startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
			}
		} 
		return true;

	}

	/**
	 * Appends every index of letters to the pool without clearing it, so leftovers from the last
	 * cycle stay in and may appear twice.
	 */
	private void initObjectList() {
		for (int k = 0; k < letters.length; k++) {
			objectList.add(k);
		}

	}
	@Override
	public void onResume() {
		super.onResume();

		int columnWidth = (int) (display.getWidth() - 144.0F * getApplicationContext().getResources().getDisplayMetrics().density);

		// Grids are built here rather than in onCreate, so they are rebuilt from options and list
		// each time the activity comes back to the front.
		gridAdapter1 = new HomeImageAdapter1(this);
		gridAdapter2 = new HomeImageAdapter2(this);

		gridView1.setAdapter(gridAdapter1);
		gridView1.setOnItemClickListener(this);

		gridView2.setAdapter(gridAdapter2);
		clkCount=0;
		// The rebuilt grids show the whole round again, so its drops start over.
		attempts = 0;
		count = 0;
		

	}

	@Override
	public void onPause() {
		super.onPause();
		
		try {
			// mMediaPlayer is not set to null after release, so a later stop() here or in
			// playSound can run on a released player; the empty catch absorbs what that throws.
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		} catch (Exception e) {
		}

	}
	@Override
	public void onClick(View v) {
		if (v == next) {
			int j = 0;
			list = new ArrayList<Integer>();
			// When the pool cannot fill another round, the score starts over and the pool is
			// topped up before drawing.
			if(objectList.size() < numItems){
				score=0;
				initObjectList();
			}
			while (list.size() < numItems) {
				int num = generator.nextInt(objectList.size());
				if (!list.contains(objectList.get(num))) {
					list.add((Integer) objectList.get(num));
					
					// options is overwritten in place, so its length must still equal numItems.
					options[j] = (Integer) objectList.get(num);
					Log.d("Index:",""+ options[j]);
					objectList.remove(num);
					j++;
				}
			}
			Collections.shuffle(list);
			 // New adapters are set so both grids show the new round from the freshly filled
			 // options and list.
			 gridAdapter1 = new HomeImageAdapter1(this);
			 gridAdapter2 = new HomeImageAdapter2(this);
			
			 gridView1.setAdapter(gridAdapter1);

			 gridView2.setAdapter(gridAdapter2);
			
			attempts = 0;
			count = 0;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
			// The tag holds the word; it is lowercased and passed without an extension, so
			// playSound appends ".mp3". Any failure, such as a missing tag, is swallowed.
			ImageView iv = (ImageView) view.findViewById(R.id.grid_item_image);
			try {
				
				playSound(((String) iv.getTag()).toLowerCase(), false);
			} catch (Exception e) {

			}
		
	}

	/**
	 * Plays an mp3 from the app assets once. Blank input is ignored, a name without ".mp3" is
	 * lowercased and gets the extension, any current player is stopped and released first, and an
	 * IOException from a missing asset only prints a stack trace. For example "Apple" becomes
	 * "apple.mp3".
	 */
	public void playSound(String sound, boolean loop) {

		if (sound.trim().length() != 0) {
			if (!sound.endsWith(".mp3")) {
				sound = sound.toLowerCase() + ".mp3";
			}
			if (sound.trim().length() >= 4) {
				try {
					if (mMediaPlayer != null) {
						mMediaPlayer.stop();
						mMediaPlayer.release();
					}
				} catch (Exception e) {
				}

				try {

					AssetFileDescriptor descriptor;
					// openFd returns a region of the packaged file, so the player is given the
					// start offset and length rather than the whole descriptor.
					descriptor = getAssets().openFd(sound);
					long start = descriptor.getStartOffset();
					long end = descriptor.getLength();
					mMediaPlayer = new MediaPlayer();
					if (loop) {
						mMediaPlayer.setOnCompletionListener(this);
					}
					mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, end);
					// The descriptor can be closed once setDataSource has been called with it.
					descriptor.close();

					// prepare() is synchronous, so start() can follow it directly.
					mMediaPlayer.prepare();
					mMediaPlayer.start();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Drop-target grid: each cell shows the second picture for options[position], is tagged with
	 * its word for the drop check, and plays that word when tapped.
	 */
	public class HomeImageAdapter2 extends BaseAdapter implements View.OnClickListener  {
		Context mContext;

		public HomeImageAdapter2(Context _MyContext) {
			mContext = _MyContext;
		}
		@Override
		public int getCount() {
			return numItems;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View MyView = null;
			// Cells are filled only when freshly inflated; a recycled view is returned unchanged.
			if (convertView == null) {

				LayoutInflater mLayoutInflater = getLayoutInflater();
				MyView = mLayoutInflater.inflate(R.layout.grid_item_d, null);
				ImageView iv = (ImageView) MyView
						.findViewById(R.id.grid_item_image);
				iv.setImageResource(images1[options[position]]);
				iv.setOnClickListener(this);
				iv.setTag(letters[options[position]]);
				// Each cell gets its own drag listener, so every target sees the drag events,
				// including the ending one.
				iv.setOnDragListener(new MyDragListener());
			} else
			{
				MyView = convertView;
			}

			return MyView;

		}
		@Override
		public void onClick(View v) {
			
			
			try {
				
				ImageView iv = (ImageView)v;
				// The extension is already added here, so playSound lowercases nothing further and
				// plays the tag's word.
				playSound(((String) iv.getTag()).toLowerCase() + ".mp3", false);
				
			} catch (Exception e) {


			}
			
			

		}

		}
	/**
	 * Draggable word grid: each cell shows the picture and word for list[position] and starts a
	 * drag when touched. Errors while filling a cell are swallowed and leave it as inflated.
	 */
	public class HomeImageAdapter1 extends BaseAdapter {
		Context mContext;

		public HomeImageAdapter1(Context _MyContext) {
			mContext = _MyContext;
		}
		@Override
		public int getCount() {
			return numItems;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View MyView = null;
			if (convertView == null) {

				LayoutInflater mLayoutInflater = getLayoutInflater();
				MyView = mLayoutInflater.inflate(R.layout.grid_item_c, null);

				try {
					ImageView iv = (ImageView) MyView
							.findViewById(R.id.grid_item_image);
					// Reads list, not options, so the order here is the shuffled one.
					iv.setImageResource(images[list.get(position)]);
					iv.setOnTouchListener(new MyTouchListener());
					// The text view written just below holds the same word; the drop listener
					// compares that text to the target's tag.
					iv.setTag(letters[list.get(position)]);
					TextView tv = (TextView) MyView
							.findViewById(R.id.grid_item_text);
					tv.setText(letters[list.get(position)]);
				} catch (Exception e) {

				}
			} else
			{
				MyView = convertView;
			}

			return MyView;

		}

		}
	@Override
	public void onCompletion(MediaPlayer mp) {

	}
	/**
	 * Starts a drag on first touch, passing the touched image as local state so drop targets can
	 * find its cell.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// The clip data is empty; drop handling uses only the local state.
				ClipData data = ClipData.newPlainText("", "");                      
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);


				view.startDrag(data, shadowBuilder, view, 0);
				
				// The original picture is hidden while its shadow is dragged; MyDragListener shows
				// it again when the drag leaves a target or ends.
				view.setVisibility(View.INVISIBLE);
				return true;
			} else {
				return false;
			}
		}
	}
	/**
	 * Judges drops on a target picture. A drop whose dragged word equals the target's tag reveals
	 * the word, hides the target and counts a match; any other drop plays an error beep. Returning
	 * true for every event keeps the listener receiving the rest of the drag.
	 */
	class MyDragListener implements View.OnDragListener {
		/**
		 * Both drawables are loaded per listener but not used in onDrag.
		 */
		Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			// The dragged picture from MyTouchListener's startDrag call.
			ImageView view = (ImageView)event.getLocalState();
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:

				break;
			case DragEvent.ACTION_DRAG_ENTERED:

				break;
			case DragEvent.ACTION_DRAG_EXITED:
				view.setVisibility(View.VISIBLE);
				break;
			case DragEvent.ACTION_DROP:

				ImageView dropTarget = (ImageView) v;
				// The word is taken from the text view in the dragged picture's own cell.
				TextView itemText = (TextView)((View)view.getParent()).findViewById(R.id.grid_item_text);
				// Counted before the match test, so wrong drops raise attempts too.
				attempts++;

				// A match is a drop on the picture whose tag equals the dragged word
				if (itemText.getText().equals(dropTarget.getTag())) {
					// The word is revealed and the matched target removed, so it can't be dropped
					// on again.
					itemText.setVisibility(View.VISIBLE);
					dropTarget.setVisibility(View.INVISIBLE);

					Random randomGenerator1 = new Random();
					int index = randomGenerator1.nextInt(praises.length);
					count++;
					// On the last match the round is complete: a random praise clip plays and the
					// score may rise.
					if(numItems==count){
						
						try {
							playSound(praises[index]+".mp3", false);

							
							if(attempts<10){
								// Score grows by 100 minus 20 for each wrong drop, and only when
								// fewer than 10 drops were made. With 4 items and 6 drops: 100 -
								// (6 - 4) * 20 = 60. With 4 items and 9 drops it adds 0.
								score = score+100 - (attempts - count)*20;	
								scoreItem.setTitle("Score:"+score);
								// The score toast is shown only when the pool can't supply another
								// full round, which is also when the next button resets the score.
								if(objectList.size() < numItems){
									 
									 LayoutInflater inflater = matchingGame.getLayoutInflater();
									 View layout = inflater.inflate(R.layout.custom_toast2,
									   (ViewGroup) matchingGame.findViewById(R.id.toast_layout_root));
									 
									 TextView tv =(TextView) layout.findViewById(R.id.tvToast);
									 TextView time =(TextView) layout.findViewById(R.id.time);
									 
									 Toast toast = new Toast(context);
									 toast.setGravity(Gravity.CENTER, 0, 0);
									 toast.setView(layout);
									 tv.setTextAppearance(context, R.style.ButtonLargeText);
									 time.setTextAppearance(context, R.style.ButtonLargeText);
									 
									 tv.setBackgroundResource(R.drawable.bg_yellow);
									 tv.setText("Score");
									 time.setText(""+score);
									 
									 toast.setDuration(Toast.LENGTH_LONG);
									 toast.show();
						          }
							}
							
						} catch (Exception e) {
							
						}
					}else{
						// Correct drop with more matches still needed.
						playSound("beep_s"+".mp3", false);
					}
				} else {
					// Wrong drop: the target stays and the attempt is already counted.
					playSound("beep4" + ".mp3", false);

				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// Every target's listener gets this event, so the dragged picture is made visible
				// again even after a drop elsewhere or outside any target.
				view.setVisibility(View.VISIBLE);
				letterIndex = 0;

				break;
			default:
				break;
			}
			return true;
		}
   }

}
