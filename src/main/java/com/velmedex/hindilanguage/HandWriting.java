/*
 * Runs a tracing screen for Hindi vowels, consonants and shapes: it lays out a drawing board,
 * navigation, color and pen controls, then plays a voice clip or spoken name for the current item.
 * Two shared counters, AppConstants.SELECTED_INDEX (the row) and AppConstants.selectedIndex (the
 * item within it), select an entry in the labels and icons tables, and every handler reads or
 * moves them. onResume clamps them, sets the title and starts audio. Clicks step through the row
 * and reset the board. Text-to-speech is built only after the data-check activity reports success,
 * and is shut down in onStop so the next onResume checks again.
 */
package com.velmedex.hindilanguage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

public class HandWriting extends SherlockActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, TextToSpeech.OnInitListener,
		SeekBar.OnSeekBarChangeListener, ColorPickerDialog.OnColorChangedListener{
	
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;

		/**
		 * When true, the next onResume for a non-audio row launches the text-to-speech data check.
		 * It is cleared once the check starts and set again in onStop.
		 */
		private boolean downloadtts = true;
		
		MyBoardPanel mgp;
		ImageView next, previous, colorPicker, clear;
		ImageView play, stopRecording, record;
		private MediaPlayer mMediaPlayer;
		private GridView gridView;
		private Paint mPaint;
		private TextToSpeech mTts;
		/**
		 * Frame-rate setting read through getFPS. It holds 4 until the rate slider is first
		 * released, and is never below 2 after that.
		 */
		private int currentFPS = 4;
		private ColorPickerDialog cpd;
	    boolean initialized = false;
	    SeekBar animRate, strokeWidth;
	    private TextView easy, medium, hard;
	    Dialog dialog;
	    
	    private LinearLayout ll2;
	    
	    /**
	     * Animation drawables per row, index-aligned with labels. Row 1 has 14 entries and row 2
	     * has 35, matching the label rows. Rows 0, 3 and 4 are empty.
	     */
	    private int icons[][] = new int[][] {{},{R.drawable.a_anim, R.drawable.aa_anim, R.drawable.i_anim, R.drawable.ii_anim,
	    	R.drawable.u_anim, R.drawable.uu_anim, R.drawable.ri_anim, R.drawable.e_anim, R.drawable.ei_anim,
	    	R.drawable.o_anim, R.drawable.ou_anim, R.drawable.am_anim, R.drawable.ah_anim, R.drawable.free_games},
	    	
	    	{R.drawable.ka_anim, R.drawable.kha_anim, R.drawable.ga_anim, R.drawable.gha_anim, R.drawable.ina_anim,
	    	R.drawable.ch_anim, R.drawable.chcha_anim, R.drawable.ja_anim, R.drawable.jha_anim, R.drawable.jnya_anim,
	    	R.drawable.ta_anim, R.drawable.taa_anim, R.drawable.da_anim, R.drawable.daa_anim, R.drawable.ana_anim, 
	    	R.drawable.tha_anim, R.drawable.thaa_anim, R.drawable.dha_anim, R.drawable.dhaa_anim, R.drawable.na_anim,
	    	R.drawable.pa_anim, R.drawable.pha_anim, R.drawable.ba_anim, R.drawable.bha_anim, R.drawable.ma_anim,
	    	R.drawable.ya_anim, R.drawable.ra_anim, R.drawable.la_anim, R.drawable.va_anim, R.drawable.sha_anim,
	    	R.drawable.shaa_anim, R.drawable.sa_anim, R.drawable.ha_anim, R.drawable.ksha_anim, R.drawable.free_games},
	    	
	    	{},
	    	{}};
	    
	    private int sizes[][] = new int[][] {{},{200, 178, 77, 75, 85, 85, 80, 85, 120, 120, 120, 120, 0},
	    	{92, 94, 105, 109, 112, 179, 174, 184, 0, 190, 188, 197, 185, 193, 225, 187, 195, 210,
	    	228, 176, 208, 205, 221, 162, 205, 192, 164, 223, 200, 174, 228, 216, 193, 156, 192, 211, 0}};
	    
	    /**
	     * Row 0 and row 3 hold shape names that are spoken aloud. Rows 1 and 2 hold asset file
	     * names for the vowel and consonant clips. Each of those two rows ends with an empty
	     * string, which playSound skips.
	     */
	    private String labels[][] =  new String[][] {{"Sleeping Line", "Standing Line", "Slanting Line",
			 "Slanting Line", "Curves"}, {"a_1.mp3", "a_2.mp3", "a_3.mp3","a_4.mp3", "a_5.mp3",
			 "a_6.mp3", "a_7.mp3","a_8.mp3","a_9.mp3","a_10.mp3","a_11.mp3","a_12.mp3", "a_13.mp3"
			, ""}, { "a_14.mp3","a_15.mp3","a_16.mp3","a_17.mp3","a_18.mp3",
					 "a_19.mp3","a_20.mp3","a_21.mp3","a_22.mp3","a_23.mp3",
					 "a_24.mp3","a_25.mp3","a_26.mp3","a_27.mp3","a_28.mp3",
					 "a_29.mp3","a_30.mp3","a_31.mp3","a_32.mp3","a_33.mp3",
					 "a_34.mp3","a_35.mp3","a_36.mp3","a_37.mp3","a_38.mp3","a_39.mp3",
					 "a_40.mp3","a_41.mp3","a_42.mp3","a_43.mp3","a_44.mp3",
					 "a_45.mp3","a_46.mp3","a_47.mp3",""}, {"Triangle", "Rectangle", "Square", "Circle", "Oval"}
					 ,{"Drawing"}};
	/**
	 * Gap value returned by getLineGap. onStopTrackingTouch sets it to 75, 125 or 225 from the
	 * rate slider.
	 */
	private int lineGap = 125;
	 
      
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(SampleList.THEME);
        setContentView(R.layout.activity_main);
       
        mgp = (MyBoardPanel) findViewById(R.id.gameView1);
        mgp.setActivity(this);
        
        gridView = (GridView) findViewById(R.id.grid_view);
        
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        
        easy = (TextView) findViewById(R.id.easy);
        easy.setOnClickListener(this);
        
        medium = (TextView) findViewById(R.id.medium);
        medium.setOnClickListener(this);
        
        hard = (TextView) findViewById(R.id.hard);
        hard.setOnClickListener(this);
        
        animRate = (SeekBar) findViewById(R.id.animRate);
        // Rate slider runs 0..6. onStopTrackingTouch raises values below 2 to 2.
        animRate.setMax(6);
        animRate.setProgress(2);
        
        strokeWidth = (SeekBar) findViewById(R.id.penScale);
        strokeWidth.setMax(14);
        // The stored width is half the painted width, so the slider resumes where it was left. For
        // example, a stored 5 was painted as 10.
        strokeWidth.setProgress(AppConstants.strokeWidth);
        strokeWidth.setOnSeekBarChangeListener(this);
        animRate.setOnSeekBarChangeListener(this);
        
        
        AdView ad = (AdView) findViewById(R.id.ad);
	  	 // Marks the ad request for child-directed treatment.
	  	 AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
	  	 ad.loadAd(adRequest);
        
	  	 
        play = (ImageView) findViewById(R.id.play);
        play.setOnClickListener(this);
        
        
        stopRecording = (ImageView) findViewById(R.id.stop_recording);
        stopRecording.setOnClickListener(this);
        
        record = (ImageView) findViewById(R.id.record);
        record.setOnClickListener(this);
        
        
        mPaint = new Paint();
    	mPaint.setColor(Color.BLUE);
    	// Color picker starts with blue, the initial paint color.
    	cpd = new ColorPickerDialog(this, this, mPaint.getColor());
    	cpd.getWindow().getAttributes().gravity = Gravity.CENTER;
        
    	gridView.setAdapter(new CanvasColorsAdapter(this));
		gridView.setOnTouchListener(this);
	   
        
        next = (ImageView) findViewById(R.id.next);
        next.setOnClickListener(this);
        
        previous = (ImageView) findViewById(R.id.previous);
        previous.setOnClickListener(this);
        
        colorPicker = (ImageView) findViewById(R.id.colorPicker);
        colorPicker.setOnClickListener(this);
        
        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        
        handler.sendEmptyMessage(0);
	    
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		
		getSupportActionBar().setTitle("Alphabets Writing");
		  
		getSupportActionBar().setIcon(R.drawable.home);
		 
		getSupportActionBar().setHomeButtonEnabled(true);
		 
		// Hardware volume keys then control the media stream that carries the clip playback.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Help").setIcon(R.drawable.help)
				.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("Share").setIcon(R.drawable.ic_share)
		.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			// nextInt(10) returns 0..9, so about one home press in ten calls AdUtils.rateMe
			// instead of opening HindiAlphabets.
			if (new Random().nextInt(10) == 5) {
				new AdUtils(HandWriting.this);
				AdUtils.rateMe();
			} else {
				Intent i = new Intent(HandWriting.this, HindiAlphabets.class);
				startActivity(i);
			}
			
		} else if(item.getTitle().equals("Share"))
		{

			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		
		else if(item.getTitle().equals("Help"))
		{
			
			
			// The help dialog is built on first use and reused afterward. Its full-screen image
			// button dismisses it on tap.
			if(dialog == null)
			{
				dialog = new Dialog(this);
				Display display = getWindowManager().getDefaultDisplay(); 
				ImageButton iv = new ImageButton(this);
				iv.setImageResource(R.drawable.help_writing);
				iv.setAdjustViewBounds(true);
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dialog.dismiss();
					}
				});
				iv.setMinimumHeight(display.getHeight());
				iv.setMinimumWidth(display.getWidth());
				dialog.setTitle("Help");
				dialog.setContentView(iv);
				
			}
			dialog.show();
			
		}
		return true;

	}
	
	private boolean paused = false;
	
	@Override
	protected void onPause()
    {
            super.onPause();
    }
	
	@Override
	protected void onStop()
	{
	    super.onStop();
	   
	    // Stops board animation and flags the pause, so onResume waits and then redraws when the
	    // screen returns.
	    mgp.stopAnimation();
	    paused = true;
	    Log.d("####", "Stop");
	    if (mTts != null) {
            mTts.shutdown();
            // The engine is made again when the screen comes back.
            mTts = null;
            downloadtts = true;
    }
	    
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Frees the last player that playSound created.
		if (mMediaPlayer != null)
			mMediaPlayer.release();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	
		// Clamps both shared indices before any table lookup. An out-of-range row falls back to
		// row 0, and an out-of-range item falls back to 0.
		if(AppConstants.SELECTED_INDEX >= labels.length || AppConstants.SELECTED_INDEX < 0)
			AppConstants.SELECTED_INDEX = 0;
		
		if(AppConstants.selectedIndex >= labels[AppConstants.SELECTED_INDEX].length)
			AppConstants.selectedIndex = 0;
		
		setTitle();
		
		// Vowel and consonant rows play their clip. Other rows start the TTS data check once, and
		// onInit later speaks the label.
		if(AppConstants.SELECTED_INDEX == 1 || AppConstants.SELECTED_INDEX == 2)
	  		playSound(labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]);
	  	else {
	  		if (downloadtts) {
	  			downloadtts = false;
	  			initialize();
	  		}
	  	}
		
		// Audio rows hide the ll2 container. All other rows hide only the play and record buttons.
		if(AppConstants.SELECTED_INDEX == 1 || AppConstants.SELECTED_INDEX == 2 || AppConstants.SELECTED_INDEX == 5) {
			ll2.setVisibility(View.INVISIBLE);
		} else {
			play.setVisibility(View.GONE);
			record.setVisibility(View.GONE);
		}
		
		 
		// Only after onStop: waits 700 ms on the UI thread, then clears the drawing and canvas.
		if(paused)
		{
			try {
				Thread.sleep(700);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mgp.resetDrawing();
			mgp.resetCanvas();
			paused = false;
		}
		
	}

	/**
	 * super is not called, so the framework stores no view state in the bundle.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    
    public void setTitle()
    {
    	 // Shape rows show the current label itself as the title. Audio rows show a fixed heading.
    	 // Other rows leave the title unchanged.
    	 switch (AppConstants.SELECTED_INDEX ) {
         case 0:
         case 3:
       	  		getSupportActionBar().setTitle(labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]);
                 break;
         case 1:
        	 getSupportActionBar().setTitle("Vowels Writing");
             break;
         case 2:
        	 getSupportActionBar().setTitle("Consonants Writing");
             break;
         case 5:
        	 getSupportActionBar().setTitle("Vowels Writing");
             break;
          
        
    	 }
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.previous:
			// Stepping stops at both ends of the row. At an end, the index stays put and only the
			// shared resets below run.
			if(AppConstants.selectedIndex > 0)
			{
				AppConstants.selectedIndex --;
				
				setTitle();
				updateNavigation();
				
			}
			 
			break;
			
		case R.id.next:
			if(AppConstants.selectedIndex < labels[AppConstants.SELECTED_INDEX].length - 1)
			{
				AppConstants.selectedIndex ++;
				
				setTitle();
				updateNavigation();
				if(AppConstants.selectedIndex == labels[AppConstants.SELECTED_INDEX].length - 1 && AppConstants.SELECTED_INDEX != 0 && AppConstants.SELECTED_INDEX != 3)
				{
				}
				 
								 
			} else {
				updateNavigation();
			}
			
			break;
		case R.id.colorPicker:
			cpd.show();
			break;
				
		case R.id.play:
			AppConstants.tracePlaying = true;
			mgp.playTrace();
			break;
			
		case R.id.stop_recording:
			stopRecording.setVisibility(View.GONE);
			record.setVisibility(View.VISIBLE);
			mgp.stopRecording();
			AppConstants.traceRecording = false;
			break;
			
		case R.id.record:
			AppConstants.traceRecording = true;
			if(mgp.startRecording())
			{
				record.setVisibility(View.GONE);
				stopRecording.setVisibility(View.VISIBLE);
				
			}
			 
			break;
		case R.id.clear:
			mgp.resetDrawing();
			break;

		default:
			break;
		}
		
		
		// Any button except play, record and stop recording clears the drawing and canvas.
		if((v.getId() != R.id.play && v.getId() != R.id.record && v.getId() != R.id.stop_recording)) {
			mgp.resetDrawing();
			mgp.resetCanvas();
		}
		// After navigation, the current item is voiced: rows 1 and 2 play their clip, and other
		// rows speak the label with a trailing "?" once the TTS engine exists.
		if(v.getId() != R.id.colorPicker && v.getId() != R.id.clear) {
			
			if(AppConstants.SELECTED_INDEX == 1 || AppConstants.SELECTED_INDEX == 2)
		  		playSound(labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]);
		  	else
		  		if(mTts != null)
			  		if(AppConstants.SELECTED_INDEX == 0 || AppConstants.SELECTED_INDEX == 3)
			  			mTts.speak((labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]) + "?",
			  		            TextToSpeech.QUEUE_FLUSH, null);
			  		else
			  			mTts.speak((labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]) + "?",
		  		            TextToSpeech.QUEUE_FLUSH, null);
		}
		
	}

	/**
	 * Swaps the arrow images: 1 marks the last item, 2 marks the first item, and 3 restores both
	 * normal images.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			
			case 1:
				next.setImageResource(R.drawable.next1);
			break;
			
			case 2:
				previous.setImageResource(R.drawable.previous1);
			break;
			
			case 3:
				previous.setImageResource(R.drawable.previous);
				next.setImageResource(R.drawable.next);
			break;
			}
			
		}
	};
	
	private void updateNavigation()
	{
		// The last-item test runs first, so a one-entry row such as "Drawing" always sends 1.
		if(AppConstants.selectedIndex == labels[AppConstants.SELECTED_INDEX].length - 1)
			handler.sendEmptyMessage(1);
		else if(AppConstants.selectedIndex == 0)
			handler.sendEmptyMessage(2);
		else
			handler.sendEmptyMessage(3);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		// Grid position 7 restarts this activity with the same intent. Any other position is
		// stored as the selected color index.
		case 7:
			
			finish();
			startActivity(getIntent());
			break;
			
		default: AppConstants.SELECTED_COLOR_INDEX = position;
			 
		}

	}

	
	@Override
	public boolean onTouch(View view, MotionEvent mv) {
		
		// Converts the touch point into a grid cell. A point between cells gives INVALID_POSITION
		// and falls to default.
		int pos = gridView.pointToPosition((int) mv.getX(), (int) mv.getY());
		switch (pos) {
		case 0:	
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			
			mPaint = new Paint();
			mPaint.setColor(Color.RED);
			mPaint.setColor(Color.BLUE);
			 
			// Opens the picker only when it is not already showing, since every move event over a
			// color cell lands here.
			if(!cpd.isShowing())
				cpd.show();
			break;
		case 7:
			
			mgp.resetDrawing();
			break;
		
		default:
			break;
		}
		
		
		return super.onTouchEvent(mv);
	}
	
	public int getSelectedLetter()
	{
		// Looks up the current drawable from icons with the two shared indices.
		return icons[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex];
	}
	
	public int getSize()
	{
		// Returns a fixed 200 whatever item is selected.
		return 200;
	}
	
	public int getSelectedIndex()
	{
		return AppConstants.selectedIndex;
	}
	
	public int getLineGap()
	{
		return lineGap;
	}
	
	protected void initialize() {

		Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			// On success, onInit runs once the engine is ready. Otherwise, the user is asked
			// whether to install voice data.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// success, create the TTS instance
				mTts = new TextToSpeech(this, this);
			} else {
				// missing data, offer to install it
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(getResources().getString(R.string.ttsinstall)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent installIntent = new Intent();
						installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
						startActivity(installIntent);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Choosing No clears downloadtts, so the check is not launched again until
						// onStop sets the flag.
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
	
	public void playSound(String sound) {
        // Empty or blank names do nothing. These are the end entries of rows 1 and 2.
        if (sound.trim().length() != 0) {
        // Any clip still playing is stopped and its player released, so only one player is active
        // at a time.
        if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
        }
        try {
                // openFd works only for assets stored uncompressed. The offset and length locate
                // the clip inside the package file.
                AssetFileDescriptor descriptor = getAssets().openFd(sound);
                long start = descriptor.getStartOffset();
                long end = descriptor.getLength();
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                                start, end);
                // The descriptor can be closed once setDataSource has taken it.
                descriptor.close();
                // prepare blocks until the clip is ready, and then playback starts at once.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
        } catch (IOException e) {
                e.printStackTrace();
        }
        }
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onInit(int status) {
		// Sets US English only when the engine started successfully.
		if (status == TextToSpeech.SUCCESS)
			mTts.setLanguage(Locale.US);
		// Skips speaking when either shared index is outside the labels table.
		if(AppConstants.selectedIndex < 0 || AppConstants.SELECTED_INDEX < 0 ||AppConstants.selectedIndex >= labels[AppConstants.SELECTED_INDEX].length)
			return;
		
		if(AppConstants.SELECTED_INDEX == 0 || AppConstants.SELECTED_INDEX == 3)
			mTts.speak((labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]),
			            TextToSpeech.QUEUE_FLUSH, null);
		else if(AppConstants.SELECTED_INDEX == 20 )
			mTts.speak((labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]),
			            TextToSpeech.QUEUE_FLUSH, null);
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		
	}

	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		
		if(strokeWidth == seekBar)
		{
			// Progress 0..2 paints width 6 and stores 3. Above that, the painted width is twice
			// the progress, so 7 paints 14 and 14 paints 28.
			if(strokeWidth.getProgress() <= 2)
			{
				mgp.setPaintStrokeWidth(6);
				AppConstants.strokeWidth = 3;
			}
			else
			{
				mgp.setPaintStrokeWidth(strokeWidth.getProgress()*2);
				AppConstants.strokeWidth = strokeWidth.getProgress();
			}
			
		}
		else
		{
			// Rate slider: progress 0..1 becomes 2. Then 6 gives gap 225, 3..5 give 125, and 2
			// gives 75. The board is cleared so the new rate applies.
			currentFPS = seekBar.getProgress();
			currentFPS = (currentFPS < 2)?2:currentFPS;
			
			if(currentFPS > 5)
				lineGap = 225;
			else if(currentFPS > 2)
				lineGap = 125;
			else
				lineGap = 75;
			mgp.resetDrawing();
			mgp.resetCanvas();
		}
	}
	
	public int getFPS()
	{
		return currentFPS;
	}

	@Override
	public void colorChanged(int color) {
		// Applies the picked color to the board and closes the picker.
		mgp.setDrawingColor(color);
		cpd.dismiss();
	}
	
	// current label without its four-character extension
	public String getTraceName()
	{
		String s = "";
		try {
			int len = labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex].length();
			
			// For example, "a_14.mp3" gives "a_14". Labels shorter than four characters, such as
			// the empty end entries, make substring throw, and the method returns "". Shape names
			// are cut too, so "Circle" gives "Ci".
			s = labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex].substring(0, len-4);
		}
		catch(Exception ex) {}
		return s;
		
	}
}
