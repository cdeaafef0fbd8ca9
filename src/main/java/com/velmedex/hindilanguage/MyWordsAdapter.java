/*
 * Supplies the pages of a ViewPager that steps through one word book at a time. The book is chosen
 * by the shared static AppConstants.SELECTED_BOOK, which must be set before the pager asks for its
 * count or its pages. Four parallel tables, indexed by [book][position], hold a picture, a
 * word-text image, a romanized Hindi word and an English word for each page, and getCount takes
 * the length of the word-text row. instantiateItem inflates one page, fills its caption and loads
 * both images through ImageUtilities' memory cache keyed by resource id, while the numbers book at
 * index 7 shows its value as text instead of a picture. Each built page is added to the pager and
 * is itself the page key, so isViewFromObject and destroyItem match pages by identity.
 */
package com.velmedex.hindilanguage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

public class MyWordsAdapter extends PagerAdapter {
	
	/**
	 * The activity given to the constructor; it supplies resources for decoding, the context for
	 * the bitmap cache and the package manager used to build the restart intent.
	 */
	private Activity mContext;
	
	Typeface myTypeface;

	/**
	 * Screen density factor from densityDpi / 160, used only to scale the caption text size in
	 * instantiateItem.
	 */
	float dp;
	
	/**
	 * Row i of this table must line up entry for entry with row i of letters_text_images,
	 * hindi_words and eng_words, because instantiateItem reads all four at the same
	 * [book][position]. Fruits, for example, has 24 entries in each. Every row ends with an extra
	 * trailing page.
	 */
	private int[][] letterIcons  = {
		{R.drawable.apple, R.drawable.banana, R.drawable.cherry, R.drawable.coconut, R.drawable.corn, 
			 R.drawable.date, R.drawable.fig, R.drawable.grapes, R.drawable.guava, 
			 R.drawable.lemon, R.drawable.mango, R.drawable.orange, R.drawable.papaya,
			 R.drawable.pear, R.drawable.watermelon, R.drawable.pomegranate, R.drawable.strawberry, R.drawable.cranberry,
			 R.drawable.jackfruit, R.drawable.kiwi, R.drawable.melon, R.drawable.pineapple, R.drawable.sweetpotato, 
			 R.drawable.free_games
		},
		{
			R.drawable.beetroot, R.drawable.bittergourd, R.drawable.brinjal, R.drawable.capsicum, R.drawable.carrot,			
			R.drawable.cauliflower, R.drawable.chilipepper, R.drawable.coriander, R.drawable.cucumber,
			R.drawable.dill, R.drawable.garlic, R.drawable.leek, R.drawable.onion, R.drawable.peas,
			R.drawable.greenchilli, R.drawable.potato, R.drawable.pumpkin, R.drawable.ridgegourd, R.drawable.snakegourd,
			R.drawable.tomato, R.drawable.yam, R.drawable.corn, R.drawable.free_games
		},
		{
			R.drawable.bat, R.drawable.bear, R.drawable.bee, R.drawable.bull, R.drawable.butterfly,
			R.drawable.cat, R.drawable.cockroach, R.drawable.cow, R.drawable.crocodile, R.drawable.deer,
			R.drawable.dog, R.drawable.donkey, R.drawable.elephant, R.drawable.fish, R.drawable.fox, 
			R.drawable.goat, R.drawable.horse, R.drawable.kangaroo, R.drawable.leopard, R.drawable.lion,
			R.drawable.monkey, R.drawable.mouse, R.drawable.octopus, R.drawable.pig, R.drawable.rat,
			R.drawable.snake, R.drawable.squirrel, R.drawable.tiger, R.drawable.wolf, R.drawable.zebra,
			R.drawable.woodpecker,R.drawable.owl, R.drawable.swallow, R.drawable.sparrow, R.drawable.bullock, 
			R.drawable.caspiantern, R.drawable.eagle, R.drawable.flamingo, R.drawable.parrot, R.drawable.peacock,
			R.drawable.pigeon, R.drawable.woodduck, 
			R.drawable.free_games
		},
		{
			R.drawable.arm, R.drawable.beard, R.drawable.brain, R.drawable.chest, R.drawable.ear, 
			R.drawable.eyes, R.drawable.eyebrows, R.drawable.finger, R.drawable.foot, R.drawable.hair, 
			R.drawable.heart, R.drawable.kidneys, R.drawable.knee, R.drawable.leg, R.drawable.lips, 
			R.drawable.liver, R.drawable.lungs, R.drawable.mouth, R.drawable.muscle, R.drawable.mustache, 
			R.drawable.nail, R.drawable.neck, R.drawable.nose, R.drawable.skeleton, R.drawable.stomach, 
			R.drawable.teeth, R.drawable.thumb, R.drawable.tongue, R.drawable.tooth, R.drawable.free_games
		},
		{
			R.drawable.egg, R.drawable.rice, R.drawable.butter, R.drawable.brownrice, R.drawable.chicken, 
			R.drawable.oil, R.drawable.cream, R.drawable.dosa, R.drawable.fish_1, R.drawable.garlicbread, 
			R.drawable.idli, R.drawable.juice, R.drawable.milk, R.drawable.oats, R.drawable.oliveoil, 
			R.drawable.puri, R.drawable.roti, R.drawable.samosa, R.drawable.sugar, R.drawable.tofu, 
			R.drawable.vada, R.drawable.water, R.drawable.yogurt,  
			R.drawable.cake, R.drawable.pizza, R.drawable.icecream, R.drawable.noodles, R.drawable.burger, 
			R.drawable.cereal, R.drawable.paneer, R.drawable.chocolate, R.drawable.pasta, R.drawable.pastry, 
			R.drawable.sandwich, R.drawable.soda, R.drawable.donut,
			R.drawable.free_games
		},
		{R.drawable.triangle, R.drawable.rectangle, R.drawable.square, R.drawable.star, R.drawable.white_circle, R.drawable.circle, 
			R.drawable.cross, R.drawable.diamond, R.drawable.rounded_rectangle, R.drawable.oval, R.drawable.heptagon, R.drawable.pinkheart,  
			R.drawable.parallelogram, R.drawable.free_games
		},
		{R.drawable.triangle, R.drawable.rectangle, R.drawable.square, R.drawable.star, R.drawable.circle, R.drawable.arrow, 
			R.drawable.cross, R.drawable.diamond, R.drawable.oval, R.drawable.pentagon, R.drawable.heptagon, 
			R.drawable.hexagon, R.drawable.octagon, R.drawable.parallelogram, R.drawable.free_games
		},
		// numbers book: plain values shown as text instead of icons
		{1, 2, 3, 4, 5, 
			6, 7, 8, 9, 10, 
			11, 12, 13, 14, 15, 
			16, 17, 18, 19, 20, 
			21, 22, 23, 24, 25, 
			26, 27, 28, 29, 30, 
			40, 50, 60, 70, 80, 
			90, 100, 100
		}
	};
	
	/**
	 * Word-text image for each page. The length of the selected book's row is the page count
	 * returned by getCount, so the rows of the other three tables for that book must be at least
	 * this long, or instantiateItem throws ArrayIndexOutOfBoundsException on the last pages. Every
	 * row ends with an empty drawable for the trailing page.
	 */
	private int[][] letters_text_images = {
			{
				R.drawable.apple_t, R.drawable.banana_t, R.drawable.cherry_t, R.drawable.coconut_t, R.drawable.corn_t, 
				R.drawable.date_t, R.drawable.fig_t, R.drawable.grapes_t, R.drawable.guava_t, R.drawable.lemon_t, 
				R.drawable.mango_t, R.drawable.orange_t, R.drawable.papaya_t, R.drawable.pear_t, R.drawable.watermelon_t, 
				R.drawable.pomegranate_t, R.drawable.strawberry_t, R.drawable.cranberry_t, R.drawable.jackfruit_t, R.drawable.kiwi_t, 
				R.drawable.melon_t, R.drawable.pineapple_t, R.drawable.sweetpotato_t, R.drawable.empty
			},
			{
				R.drawable.beetroot_t, R.drawable.bittergourd_t, R.drawable.brinjal_t, R.drawable.capsicum_t, R.drawable.carrot_t,
				R.drawable.cauliflower_t, R.drawable.chilipepper_t, R.drawable.coriander_t, R.drawable.cucumber_t, R.drawable.dill_t, 
				R.drawable.garlic_t, R.drawable.leek_t, R.drawable.onion_t, R.drawable.peas_t, R.drawable.greenchilli_t, 
				R.drawable.potato_t, R.drawable.pumpkin_t, R.drawable.ridgegourd_t, R.drawable.snakegourd_t, R.drawable.tomato_t, 
				R.drawable.yam_t, R.drawable.corn_t, R.drawable.empty
			},
			{
				R.drawable.bat_t, R.drawable.bear_t, R.drawable.bee_t, R.drawable.bull_t, R.drawable.butterfly_t,
				R.drawable.cat_t, R.drawable.cockroach_t, R.drawable.cow_t, R.drawable.crocodile_t, R.drawable.deer_t,
				R.drawable.dog_t, R.drawable.donkey_t, R.drawable.elephant_t, R.drawable.fish_t, R.drawable.fox_t, 
				R.drawable.goat_t, R.drawable.horse_t, R.drawable.kangaroo_t, R.drawable.leopard_t, R.drawable.lion_t,
				R.drawable.monkey_t, R.drawable.mouse_t, R.drawable.octopus_t, R.drawable.pig_t, R.drawable.rat_t,
				R.drawable.snake_t, R.drawable.squirrel_t, R.drawable.tiger_t, R.drawable.wolf_t, R.drawable.zebra_t,
				R.drawable.woodpecker_t,R.drawable.owl_t, R.drawable.swallow_t, R.drawable.sparrow_t, R.drawable.bullock_t,
				R.drawable.caspiantern_t, R.drawable.eagle_t, R.drawable.flamingo_t, R.drawable.parrot_t, R.drawable.peacock_t,
				R.drawable.pigeon_t, R.drawable.woodduck_t, R.drawable.empty
			},
			{
				R.drawable.arm_t, R.drawable.beard_t, R.drawable.brain_t, R.drawable.chest_t, R.drawable.ear_t,
				R.drawable.eyes_t, R.drawable.eyebrows_t, R.drawable.finger_t, R.drawable.foot_t, R.drawable.hair_t,
				R.drawable.heart_t, R.drawable.kidneys_t, R.drawable.knee_t, R.drawable.leg_t, R.drawable.lips_t,
				R.drawable.liver_t, R.drawable.lungs_t, R.drawable.mouth_t, R.drawable.muscle_t, R.drawable.mustache_t,
				R.drawable.nail_t, R.drawable.neck_t, R.drawable.nose_t, R.drawable.skeleton_t, R.drawable.stomach_t,
				R.drawable.teeth_t, R.drawable.thumb_t, R.drawable.tongue_t, R.drawable.tooth_t, R.drawable.empty
			},
			{
				R.drawable.egg_t, R.drawable.rice_t, R.drawable.butter_t, R.drawable.brownrice_t, R.drawable.chicken_t,
				R.drawable.oil_t, R.drawable.cream_t, R.drawable.dosa_t, R.drawable.fish_t, R.drawable.garlicbread_t,
				R.drawable.idli_t, R.drawable.juice_t, R.drawable.milk_t, R.drawable.oats_t, R.drawable.oliveoil_t,
				R.drawable.puri_t, R.drawable.roti_t, R.drawable.samosa_t, R.drawable.sugar_t, R.drawable.tofu_t,
				R.drawable.vada_t, R.drawable.water_t, R.drawable.yogurt_t,  
				R.drawable.cake_t, R.drawable.pizza_t, R.drawable.icecream_t, R.drawable.noodles_t, R.drawable.burger_t,
				R.drawable.cereal_t, R.drawable.paneer_t, R.drawable.chocolate_t, R.drawable.pasta_t, R.drawable.pastry_t,
				R.drawable.sandwich_t, R.drawable.soda_t, R.drawable.donut_t, R.drawable.empty
			},
			{
				R.drawable.blue_t, R.drawable.green_t, R.drawable.yellow_t, R.drawable.silver_t, R.drawable.white_t, 
				R.drawable.red_t, R.drawable.brown_t, R.drawable.black_t, R.drawable.gold_t, R.drawable.orange_t,
				R.drawable.purple_t, R.drawable.pink_t, R.drawable.maroon_t, R.drawable.empty
			},
			{
				R.drawable.triangle_t, R.drawable.rectangle_t, R.drawable.square_t, R.drawable.star_t, R.drawable.circle_t, 
				R.drawable.arrow_t, R.drawable.cross_t, R.drawable.diamond_t, R.drawable.oval_t, R.drawable.pentagon_t,
				R.drawable.heptagon_t, R.drawable.hexagon_t, R.drawable.octagon_t, R.drawable.parallelogram_t, R.drawable.empty
			},
			{
				R.drawable.one_t, R.drawable.two_t, R.drawable.three_t, R.drawable.four_t, R.drawable.five_t, 
				R.drawable.six_t, R.drawable.seven_t, R.drawable.eight_t, R.drawable.nine_t, R.drawable.ten_t, 
				R.drawable.eleven_t, R.drawable.twelve_t, R.drawable.thirteen_t, R.drawable.fourteen_t, R.drawable.fifteen_t, 
				R.drawable.sixteen_t, R.drawable.seventeen_t, R.drawable.eighteen_t, R.drawable.nineteen_t, R.drawable.twenty_t, 
				R.drawable.twentyone_t, R.drawable.twentytwo_t, R.drawable.twentythree_t, R.drawable.twentyfour_t, R.drawable.twentyfive_t, 
				R.drawable.twentysix_t, R.drawable.twentyseven_t, R.drawable.twentyeight_t, R.drawable.twentynine_t, R.drawable.thirty_t, 
				R.drawable.fourty_t, R.drawable.fifty_t, R.drawable.sixty_t, R.drawable.seventy_t, R.drawable.eighty_t, 
				R.drawable.ninety_t, R.drawable.hundred_t, R.drawable.empty
			}
	};


	/**
	 * Romanized Hindi word for each page, shown before the dash in the caption; each row ends with
	 * an empty string for the trailing page, and the numbers row has 38 entries to match its 38
	 * images.
	 */
	private String[][] hindi_words = {{"Seb", "Kela", "Cherry", "Naariyal", "Makka", 
		"Khajoor", "Anjeer", "Angoor", "Amarood", "Neemboo", 
		"Aam", "Naarangee", "Papeeta", "Naashapaatee", "Tarabooj", 
		"Anaar", "Strawberry", "Cranberry", "Panas", "Kiwi", 
		"Kharabooj", "Anaanaas", "Shakarakand", ""},
		{"Chukandar", "Karela", "Baingan", "Shimala Mirch", "Gaajar", 
		"Phoolagobhee", "Laal Mirch", "Dhaniya", "Kheera", "Dill", 
		"Lahasun", "Hara Pyaaj", "Pyaaj", "Matar", "Mirch", 
		"Aaloo", "Kaddoo", "Toree", "Saanp Laukee", "Tamaatar", 
		"Rataaloo", "Makka", ""},
		{"Chamagaadad", "Bhaaloo", "Madhumakkhee", "Saand", "Titalee", "Billee", 
		"Tilachatta", "Gaay", "Magaramachchh", "Hiran", "Kutta", 
		"Gadha", "Haathee", "Machhalee", "Lomri", 
		"Bakara", "Ghoda", "Kangeroo", "Tendua", "Sher", 
		"Bandar", "Mushak", "Ashtabaahu", "Sooar", "Chooha", 
		"Saanp", "Gilaharee", "Baagh", "Bhediya", "Zebara",
		"Kathaphodava", "Ulloo", "Nigalen", "Gauraiya", "Bail", 
		"Kaispiyan", "Eagle", "Maraal", "Tota", "Mor", 
		"Kabootar", "Lakadee Batakh", ""},
		{"Baanh", "Daadhee", "Dimaag", "Chaatee", "Kaan", 
		"Aankh", "Bhaun", "Ungalee", "Pair", "Kesh", 
		"Dil", "Gurda", "Ghutana", "Taang", "Hothon",
		"Jigar","Phephada", "Munh", "Maansapeshee", "Moonchh", 
		"Naakhoon", "Garadan", "Naak", "Kankaal", "Pet", 
		"Daant", "Angootha", "Jubaan", "Daant", ""},
		{
			"Anda", "Chaaval", "Makkhan", "Bhoora Chaaval", "Murgee", 
			"Tel", "Malaee", "Dosa", "Machhalee", "Lahasun yukt rote", 
			"Idli", "Ras", "Doodh", "Jaee", "Jaitoon Ka Tel", 
			"Puri", "Roti", "Samosa", "Cheenee", "Tofu", 
			"Vada","Panee", "Dahee", 
			"Cake", "Pizza", "Icecream", "Noodles", "Burger", 
			"Anaaj", "Paneer", "Choclate", "Pasta", "Pastry", 
			"Sandwich","Soda", "Donut", ""},
		{"Neela", "Hara", "Peela", "Chaandee", "Saphed", 
			"Laal", "Bhoora", "Kaalee","Sona", "Naarangee",
			"Bainganee", "Gulaabee", "Laal Rang", ""},
		{"Trikon", "Aayat", "Varg", "Taara", "Vrtt", "Teer", "Paar", "Heera", 
			"Andaakaar", "Panchakon", "Saatakonak", "Shatbhuj", "Ashtakona", "Samaantar", ""},
		{"Ek", "Do", "Teen", "Char", "Panch", "Cheh", "Saat", "Aath", "Nao", "Das", 
			"Gyaarah", "Baarah", "Tehrah", "Chaudah", "Pandrah", "Saulah", "Satrah", "Atharah", "Unnis", "Bees",
			"Ikis", "Bais", "Teis", "Chaubis", "Pachis", "Chabis", "Satais", "Athais", "Unatis",
			"Tis", "Chalis", "Pachas", "Saadh", "Sattar", "Assi", "Nabbe", "Sau", ""}
	};

	/**
	 * English word for each page, shown after the dash in the caption; each row ends with an empty
	 * string, like the Hindi table, so the trailing page has no word.
	 */
	private String[][] eng_words = {	{"Apple", "Banana", "Cherry", "Coconut", "Corn", 
				"Date", "Fig", "Grape", "Guava", "Lemon", 
				"Mango", "Orange", "Papaya", "Pear", "Watermelon", 
				"Pomegranate", "Strawberry", "Cranberry", "Jackfruit", "Kiwi", 
				"Melon", "Pineapple", "Sweet potato", ""},
				{"Beetroot", "Bitter Gourd", "Brinjal", "Capsicum", 
				"Carrot", "Cauliflower", "Chili Pepper", "Coriander",
				"Cucumber", "Dill", "Garlic", "Leek", "Onion", 
				"Peas", "Green Chilli", "Potato", "Pumpkin", 
				"Ridge Gourd", "Snake Gourd", "Tomato", "Yam", 
				"Corn", ""},
				{"Bat", "Bear", "Bee", "Bull", "Butterfly", 
				"Cat", "Cockroach", "Cow", "Crocodile", 
				"Deer", "Dog", "Donkey",
				"Elephant", "Fish", "Fox", "Goat", 
				"Horse", "Kangaroo", "Leopard", "Lion", 
				"Monkey", "Mouse", "Octopus", "pig", "Rat", 
				"Snake", "Squirrel", "Tiger", "Wolf", "Zebra", "Woodpecker", 
				"Owl", "Swallow", "Sparrow", "Bullock", "Caspian Tern", 
				"Eagle", "Flamingo", "Parrot", "Peacock", "Pigeon", 
				"Wood Duck", ""},
				{"Arm", "Beard", "Brain", "Chest", "Ear", 
				"Eyes", "Eyebrows", "Finger", "Foot", "Hair", 
				"Heart","Kidneys","Knee", "leg", "Lips", 
				"Liver", "Lungs", "Mouth", "Muscle", "Mustache", 
				"Nail", "Neck", "Nose", "Skeleton", "Stomach", 
				"Teeth", "Thumb", "Tongue", "Tooth", ""},
				{"Egg", "Rice", "Butter", "Brown Rice", "Chicken", 
				"Oil", "Cream", "Dosa","Fish", "Garlic Bread", 
				"Idly", "Juice", "Milk", "Oats", "Olive Oil", 
				"Puri", "Roti", "Samosa", "Sugar", "Tofu", 
				"Vada", "Water", "Yogurt",  
				"Cake", "Pizza", "Icecream", "Noodles", "Burger", 
				"Cereal", "Paneer", "Chocolate", "Pasta", "Pastry", 
				"Sandwich","Soda", "Donut", ""},
				{"Blue", "Green", "Yellow", "Silver", "White", "Red", "Brown","Black",
				"Gold", "Orange", "Purple", "Pink", "Maroon", ""},
				{"Triangle", "Rectangle", "Square", "Star", "Circle","Arrow", 
					"Cross", "Diamond", "Oval", "Pentagon", "Heptagon", "Hexagon", "Octagon", "Parallelogram", ""},
				{"One", "Two", "Three", "Four", "Five", 
			      "Six", "Seven", "Eight", "Nine", "Ten", 
			      "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", 
			      "Sixteen", "Seventeen", "Eighteen", "Nineteen", "Twenty", 
			      "Twenty One", "Twenty Two", "Twenty Three", "Twenty Four", "Twenty Five", 
			      "Twenty Six", "Twenty Seven", "Twenty Eight", "Twenty Nine", "Thirty", 
			      "Fourty", "Fifty", "Sixty", "Seventy", "Eighty", 
			      "Ninety", "Hundred", ""}
			};
	
	
	private TableLayout tl = null;
	
	public MyWordsAdapter(Activity activity) {
		mContext = activity;
		// The cast requires the activity to be a WordsDetailsActivity; any other Activity makes
		// construction throw ClassCastException.
		Typeface.createFromAsset( ((WordsDetailsActivity)mContext).getAssets(), "Pothana2000.ttf");
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The density factor, for example 3 at 480 dpi, 1.5 at 240 dpi and 0.75 at 120 dpi.
		dp = metrics.densityDpi / 160f;
		
	}	
	
	@Override
	public int getCount() {
		// SELECTED_BOOK is read on every call and must be in the range 0 to 7. Switching books
		// changes the count, which ViewPager only accepts after notifyDataSetChanged has been
		// called.
		return letters_text_images[AppConstants.SELECTED_BOOK].length;
	}
	
	@Override
	public Object instantiateItem(View collection, int position) {
		Bitmap b = null;
		// Records the position of the page most recently built, not necessarily the one on screen,
		// since ViewPager also builds the pages next to the visible one ahead of time.
		AppConstants.SELECTED_INDEX = position;
		LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the view is attached to the pager only at the end of this
		// method, at index 0.
		View view = inflater.inflate(R.layout.pager_main, null);
		ImageView letter_img = (ImageView) view.findViewById(R.id.letter_name_img);
		TextView letter_txt = (TextView) view.findViewById(R.id.letter2);
		ImageView imageView = (ImageView) view.findViewById(R.id.letterimage);
		TextView wordTV = (TextView) view.findViewById(R.id.word1);
		// The caption joins both words with a dash, so fruits position 0 reads "Seb - Apple",
		// while the trailing page of any book, whose two words are empty, reads " - ".
		wordTV.setText(hindi_words[AppConstants.SELECTED_BOOK][position] + " - " + eng_words[AppConstants.SELECTED_BOOK][position]);
		// The base size is 12 times the density factor and is raised to 35 times it for MEDIUM or
		// LARGE. At dp = 2, for example, that is 24 or 70; any other SIZE value keeps the base
		// size.
		wordTV.setTextSize(dp * 12);
		if(AppConstants.SIZE == AppConstants.MEDIUM){
			wordTV.setTextSize(dp * 35);
		}else if(AppConstants.SIZE == AppConstants.LARGE) {
			wordTV.setTextSize(dp * 35);
		}
		
		try{
			// The cache key is the resource id written as a decimal string, so the same drawable
			// used in two books, such as corn_t in fruits and vegetables, is decoded once and then
			// shared.
			b = ImageUtilities.getBitmapFromMemCache(mContext, ""+letters_text_images[AppConstants.SELECTED_BOOK][position]);
			if(b == null) {
				// On a cache miss the resource is decoded at full size and stored under the same
				// key, so later pages with the same id skip decoding.
				b = BitmapFactory.decodeResource(mContext.getResources(), letters_text_images[AppConstants.SELECTED_BOOK][position]);
				ImageUtilities.addBitmapToMemoryCache(""+letters_text_images[AppConstants.SELECTED_BOOK][position], b);
			}
			letter_img.setImageBitmap(b);
		}catch(OutOfMemoryError e){
			// Running out of memory while decoding restarts the app instead of showing the page
			// without its image: the launch screen is asked for, then the process ends.
			e.printStackTrace();
			Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(i); 
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		// Book 7 is the numbers book, whose letterIcons row holds plain values rather than
		// drawable ids, so only the other books decode a picture here.
		if(	AppConstants.SELECTED_BOOK != 7){
			try{
				// Uses the same cache as the word-text image, keyed by resource id, so a drawable
				// shared between books is also decoded only once.
				b = ImageUtilities.getBitmapFromMemCache(mContext, ""+letterIcons[AppConstants.SELECTED_BOOK][position]);
				if(b == null) {
					b = BitmapFactory.decodeResource(mContext.getResources(), letterIcons[AppConstants.SELECTED_BOOK][position]);
					ImageUtilities.addBitmapToMemoryCache(""+letterIcons[AppConstants.SELECTED_BOOK][position], b);
				}
				imageView.setImageBitmap(b);
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				android.os.Process.killProcess(android.os.Process.myPid());
				Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(i); 
			}	
			
		} else{
			// For numbers the picture view is removed from the layout and the value is written as
			// text instead. For example, position 30 shows "40", and the trailing page at position
			// 37 shows "100".
			imageView.setVisibility(View.GONE);
			letter_txt.setVisibility(View.VISIBLE);
			letter_txt.setText(""+letterIcons[AppConstants.SELECTED_BOOK][position]);
		}
		
		
		((ViewPager) collection).addView(view, 0);
		// The returned view is the key object that ViewPager later hands back to isViewFromObject
		// and destroyItem for this position.
		return view;
	}
	
	
	/**
	 * Removes the page that instantiateItem built for this position; the object passed in is that
	 * view itself, so it can be cast and removed directly.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity, which holds because instantiateItem returns the very view
		// it added to the pager.
		return view == object;
	}


	@Override
	public Parcelable saveState() {
		// Returning null means the adapter keeps no state of its own for the pager to save.
		return null;
	}

	public TableLayout getTableLayout(){
		return tl;
	}
}
