/*
 * Hosts a handwriting practice board (MyBoardPanel1) and lets the user step through items in the
 * table row chosen by the static AppConstants.SELECTED_INDEX, with selectedIndex as the column.
 * Each step resets the board and may play the item's label as an asset sound, while a Handler
 * swaps the next/previous arrow images at either end of the row. Seek bars set stroke width, frame
 * rate and line gap, and public getters expose the current letter, icon, trace name, frame rate
 * and gap. Play, record and stop buttons drive the board's trace features through AppConstants
 * flags.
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

public class HandWriting1 extends SherlockActivity implements View.OnClickListener,AdapterView.OnItemClickListener,View.OnTouchListener, TextToSpeech.OnInitListener ,SeekBar.OnSeekBarChangeListener,ColorPickerDialog.OnColorChangedListener { 

	/**
	 * Request code sent by initialize and matched in onActivityResult to recognise the TTS data
	 * check result.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	/**
	 * Cleared in onResume for rows other than 0 and 1, and when the user declines the TTS install
	 * prompt.
	 */
	private boolean downloadtts = true;
	/**
	 * Updated only in onStopTrackingTouch, with a floor of 2, and read through getFPS.
	 */
	private int currentFPS = 4;
	
	
	SeekBar animRate;
	MyBoardPanel1 mgp;

	ImageView next,previous,clear,colorPicker;
	ImageView stopRecording,record,play;
	
	SeekBar strokeWidth;
	private GridView gridView;// Colors grid
	private LinearLayout ll2;
	boolean initialized = false;
	private TextView easy,medium,hard;
	
	/**
	 * Rows are selected by AppConstants.SELECTED_INDEX and columns by selectedIndex. onResume
	 * clamps both indexes against this array: four rows, with 34 entries in row 0 and 37 in row 1.
	 */
	private String[][] letters1 = new String[][]{
			{"క + క","క + ఖ","క + గ","క + ఘ","క + ఙ","క + చ","క + ఛ","క + జ","క + ఝ","క + ట","క + ఠ","క + డ","క + ఢ","క + ణ","క + త","క + థ","క + ద",
				"క + ధ","క + న","క + ప","క + ఫ","క + బ","క + భ","క + మ","క + య","క + ర","క + ల","క + వ","క + శ","క + ష","క + స","క + హ","క + ళ","క + ఱ"},
			{"క","ఖ","గ","ఘ","ఙ","చ","ఛ","జ","ఝ","ఞ","ట","ఠ","డ","ఢ","ణ","త","థ",
				"ద","ధ","న","ప","ఫ","బ","భ","మ","య","ర","ల","వ","శ","ష","స","హ","క్ష","ళ","ఱ",""},new String[]{},new String[]{}};
	
	/**
	 * Holds a single row, so getSelectedLetter can only index it while SELECTED_INDEX is 0.
	 */
	private String[][] letters = new String[][]{
			{"్క","్ఖ","్గ","్ఘ","్ఙ","్చ","్ఛ","్జ","్ఝ","్ట","క్ఠ","క్డ","క్ఢ","క్ణ","క్త","క్థ","క్ద",
				"క్ధ","క్న","క్ప","క్ఫ","క్బ","క్భ"," క్మ","క్య","క్ర","క్ల","క్వ","క్శ","క్ష","క్స","క్హ","క్ళ","క్ఱ"
	}};
	
	/**
	 * Row 0 has 12 entries and row 1 has 35, each ending with the same free_games drawable.
	 */
	private int[][] icons  = new int[][] {
			{
	/*kka*/  		R.drawable.kka1,R.drawable.kka2,R.drawable.kka3,R.drawable.kka4,R.drawable.kka5,R.drawable.kka6,R.drawable.kka7,R.drawable.kka8,R.drawable.kka9,R.drawable.kka10,
				R.drawable.kka11,R.drawable.free_games},
			{
					R.drawable.kk1,R.drawable.kk2, R.drawable.kk3,R.drawable.kk4, R.drawable.kk5, R.drawable.kk6, R.drawable.kk7, R.drawable.kk8, R.drawable.kk9, 
					R.drawable.kk10, R.drawable.kk11, R.drawable.kk12, R.drawable.kk13, R.drawable.kk14, R.drawable.kk15, R.drawable.kk16,R.drawable.kk17,R.drawable.kk18,R.drawable.kk19,
					R.drawable.kk20,R.drawable.kk21,R.drawable.kk22,R.drawable.kk23,R.drawable.kk24,R.drawable.kk25,R.drawable.kk26,R.drawable.kk27,R.drawable.kk28,R.drawable.kk29,R.drawable.kk30,R.drawable.kk31,
					R.drawable.kk32,R.drawable.kk33, R.drawable.kk34,R.drawable.free_games}
	};
	
	private int[][] sizes = new int[][] {
			{},
			{200,178,77,75,85,85,80,85,120,120,120,120,0},
			{92,94,105,109,112,179,174,184,0,190,188,197,185,193,225,187,195,210,228,176,208,205,221,162,205,192,164,223,200,174,228,216,193,156,192,211,0
			}
	};
	
	

	/**
	 * Rows 0 and 1 are asset file names passed to playSound. Next/previous bounds come from this
	 * row's length, so in row 0, with 12 entries, the last step is index 11, whose empty label
	 * makes playSound return at once.
	 */
	private String[][] labels = new String[][] {{"kka1.mp3","kka2.mp3","kka3.mp3","kka4.mp3","kka5.mp3","kka6.mp3","kka7.mp3","kka8.mp3","kka9.mp3","kka10.mp3","kka11.mp3",""},
			{"a.mp3","aa.mp3","i.mp3","ii.mp3","u.mp3","uu.mp3","ri.mp3","ruu.mp3","e.mp3","eae.mp3","ei.mp3","o.mp3","oa.mp3",
				"ou.mp3","am.mp3","ah.mp3",""},
				{"Triangle","Rectangle","Square","Circle","Oval"},
				{"Drawing"}};
	
	private TextToSpeech mTts;
	/**
	 * Column within the current row. It survives onResume unless it falls outside the letters1
	 * row, in which case it goes back to 0.
	 */
	private int selectedIndex = 0;
	/**
	 * Derived from the frame rate in onStopTrackingTouch: 75, 125 or 225.
	 */
	private int lineGap = 125;
	private Paint mPaint;
    private ColorPickerDialog cpd;


	Dialog dialog;
	/**
	 * Set in onStop and consumed once in onResume to reset the board after returning from the
	 * background.
	 */
	private boolean paused=false;
	private MediaPlayer mMediaPlayer;
	
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The theme must be set before setContentView so the inflated views pick it up.
	    setTheme(SampleList.THEME);
	    setContentView(R.layout.activity_main1);
	    mgp = (MyBoardPanel1) findViewById(R.id.gameView1);
	    
	    gridView = (GridView) findViewById(R.id.grid_view);
	    ll2 = (LinearLayout) findViewById(R.id.ll2);
	    
	    easy = (TextView) findViewById(R.id.easy);
	    easy.setOnClickListener(this);
	    medium = (TextView) findViewById(R.id.medium);
	    medium.setOnClickListener(this);
	    hard = (TextView) findViewById(R.id.hard);
	    hard.setOnClickListener(this);
	    
	    animRate = (SeekBar) findViewById(R.id.animRate);
	    // Animation bar range is 0..6. Progress becomes a frame rate only on release, in
	    // onStopTrackingTouch.
	    animRate.setMax(6);
	    animRate.setProgress(2);
	    strokeWidth = (SeekBar) findViewById(R.id.penScale);
	    // Pen bar range is 0..14. The width reaches the board only when the user releases the bar,
	    // e.g. progress 10 gives 20.
	    strokeWidth.setMax(14);
	    strokeWidth.setProgress(10); 
	    strokeWidth.setOnSeekBarChangeListener(this);
	    animRate.setOnSeekBarChangeListener(this);
	    play = (ImageView) findViewById(R.id.play);
	    play.setOnClickListener(this);
	    stopRecording = (ImageView) findViewById(R.id.stop_recording);
	    stopRecording.setOnClickListener(this);
	    record = (ImageView) findViewById(R.id.record);
	    record.setOnClickListener(this);
	    
	    mPaint = new Paint();
        mPaint.setColor(Color.BLUE);
        // The picker starts on blue, and colorChanged receives the user's pick through this
        // listener.
        cpd = new ColorPickerDialog(this, this, mPaint.getColor());
	    
        AdView ad = (AdView) this.findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder()
        .tagForChildDirectedTreatment(true).build();
        ad.loadAd(adRequest);
	    
	    
	    cpd.getWindow().getAttributes().gravity = Gravity.CENTER;
	    
	    gridView.setAdapter(new CanvasColorsAdapter(this));
	    // Grid touches are handled by onTouch, which maps the touch point to a cell position.
	    gridView.setOnTouchListener(this);
	    
	    next = (ImageView) findViewById(R.id.next);
	    next.setOnClickListener(this);
	    previous  = (ImageView) findViewById(R.id.previous);
	    previous.setOnClickListener(this);
	    colorPicker = (ImageView) findViewById(R.id.colorPicker);
	    colorPicker.setOnClickListener(this);
	    clear = (ImageView) findViewById(R.id.clear);
	    clear.setOnClickListener(this);
	    
	    // Message 0 matches no case in the handler, so the arrow images are left as laid out.
	    handler.sendEmptyMessage(0);
	    
    	getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Alphabets Writing");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Hardware volume keys then adjust the music stream, the stream used for the MediaPlayer
		// sounds.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

	  }
	 
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			
			menu.add("Help").setIcon(R.drawable.help)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			menu.add("Share").setIcon(R.drawable.ic_share)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {

			if (item.getItemId() == android.R.id.home) {
				// nextInt(10) returns 0..9, so the rating prompt appears on about one home press
				// in ten; otherwise the home activity starts.
				if (new Random().nextInt(10) == 5) {
					new AdUtils(HandWriting1.this);
					AdUtils.rateMe();
				} else {
					Intent i = new Intent(HandWriting1.this, HindiAlphabets.class);
					startActivity(i);
				}
			}else if (item.getTitle().equals("Share")) {

				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/html");
				// set your subject here
				i.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT,
						getResources().getString(R.string.share_msg));
				startActivity(Intent.createChooser(
						i,
						getResources().getString(R.string.app_name)));

			} else if (item.getTitle().equals("Help")) {
				// The help dialog is built on first use and reused, and tapping its image
				// dismisses it.
				if (dialog == null) {

					dialog = new Dialog(HandWriting1.this);

					Display display = getWindowManager().getDefaultDisplay();
					ImageButton iv = new ImageButton(HandWriting1.this);
					iv.setImageResource(R.drawable.help_writing);
					iv.setAdjustViewBounds(true);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					// The image button's minimum size is set to the full display so the help image
					// fills the dialog.
					iv.setMinimumHeight(display.getHeight());
					iv.setMinimumWidth(display.getWidth());
					dialog.setTitle("Help");
					dialog.setContentView(iv);
				}
				dialog.show();
			}
			return true;
		}

		@Override
		protected void onPause() {
			super.onPause();
		}
		
		
		@Override
		protected void onStop() {
			super.onStop();
			 
			mgp.stopAnimation();
			this.paused = true;
			Log.d("####", "Stop");
			

	        // mTts exists only after the TTS data check succeeded in onActivityResult.
	        if (mTts != null) {
	            mTts.shutdown();
	        }
			 
		}
	
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if(mMediaPlayer!=null){
				mMediaPlayer.release();
			}
		}
	
		@Override
		protected void onResume() {
			super.onResume();

			// Out-of-range rows fall back to 0, e.g. SELECTED_INDEX 5 becomes 0, because letters1
			// has four rows.
			if(AppConstants.SELECTED_INDEX>=letters1.length || AppConstants.SELECTED_INDEX<0){
				AppConstants.SELECTED_INDEX = 0;
			}
			
			if(selectedIndex >= letters1[AppConstants.SELECTED_INDEX].length){
				selectedIndex = 0;
			}
			
			setTitle();
			// Rows 0 and 1 play the current item's sound automatically whenever the activity
			// resumes.
			if(AppConstants.SELECTED_INDEX == 0 || AppConstants.SELECTED_INDEX == 1){
				playSound(labels[AppConstants.SELECTED_INDEX][selectedIndex]);
			}else if(downloadtts){
				downloadtts = false;
			}
			

			// After a stop, waits 700 ms on the UI thread, then clears both the drawing and the
			// canvas.
			if(paused){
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
	  
	 
	 @Override
	protected void onSaveInstanceState(Bundle outState) {
	 }
 
	 /**
	  * Only rows 0 and 1 set a title; other rows keep whatever title was shown before.
	  */
	 public void setTitle() {
		 switch(AppConstants.SELECTED_INDEX){
		 case 0:
			 getSupportActionBar().setTitle("Guninthalu");
			 break;
		 case 1:
			 getSupportActionBar().setTitle("Vottulu");
			 break;
		 }
	 }
	 
	 @Override
	public void onClick(View v) {
		switch(v.getId()){
		// Stops at index 0; each move refreshes the arrow images.
		case R.id.previous:
			if(selectedIndex>0){
				selectedIndex--;
				setTitle();
				updateNavigation();
			}
			
			break;
		case R.id.next:
			// Index stops at row length minus 1. At the end the arrows are still refreshed.
			if(selectedIndex<labels[AppConstants.SELECTED_INDEX].length-1){
					selectedIndex++;
					setTitle();
					updateNavigation();
			}else{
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
			// The buttons swap only when the board reports that recording started.
			if(mgp.startRecording()){
				record.setVisibility(View.GONE);
				stopRecording.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.clear:
			mgp.resetDrawing();
			break;
			
		}
		
		// Any click other than play, record or stop resets the board, so navigation, clear and
		// color picking all start a fresh canvas.
		if(v.getId()!=R.id.play && v.getId()!=R.id.record && v.getId()!=R.id.stop_recording){
			mgp.resetDrawing();
			mgp.resetCanvas();
		}
		
		
		// The label is passed to playSound as an asset path.
		if(AppConstants.SELECTED_INDEX == 0 ||  AppConstants.SELECTED_INDEX == 2){
			playSound(labels[AppConstants.SELECTED_INDEX][selectedIndex]);
		}
	}
	 /**
	  * Message 1 marks the last item, 2 the first and 3 any middle item; e.g. index 11 in row 0
	  * sends 1, and index 0 sends 2.
	  */
	 private void updateNavigation() {
		 if(selectedIndex == labels[AppConstants.SELECTED_INDEX].length-1){
			 handler.sendEmptyMessage(1);
		 }else if(selectedIndex==0){
			 handler.sendEmptyMessage(2);
		 }else{
			 handler.sendEmptyMessage(3);
		 }
		 
	 }

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch the arrow views. Case 1
	 * changes only next, case 2 only previous, and case 3 restores both.
	 */
	private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what){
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
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Position 7 restarts the activity by finishing it and launching its own intent again;
			// any other position becomes the selected color index.
			switch (position) {
			
			case 7:
				finish();
				startActivity(getIntent());
				break;			
			
			default:
				AppConstants.SELECTED_COLOR_INDEX = position;							
			}
			
			
			
		}

		@Override
		public boolean onTouch(View view, MotionEvent mv) {
			
			// pointToPosition returns -1 off the items, which matches no case. Cells 0..6 open the
			// color picker, which starts on blue, and cell 7 clears the drawing.
			int pos = gridView.pointToPosition((int)mv.getX(), (int)mv.getY());
			switch(pos){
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
					if(!cpd.isShowing()){
		    			cpd.show();
		    		}
					break;
				case 7:
					mgp.resetDrawing();
					break;
					
			}
			// The activity's onTouchEvent result decides whether the grid treats the touch as
			// consumed.
			return super.onTouchEvent(mv);
		}
		
		/**
		 * Valid only while SELECTED_INDEX is 0 and selectedIndex is below 34, the only row and its
		 * length.
		 */
		public String getSelectedLetter() {
			return letters[AppConstants.SELECTED_INDEX][selectedIndex];
		}
		
		public int getSize() {
			return 280;
		}
		
		
		public int getSelectedIndex() {
			return selectedIndex;
		}
		
		
		public int getLineGap() {
			return lineGap;
		}
		
		/**
		 * The engine answers through onActivityResult with MY_DATA_CHECK_CODE.
		 */
		protected void initialize() {
			 
			// Fire off an intent to check if a TTS engine is installed
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);

		} 
		
		
		// Implement TextToSpeech.OnInitListener.
	    public void onInit(int status) {
	    	// Speaks only for rows 0 and 3, after checking that both indexes fall inside the
	    	// labels table.
	    	if(selectedIndex>=0 && AppConstants.SELECTED_INDEX>=0 && selectedIndex < labels[AppConstants.SELECTED_INDEX].length){
	    		if(AppConstants.SELECTED_INDEX ==0 || AppConstants.SELECTED_INDEX ==3 ){
		    		mTts.speak(labels[AppConstants.SELECTED_INDEX][selectedIndex], TextToSpeech.QUEUE_FLUSH, null);
		    	}else if(AppConstants.SELECTED_INDEX ==20){
		    		mTts.speak(labels[AppConstants.SELECTED_INDEX][selectedIndex], TextToSpeech.QUEUE_FLUSH, null);
		    	}
	    	}
	    	
	    }
		
		@Override
	    protected void onActivityResult(
	            int requestCode, int resultCode, Intent data) {
	        if (requestCode == MY_DATA_CHECK_CODE) {
	            // On success the engine is created with this activity as its listener, so onInit
	            // runs once it is ready; otherwise the user is asked to install voice data.
	            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
	                // success, create the TTS instance
	                mTts = new TextToSpeech(this, this);
	                
	                mTts.setLanguage(Locale.US);
	                
	            } else {
	                AlertDialog.Builder dialog = new AlertDialog.Builder(this);

	                dialog.setMessage(
	                		getResources().getString(R.string.ttsinstall)
	                		)
	                       .setCancelable(false)
	                       .setPositiveButton("Yes",
	                        	 new DialogInterface.OnClickListener() {
	                               public void onClick(DialogInterface dialog, int id) {
	                            	   Intent installIntent = new Intent();
				                       installIntent.setAction(
				                           TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				                       startActivity(installIntent);
	                                }
	                            })
	                       .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int id) {
	                            	// Declining records the choice in downloadtts and closes the
	                            	// prompt.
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
	     * Blank names return at once. Any previous player is stopped and released first, so only
	     * one sound plays at a time.
	     */
	    public void playSound(final String sound){
	    	if(sound.trim().length()==0){
	    		return;
	    	}
	    	if(mMediaPlayer!=null){
	    		mMediaPlayer.stop();
	    		mMediaPlayer.release();
	    		mMediaPlayer = null;
	    	}
	    	try{
	    	// An asset is opened as a descriptor with a start offset and a length, and the player
	    	// is given that byte range of the file.
	    	AssetFileDescriptor descriptor = getAssets().openFd(sound);
	        long start = descriptor.getStartOffset();
	        long end = descriptor.getLength();

	        mMediaPlayer = new MediaPlayer();
	        mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, end);
	        descriptor.close();
	        // prepare blocks until the asset is ready, and an IOException from any step is only
	        // logged.
	        mMediaPlayer.prepare();
	        mMediaPlayer.start();
	    	}catch (IOException e) {
				e.printStackTrace();
			}
	    }

	    
		public int getSelectedIcon() {
			return icons[AppConstants.SELECTED_INDEX][selectedIndex];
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
			// Progress 0..2 gives width 6; above that the width is twice the progress, e.g. 7
			// gives 14, up to 28.
			if(strokeWidth==seekBar ){
				if(strokeWidth.getProgress()<=2){
					mgp.setPaintStrokeWidth(6);
				}else{
					mgp.setPaintStrokeWidth(strokeWidth.getProgress()*2);
				}
			}else{
				// Progress 0 or 1 is raised to 2. A rate above 5 gives a gap of 225, 3..5 gives
				// 125 and 2 gives 75; e.g. progress 4 gives rate 4 and gap 125. The board is then
				// reset.
				currentFPS  = (seekBar.getProgress()<2)?2:seekBar.getProgress();
				if(currentFPS>5){
					lineGap = 225;
				}else if(currentFPS>2){
					lineGap = 125;
				}else{
					lineGap = 75;
				}
				mgp.resetDrawing();
				mgp.resetCanvas();
			}
			
		}
		
		public int getFPS(){
			return currentFPS;
		}

		/**
		 * Applies the picked color to the board and closes the picker.
		 */
		@Override
		public void colorChanged(int color) {
			mgp.setDrawingColor(color);
        	cpd.dismiss();
		}
		
		/**
		 * Drops the last four characters, e.g. "kka3.mp3" becomes "kka3". A label shorter than
		 * four characters makes substring throw.
		 */
		public String getTraceName(){
			int len = labels[AppConstants.SELECTED_INDEX][selectedIndex].length();
			return labels[AppConstants.SELECTED_INDEX][selectedIndex].substring(0,len-4);
		}
		
		
		/**
		 * Reads letters1 with the same row and column indexes that onResume clamps.
		 */
		public String getSelectedLetter1() {
			return letters1[AppConstants.SELECTED_INDEX][selectedIndex];
		}
		
		
		
}
