/*
 * Shows a swipeable pager of English words for the category in AppConstants.SELECTED_BOOK and
 * plays each word's mp3 from the app assets when its page comes up. Page changes, the play button
 * and a background slideshow thread all share the static AppConstants.SELECTED_INDEX and playing
 * flags. They route sound and view work through one Handler so that the pager and icon are changed
 * on the main thread. The play button starts a thread that steps the index every five seconds, and
 * a second press clears playing so the loop ends. A text-to-speech check either creates an engine
 * when voice data passes or offers to install that data.
 */
package com.velmedex.hindilanguage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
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

import java.util.Locale;

public class WordsDetailsActivity extends SherlockActivity implements ViewPager.OnPageChangeListener, TextToSpeech.OnInitListener
,View.OnClickListener, MediaPlayer.OnCompletionListener
{
	/**
	 * Holds at most one player: playSound stops and releases the previous one before making the
	 * next, and onDestroy releases whatever is left.
	 */
	private MediaPlayer mMediaPlayer;
	MyWordsAdapter adapter;
	Display display;
	ViewPager myPager;
	/**
	 * Page index last chosen in the pager; message 0 of the handler reads it to pick the word to
	 * play.
	 */
	int selectedIndex;
	boolean initialized = false;
	/**
	 * Cleared when the user declines the voice-data install offered in onActivityResult.
	 */
	private boolean downloadtts = true;
	/**
	 * Request code that links the voice-data check started in initialize to its branch in
	 * onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	LinearLayout ll;
	private TextToSpeech mTts;
	TextView letterName;

	/**
	 * One row per category, indexed by AppConstants.SELECTED_BOOK in the same order as titles;
	 * each word is also the asset name of its sound once lowercased with .mp3 added, and each row
	 * ends with an empty entry for the final page.
	 */
	String sounds[][] = {
			
			{"Apple","Banana","Cherry","Coconut","Corn","Date","Fig","Grape","Guava","Lemon","Mango","Orange","Papaya","Pear","Watermelon","Pomegranate","Strawberry","Cranberry","Jackfruit","Kiwi","Melon","Pineapple","Sweet potato",""},
			
			{"Beetroot","Bitter Gourd","Brinjal","Capsicum","Carrot","Cauliflower","Chili Pepper","Coriander","Cucumber","Dill","Garlic","Leek","Onion","Peas","Green Chilli","Potato","Pumpkin","Ridge Gourd","Snake Gourd","Tomato","Yam","Corn",""},
			
			{"Bat","Bear","Bee","Bull","Butterfly","Cat","Cockroach","Cow","Crocodile","Deer","Dog","Donkey","Elephant","Fish","Fox","Goat","Horse","Kangaroo","Leopard","Lion","Monkey","Mouse","Octopus","pig","Rat","Snake","Squirrel","Tiger","Wolf","Zebra","Woodpecker","Owl","Swallow","Sparrow","Bullock","Caspian Tern","Eagle","Flamingo","Parrot","Peacock","Pigeon","Wood Duck",""},
			
			{"Arm","Beard","Brain","Chest","Ear","Eyes","Eyebrows","Finger","Foot","Hair","Heart","Kidneys","Knee","leg","Lips","Liver","Lungs","Mouth","Muscle","Mustache","Nail","Neck","Nose","Skeleton","Stomach","Teeth","Thumb","Tongue","Tooth",""},
			
			{"Egg","Rice","Butter","Brown Rice","Chicken","Oil","Cream","Dosa","Fish","Garlic Bread","Idly","Juice","Milk","Oats","Olive Oil","Puri","Roti","Samosa","Sugar","Tofu","Vada","Water","Yogurt","Cake","Pizza","Icecream","Noodles","Burger","Cereal","Paneer","Chocolate","Pasta","Pastry","Sandwich","Soda","Donut",""},
			
			{"Blue","Green","Yellow","Silver","White","Red","Brown","Black","Gold","Orange","Purple","Pink","Maroon",""},
			
			{"Triangle","Rectangle","Square","Star","Circle","Arrow","Cross","Diamond","Oval","Pentagon","Heptagon","Hexagon","Octagon","Parallelogram",""},
			
			{"One","Two","Three","Four", "Five", "Six", "Seven", "Eight", "Nine","Ten", "Eleven","Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen", "Twenty","Twenty One","Twenty Two","Twenty Three","Twenty Four","Twenty Five","Twenty Six","Twenty Seven","Twenty Eight","Twenty Nine","Thirty","Fourty","Fifty","Sixty","Seventy","Eighty","Ninety","Hundred",""},
			};

	String titles[] = {"Fruits","Vegetables","Animals","Body Parts","Food","Colours","Shapes","Numbers"};
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		setTheme(SampleList.THEME); 
		setContentView(R.layout.book_details);
		adapter = new MyWordsAdapter(this);
		myPager = (ViewPager)findViewById(R.id.myfivepanelpager);
		ll = (LinearLayout)findViewById(R.id.ll);
		myPager.setAdapter(adapter);
		play = (ImageView) findViewById(R.id.play);
		play.setOnClickListener(this);
		AppConstants.playing = false;

		// A saved position is kept only for category 0, and every other category opens at its
		// first word; for example book 0 with SELECTED_INDEX 5 opens on Date, while book 3 always
		// starts at Arm.
		if(AppConstants.SELECTED_BOOK == 0 && AppConstants.SELECTED_INDEX < 0)
		{
			AppConstants.SELECTED_INDEX = 0;
		}
		else if(AppConstants.SELECTED_BOOK != 0)
		{
			AppConstants.SELECTED_INDEX = 0;
		}
		AdView ad = (AdView)findViewById(R.id.ad);
		// Marks the ad request as child-directed.
		AdRequest adRequest =new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
		ad.loadAd(adRequest);
		
		// The listener is attached only after this call, so the opening page is not reported
		// through onPageSelected; the message 0 sent below plays its word instead.
		myPager.setCurrentItem(AppConstants.SELECTED_INDEX);
		myPager.setOnPageChangeListener(this);
		selectedIndex = myPager.getCurrentItem();
		handler.sendEmptyMessage(0);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle(titles[AppConstants.SELECTED_BOOK]);
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Makes the hardware volume keys adjust the music stream that the word sounds play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The filter is built but never registered
		try {
			IntentFilter iF = new IntentFilter(Intent.ACTION_SCREEN_ON);
			iF.addAction(Intent.ACTION_SCREEN_OFF);
			iF.addAction(Intent.ACTION_USER_PRESENT);
		}
		catch (Exception e) {
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); 
		
		return true;
	} 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if(item.getItemId() == android.R.id.home)
		{
			Intent i = new Intent(this,HindiAlphabets.class);
			startActivity(i);
		}
		else if(item.getTitle().equals("Share"))
		{
			// The menu item was added without an id, so it is recognised by its title; the share
			// text goes out through a chooser.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
		
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		return true;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Either shared index being negative means there is nothing to show, so the screen closes.
		if(AppConstants.SELECTED_BOOK < 0 || AppConstants.SELECTED_INDEX < 0)
			finish();
		ll.setBackgroundResource(R.drawable.frame0);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// The engine exists only if the voice-data check passed.
		if(mTts != null)
		{
			mTts.shutdown();
		}
		AppConstants.playing = false;
		// Clearing playing makes the slideshow loop exit after its current sleep; the nested try
		// keeps a player in a bad state from throwing out of onPause.
		try {
			if(mMediaPlayer != null && mMediaPlayer.isPlaying())
			{
				try {
					mMediaPlayer.stop();
				}
				catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * The body is empty and super is not called, so nothing is written to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == MY_DATA_CHECK_CODE) {

			// On a pass the engine is created with this activity as its init listener and set to
			// US English; otherwise a dialog that cannot be dismissed by back asks whether to open
			// the voice-data installer.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// success! create the TTS instance
				mTts = new TextToSpeech(this, this);
				mTts.setLanguage(Locale.US);
			} else {
				// missing data, offer to install it
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);

				dialog.setMessage(getResources().getString(R.string.ttsinstall))
				.setCancelable(false)

				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Intent installIntent = new Intent();
						installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
						startActivity(installIntent);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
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
	protected void initialize() 
	{
		// Starts the platform voice-data check; its answer arrives in onActivityResult under
		// MY_DATA_CHECK_CODE.
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
	}
	@Override
	public void onInit(int status) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pos) 
	{
		// Both the shared index and the local copy are updated, so a slideshow started later
		// continues from the page the user swiped to.
		AppConstants.SELECTED_INDEX = pos;
		selectedIndex = pos;
		// the last (empty) page opens the web view
		if(selectedIndex == sounds[AppConstants.SELECTED_BOOK].length-1)
		{
			Intent i = new Intent(this,MyWebView.class);
			startActivity(i);
		}
		else
			handler.sendEmptyMessage(0);
	
	}
	/**
	 * Created on the main thread, so its messages run there even when sent by the slideshow
	 * thread: 0 plays the word at selectedIndex, 1 moves the pager to SELECTED_INDEX and plays
	 * that word, and 2 sets the play button icon from AppConstants.playing.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				playSound(sounds[AppConstants.SELECTED_BOOK][selectedIndex],true);
				break;
			case 1:
				myPager.setCurrentItem(AppConstants.SELECTED_INDEX);
				playSound(sounds[AppConstants.SELECTED_BOOK][AppConstants.SELECTED_INDEX],true);
				break;
			case 2:
				if(AppConstants.playing)
				{
					play.setImageResource(R.drawable.stop);
				}
				else
				{
					play.setImageResource(R.drawable.play);
				}
				break;
			default:
				break;
			}
		}
	};
	public void playSound(String sound,final boolean loop)
	{
		// Builds the asset name from the word, so Bitter Gourd becomes bitter gourd.mp3.
		String s = sound.toLowerCase()+".mp3";
		if(s.trim().length() >= 4)
		{
			try {
				// The old player is stopped and released before a new one is created, so two words
				// never overlap.
				if(mMediaPlayer != null)
				{
					mMediaPlayer.stop();
					mMediaPlayer.release();
				}
			} catch (Exception e) {
			}
			try 
			{
				AssetFileDescriptor descriptor = getAssets().openFd(s);
				
				if(descriptor != null)
				{
					// The offset and length pick out this asset's bytes, since the descriptor from
					// openFd can point into the packed application file.
					long start = descriptor.getStartOffset();
					long end = descriptor.getLength();
					
					mMediaPlayer= new MediaPlayer();
					// loop only decides whether onCompletion is registered; the player itself is
					// never set to repeat.
					if(loop)
					mMediaPlayer.setOnCompletionListener(this);
					mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, end);
					descriptor.close();
					// prepare blocks until the player is ready, and start is only valid after it.
					mMediaPlayer.prepare();
					mMediaPlayer.start();

				}
			}
			catch (Exception e) 
			{
				// A missing asset or player error is printed and the word stays silent.
				e.printStackTrace();
			} 
		}
	}
	
	private ImageView play;
	/**
	 * Volatile so that each running loop sees the newest thread stored here when it checks whether
	 * it has been replaced.
	 */
	private volatile Thread slideshow;
	private boolean firstItem = true;
	@Override
	public void onClick(View v) {
		if(v == play)
		{
			// The button toggles: the first press starts a new slideshow, and the next only clears
			// playing so the running loop stops.
			if(!AppConstants.playing)
			{
				AppConstants.playing = true;
				// advances through the words every 5 seconds until stopped or the end is reached
				slideshow = new Thread(){

					@Override
					public void run() {
						
						// Plays one word every 5 seconds and stops before the "" entry. Starting
						// at 0 in the colours row, it plays indexes 0 to 12 and exits with
						// SELECTED_INDEX at 13, which goes back to 0 for the next play.
						while(AppConstants.SELECTED_INDEX < sounds[AppConstants.SELECTED_BOOK].length-1 
							&& AppConstants.playing
						    && AppConstants.SCREEN_ON)
						{
							// Asks the main thread to move the pager and play the current word.
							handler.sendEmptyMessage(1);
							try {
								Thread.sleep(5000);
							} 
							catch (InterruptedException e) {
								e.printStackTrace();
							}
							// A show that play started again since then runs on in its place.
							if(slideshow != this)
							{
								return;
							}
							// The index moves on only after the sleep, so each word stays up for
							// about five seconds before the next message 1.
							AppConstants.SELECTED_INDEX++;
						}
						// Reached when the row ends, playing was cleared or the screen went off;
						// the icon is then reset through message 2.
						AppConstants.playing = false;
						handler.sendEmptyMessage(2);
						if(AppConstants.SELECTED_INDEX >= sounds[AppConstants.SELECTED_BOOK].length-1)
						{
							AppConstants.SELECTED_INDEX = 0;
						}
					}
				};
				slideshow.start();
			}
			else
			{
				AppConstants.playing = false;
			}
			// Updates the icon at once on both start and stop; the thread sends message 2 again
			// when it ends.
			handler.sendEmptyMessage(2);
		}
		
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mMediaPlayer != null)
		{
			// Frees the last player's native resources when the screen is destroyed.
			mMediaPlayer.release();
		}
	}

}
