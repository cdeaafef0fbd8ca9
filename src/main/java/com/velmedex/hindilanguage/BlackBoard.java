/*
 * Drawing screen with two stacked canvases, of which only one is visible at a time: mcv draws
 * strokes and can record and replay them, and mbv draws bubbles that fade. mPaint always refers to
 * the visible canvas's paint, so colour, width and mask-filter changes apply to the current mode.
 * changeDrawable swaps the modes. A Handler loop calls mbv.fade every 100 ms while bubble mode is
 * on. Touches on the colour grid pick palette colours or clear the canvas. One ColorPickerDialog
 * serves both the background and the foreground, and two flags decide which one a picked colour
 * goes to.
 */
package com.velmedex.hindilanguage;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BlackBoard extends SherlockActivity implements android.view.View.OnClickListener,View.OnTouchListener, SeekBar.OnSeekBarChangeListener,ColorPickerDialog.OnColorChangedListener{

	boolean initialized = false;

	private MyBubbleView mbv;
	private MyCustomView mcv;
	
	private Paint mPaint;

	private MaskFilter mEmboss;
	private MaskFilter mBlur;

	private GridView gridView;
	private LinearLayout ll2,controls;

	private TextView bubble,emboss,blur;
	private TextView plus,minus;

	private ImageView play,bgcolor,clear,stopRecording,colorPicker,record;

	private ColorPickerDialog cpd;

	/**
	 * True while mbv is shown. onPause and onResume use it to stop and restart the fade loop.
	 */
	private boolean drawBubbles = false;

	/**
	 * Initial SeekBar progress. The plus and minus controls change it in steps of 2.
	 */
	private int stroke = 10;

	/**
	 * Tell colorChanged whether the next picked colour is for the background or the pen.
	 */
	private boolean isBgColor = false;
	private boolean isFgColor = false;

	SeekBar strokeWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.board);
		
		mcv = (MyCustomView)findViewById(R.id.gameView1);
		mbv = (MyBubbleView)findViewById(R.id.gameView2);
		// Starting in line mode means mPaint below is taken from mcv.
		mbv.setVisibility(View.GONE);

		play = (ImageView)findViewById(R.id.play);	
		play.setOnClickListener(this);
		
		colorPicker = (ImageView)findViewById(R.id.colorPicker);
		colorPicker.setOnClickListener(this);
		
		clear = (ImageView)findViewById(R.id.clear);
		clear.setOnClickListener(this);
		
		bgcolor = (ImageView)findViewById(R.id.bgcolor);	
		bgcolor.setOnClickListener(this);
		
		stopRecording = (ImageView)findViewById(R.id.stop_recording);
		stopRecording.setOnClickListener(this);
		
		record = (ImageView)findViewById(R.id.record);
		record.setOnClickListener(this);
		
		// All later paint changes go through this reference. changeDrawable re-points it when the
		// visible canvas changes.
		mPaint = mcv.getPaint();
		
		cpd = new ColorPickerDialog(this, this, Color.GRAY);

		AdView ad = (AdView) findViewById(R.id.ad);
		ad.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());

		gridView = (GridView)findViewById(R.id.grid_view);
		
		ll2 = (LinearLayout)findViewById(R.id.ll2);
		controls = (LinearLayout)findViewById(R.id.controls);
		emboss = (TextView)findViewById(R.id.embos);
		emboss.setOnClickListener(this);
		// The emboss parameters are light direction (1,1,1), ambient 0.4, specular 6 and blur
		// radius 3.5. The blur uses an 8px normal blur.
		mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
		mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

		gridView.setAdapter(new CanvasColorsAdapter(this));
		// A touch listener is used instead of an item-click listener, and onTouch maps raw
		// coordinates to cells.
		gridView.setOnTouchListener(this);

		strokeWidth = (SeekBar)findViewById(R.id.penScale);
		// Progress 0–16 maps to a stroke width in onStopTrackingTouch.
		strokeWidth.setMax(16);
		strokeWidth.setProgress(stroke);
		strokeWidth.setOnSeekBarChangeListener(this);
		blur = (TextView)findViewById(R.id.blur);			
		blur.setOnClickListener(this);
		bubble = (TextView)findViewById(R.id.bubble);
		bubble.setOnClickListener(this);
		


		handler.sendEmptyMessage(0);

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Alphabets Writing");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Overrides the title set above, so the bar shows "Drawing".
		getSupportActionBar().setTitle("Drawing");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share")
		.setIcon(R.drawable.ic_share)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, HindiAlphabets.class);
			startActivity(i);
		}else if(item.getTitle().equals("Share")){
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(android.content.Intent.EXTRA_TEXT,  getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i,  getResources().getString(R.string.app_name)));
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	protected void onPause() {

		super.onPause();
		// Removes pending fade messages so the loop does not keep running while the screen is
		// paused.
		if(drawBubbles)stopFading();

	}

	protected void onResume() {
		super.onResume();
		if(drawBubbles)startFading();
	}

	public void onClick(View view) {


		if (view == blur) {
			// Switches back to line mode first so the filter lands on mcv's paint. The paint holds
			// one mask filter at a time, so choosing blur replaces emboss, and a second tap clears
			// it.
			changeDrawable(false);
			if(mPaint.getMaskFilter() != mBlur) {
				mPaint.setMaskFilter(mBlur);
				blur.setBackgroundResource(R.drawable.bg_yellow);
				emboss.setBackgroundResource(R.drawable.bg_purple1);
			}else{
				mPaint.setMaskFilter(null);
				blur.setBackgroundResource(R.drawable.bg_purple1);
			}
		}else if(view==bubble){
			changeDrawable(true);

		}else if(view == minus){
			stroke-=2;
			mPaint.setStrokeWidth(stroke);
			changeDrawable(false);
		}else if(view==plus){
			stroke+=2;
			mPaint.setStrokeWidth(stroke);
			changeDrawable(false);
		}else if(view == emboss) {
			changeDrawable(false);
			if(mPaint.getMaskFilter() != mEmboss) {
				mPaint.setMaskFilter(mEmboss);
				emboss.setBackgroundResource(R.drawable.bg_yellow);
				blur.setBackgroundResource(R.drawable.bg_purple1);
			}else{

				mPaint.setMaskFilter(null);
				emboss.setBackgroundResource(R.drawable.bg_purple1);
			}
		}else if(view == colorPicker){
			isFgColor = true;
			isBgColor = false;
			cpd.show();
		}else if(view == play){
			// Record and play act only in line mode, because only mcv supports traces.
			if(mcv.getVisibility()!=View.GONE){
				AppConstants.tracePlaying = true;		
				mcv.playTrace();
			}
		}else if(view == bgcolor){
			// isFgColor may still be true from an earlier pick, but colorChanged checks isBgColor
			// first, so the background wins.
			isBgColor = true;
			cpd.show();

		}else if(view == stopRecording){
			if(mcv.getVisibility()!=View.GONE){
				stopRecording.setVisibility(View.GONE);
				record.setVisibility(View.VISIBLE);
				mcv.stopRecording();
				AppConstants.traceRecording = false;
			}
		}else if(view == record){
			if(mcv.getVisibility()!=View.GONE){
				// The buttons swap only if startRecording reports success.
				AppConstants.traceRecording = true;
				if(mcv.startRecording()){
					record.setVisibility(View.GONE);
					stopRecording.setVisibility(View.VISIBLE);
				}
			}
		}else if(view == clear){			
			// Clears whichever canvas is currently visible.
			if(mbv.getVisibility()!=View.GONE) {
				mbv.resetDrawing();
			}
			else{
				mcv.resetDrawing();
			}

		}
	}

	/**
	 * true switches to bubble mode and false switches to line mode. Each branch does nothing if
	 * that mode is already shown, so repeated taps are harmless. Bubble mode hides the stroke
	 * SeekBar and the effect controls.
	 */
	private void changeDrawable(boolean b) {

		if(b){

			if(mbv.getVisibility()==View.GONE){

				mbv.setVisibility(View.VISIBLE);
				mcv.setVisibility(View.GONE);

				mPaint = mbv.getPaint();

				startFading();
				blur.setBackgroundResource(R.drawable.bg_purple1);
				emboss.setBackgroundResource(R.drawable.bg_purple1);
				bubble.setBackgroundResource(R.drawable.bg_yellow);
				drawBubbles = true;				
				strokeWidth.setVisibility(View.GONE);
				controls.setVisibility(View.GONE);
			}

		}else{

			if(mbv.getVisibility()!=View.GONE){

				mbv.setVisibility(View.GONE);
				mcv.setVisibility(View.VISIBLE);
				
				strokeWidth.setVisibility(View.VISIBLE);
				mPaint = mcv.getPaint();
				stopFading();
				drawBubbles = false;

				bubble.setBackgroundResource(R.drawable.bg_purple1);
				controls.setVisibility(View.VISIBLE);

			}
		}

	}

	void startFading() {

		// Clears any queued fade first so repeated calls do not start parallel loops, which would
		// make the fading faster.
		handler.removeMessages(FADE_MSG);
		handler.sendMessageDelayed(handler.obtainMessage(FADE_MSG), FADE_DELAY);

	}

	void stopFading() {

		handler.removeMessages(FADE_MSG);

	}
    private static final int FADE_DELAY = 100;
    private static final int FADE_MSG = 1;
    private static final int FADE_ID = 2;

	// Fades the bubbles repeatedly while bubble drawing is active
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_MSG:
				mbv.fade();
				// Reposts itself every time, so the loop runs until stopFading removes the
				// message.
				handler.sendMessageDelayed(handler.obtainMessage(FADE_MSG),FADE_DELAY);
				break;
			}
		}
	};


	private static final int CLEAR_ID = Menu.FIRST + 0;


	@Override
	public boolean onTouch(View view, MotionEvent mv) {

		final int x = (int) mv.getX();
		final int y = (int) mv.getY();

		// Runs on every touch event, including moves. Positions 0–6 set a palette colour, 7 clears
		// the visible canvas, and touches between cells are ignored.
		switch (gridView.pointToPosition(x,y)) {


		case AdapterView.INVALID_POSITION:

			break;
		case 0:				
			mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[0]));
			break;

		case 1:				
			mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[1]));
			break;

		case 2:				
			mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[2]));
			break;

		case 3:				
			mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[3]));
			break;

		case 4:		

			mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[4]));
			break;

		case 5:				
			mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[5]));
			break;

		case 6:				
			mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[6]));
			break;

		case 7:				
			if(mbv.getVisibility()!=View.GONE){
				mbv.resetDrawing();
			}
			else {
				mcv.resetDrawing();
			}
			break;

		}
		return super.onTouchEvent(mv);
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {




	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		

	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress of 2 or less gives width 6; otherwise the width is progress*2. For example, 10
		// gives 20, and the maximum of 16 gives 32.
		if(strokeWidth == seekBar){
			if(strokeWidth.getProgress()<=2)
				mPaint.setStrokeWidth(6);
			else 
				mPaint.setStrokeWidth(strokeWidth.getProgress()*2);		
			
		}
	}


	@Override
	public void colorChanged(int color) {
		// A background change also resets the visible canvas, which erases its drawing. A pen
		// colour only recolours mPaint and closes the dialog.
		if(isBgColor){
			isBgColor = false;

			if(mcv.getVisibility()!=View.GONE){
				mcv.setBgColor(color);
				mcv.resetDrawing();
			}else{
				mbv.setBgColor(color);
				mbv.resetDrawing();				
			}
		}else if(isFgColor){
			isFgColor = false;
			mPaint.setColor(color);
			cpd.dismiss();
		}

	}

}
