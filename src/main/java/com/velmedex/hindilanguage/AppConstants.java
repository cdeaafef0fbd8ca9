/*
 * Holds mutable static settings shared by every screen: category ids 0–6, the current book, item
 * and category selection, the drawing palette, video and rhyme playback state, and ad flags.
 * Screens communicate through these fields, so a value written in one activity is read in the
 * next.
 */
package com.velmedex.hindilanguage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AppConstants {

	static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
	
	/**
	 * Category ids double as array indexes, so their order must match any arrays indexed by them.
	 */
	public final static int BOOKS =0;
	public final static int WRITING =1;
	public final static int WORDS =2;
	public final static int QUIZ =3;
	public final static int MEMORY_GAME =4;
	public final static int MATCHING_GAME =5;
	public final static int RHYMES = 6;

	public static boolean SAMSUNG = false;
	/**
	 * Used as the row index into BookAdapter's icons and BookContentActivity's titles, so it must
	 * stay within both arrays.
	 */
	public static int SELECTED_BOOK = BOOKS;
	/**
	 * -1 means nothing chosen yet. BookContentActivity sets this to the tapped grid position.
	 */
	public static int SELECTED_INDEX = -1;
	public static int SELECTED_CATEGORY = BOOKS;

	public static String URL;
	public final static String[] PLAYERS = new String[]{"Custom Player","YouTube"}; 

	/**
	 * BlackBoard maps colour-grid positions 0–6 directly to these entries, so the order must match
	 * the grid drawables.
	 */
	public static String[] PAINT_COLORS = new String[]{"#0000ff","#ff0000","#000000","#53933f","#6a3ab2","#bb6008","#ffffff"};
	public static int SELECTED_COLOR_INDEX = 4; 
	public static  String SELECTED_PLAYER = "Custom";
	public static AdUtils adUtils;

	public static String APPLICATION_ID = "YOUR_APPLICATION_ID";
	public static String POPUP_ID = "YOUR_POPUP_ID";
	public static String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_ID";

	/**
	 * BlackBoard sets tracePlaying before replaying a trace, and sets traceRecording while a
	 * recording is active.
	 */
	public static boolean tracePlaying = false;
	public static boolean traceRecording = false;

	public static boolean MEMORY_GAME_PROCESSING = false;

	public static boolean SCREEN_ON = true;

	public static String SELECTED_LANGUAGE = "Hindi";

	public static boolean REFRESH = false;

	public static Vector rhymes;
	public static String[] rhymesUrls;
	public static boolean PLAY_ALL = false;
	public static boolean playing;
	public static boolean paused = false;
	public static int currentIndex = 0;

	public static int SELECTED_VIDEO_INDEX = 0;

	public static String SELECTED_VIDEO;
	public static List<String> videoType = new ArrayList<String>();
	public static List<String> videoIds = new ArrayList<String>();
	public static String SELECTED_TYPE = "";

	/**
	 * AdUtils reads this for both the AdMob request tag and the MMAdView "children" meta value.
	 */
	public static boolean CHILD_DIRECTED = true;

	public static boolean MMEDIA = false;

	public static int SMALL =1;
	public static int MEDIUM = 2;
	public static int LARGE = 3;

	public static int SIZE = SMALL;
	public static int selectedIndex = 0;
	public static boolean TXT_TO_SPEECH = false;
	public static boolean VOICE_ENABLED = true;
	public static int strokeWidth = 10;
	int []colors = new int[]{R.drawable.bg_blue,R.drawable.bg_red,R.drawable.bg_black,R.drawable.bg_green,R.drawable.bg_purple,R.drawable.bg_yellow,R.drawable.eraser1,R.drawable.clearall};
}
