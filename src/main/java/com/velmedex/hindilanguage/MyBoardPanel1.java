/*
 * Runs a handwriting board on a SurfaceView. Finger strokes are built into a Path and committed to
 * an offscreen bitmap when the finger lifts; while recording, they are also written as text
 * records to a trace file, and those records can be read back and redrawn. A DrawThread1 built
 * with this panel's holder is started from surfaceCreated. render paints one frame in this order:
 * a white fill, a tiled guide strip, the selected icon, the committed strokes, then the live path.
 * Touch handling and replay share mPath, mX/mY and mCanvas, and both depend on the static
 * AppConstants.tracePlaying and traceRecording flags. surfaceChanged must run first, because it
 * creates the mCanvas that touch_up and the replay commit draw into.
 */
package com.velmedex.hindilanguage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MyBoardPanel1 extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = MyBoardPanel1.class.getSimpleName();
	private String avgFps;
	private DrawThread1 thread;
	public int pointIndex = 0;
	/**
	 * Pixels per density-independent unit, computed as densityDpi / 160; at 320 dpi it is 2.0, so
	 * 60 dp becomes 120 pixels.
	 */
	private double dp = 1;
	/**
	 * Trace reader opened by playTrace or resetCanvas and consumed by render; it is set back to
	 * null once its records run out.
	 */
	BufferedReader in;
	private static boolean bgInit = false;
	public static int pointSleep = 300;

	/**
	 * Surface size from surfaceChanged; both stay 0 until then, which resetDrawing treats as an
	 * unsized board.
	 */
	int w, h;

	/**
	 * Minimum move, in pixels on either axis, before a new segment is added; smaller moves leave
	 * mX/mY unchanged, so several small steps add up until one axis reaches 4.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mBitmapPaint;
	/**
	 * Last accepted point of the current stroke, used by both touch handling and replay as the
	 * start of the next curve.
	 */
	private float mX, mY;

	/**
	 * Trace output opened by startRecording; the touch methods write to it only while
	 * AppConstants.traceRecording is also true.
	 */
	FileOutputStream fos;

	private Paint mPaint;
	private Context mContext;
	/**
	 * True when the trace reader comes from bundled assets, false when it comes from a recording
	 * in the external cache.
	 */
	private boolean preloadedTrace = false;

	public MyBoardPanel1(Context context, AttributeSet attr)  {
		super(context, attr);
		// adding the callback (this) to the surface holder to intercept events
		getHolder().addCallback(this);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLUE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(20);

		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		mContext = context;
		bgInit = false;

		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		dp = metrics.densityDpi / 160f;

		// create the drawing thread
		thread = new DrawThread1(getHolder(), this);

		// make the panel focusable so it can handle events
		setFocusable(true);
	}

	public void setAvgFps(String avgFps) {
		this.avgFps = avgFps;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		w = width;
		h = height;

		// The old bitmap is recycled before it is replaced, so strokes committed at the previous
		// size are lost on every size change.
		try {
			if (mBitmap != null) {
				mBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			pointSleep = 300;
			// A thread runs only once, so one that has ended is replaced before the start.
			if (thread.getState() == Thread.State.TERMINATED) {
				thread = new DrawThread1(getHolder(), this);
			}
			thread.setRunning(true);
			// If the current thread is still alive, start throws IllegalThreadStateException,
			// which the catch below prints.
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "Surface is being destroyed");
		Log.d(TAG, "Thread was shut down cleanly");
	}

	// Draw the SurfaceView canvas
	public void render(Canvas canvas) {
		if (canvas != null) {
			
			canvas.drawColor(Color.WHITE);

			// Replays up to two trace records per frame, so playback speed follows the frame rate.
			// For example, "1,120.5,80.0," splits into ["1", "120.5", "80.0"], and an up record
			// "2," splits into just ["2"].
			for(int j=0; j<2; j++){
				if(AppConstants.tracePlaying && in != null){


					try {

						String nextPoint = "";
						if((nextPoint=in.readLine())!=null){

							String[] points = nextPoint.split(",");
							// A malformed record, such as a non-numeric field or a missing
							// coordinate, throws and is skipped by the catch; the other record in
							// this frame is still tried.
							int eventType = Integer.parseInt(points[0]);
							// trace records: 0 = down, 1 = move, 2 = up
							switch(eventType){
								case 0: {
									mPath.reset();
									float x = Float.parseFloat(points[1]);
									float y = Float.parseFloat(points[2]);
									mX = x;
									mY = y;
									mPath.moveTo(x, y);
								}
								break;
								case 1: {
									float x = Float.parseFloat(points[1]);
									float y = Float.parseFloat(points[2]);
									float dx = Math.abs(x - mX);
									float dy = Math.abs(y - mY);
									if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
										mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
										mX = x;
										mY = y;
										// Once mX/mY hold the new point, this second curve runs
										// from the midpoint to the point itself: with mX at 0 and
										// x at 10, the first curve ends at 5 and the second at 10.
										// The live touch_move stops at the midpoint instead.
										mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
									}
								}


								break;
								case 2:
									mPath.lineTo(mX, mY);
									// Replay commits through mCanvas, so surfaceChanged must have
									// run before an up record arrives.
									mCanvas.drawPath(mPath, mPaint);
									mPath.reset();
								break;
							}
						}
						else{
							// At end of file the reader is closed and dropped, playback is
							// switched off, and resetDrawing wipes the replayed strokes from the
							// bitmap.
							in.close();
							in=null;
							AppConstants.tracePlaying = false;
							resetDrawing();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}


				
				// The icon is looked up through the HandWriting1 context on every frame and
				// recycled after drawing, so mContext must be a HandWriting1.
				Bitmap image = BitmapFactory.decodeResource(getResources(), ((HandWriting1)mContext).getSelectedIcon()); 
								
				// mf scales the icon, yl is the icon's top edge and y is the guide strip's top
				// edge, all chosen by AppConstants.SIZE; at dp 2 with LARGE, yl is 150 pixels and
				// y is 700 pixels.
				float mf = 1;
				int w = canvas.getWidth();
				
				   int yl = (int)(60*dp);
			       int y = (int)(125*dp);
			       if (AppConstants.SIZE == AppConstants.LARGE)
			       {
			    	   mf = 1.5f;
			           yl = (int)(75*dp);
			           y = (int)(350*dp);
			       }
			       else if (AppConstants.SIZE == AppConstants.MEDIUM)
			       {
			    	   mf = 1.0f;

			           yl = (int)(75*dp);
			           y = (int)(150*dp);
			       }
			       else if (AppConstants.SIZE == AppConstants.SMALL)
			       {
			    	   mf = 1.0f;
			           yl = (int)(75*dp);
			           y = (int)(150*dp);
			       }
			
			   
			    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_bg);

			    // Tiles the guide strip every 150 pixels, starting at x 0, while the tile's start
			    // is left of the width; a 1080-pixel canvas gets 8 tiles, the last at 1050.
			    for (int cnt = 0; cnt < w; cnt +=150)
			    {
			    	try {
			    		canvas.drawBitmap(bitmap, cnt, y, mPaint);
			    	}
			    	catch(Exception e) {		    		
			    	}			    		
			    	
			    }
			    
			    if (bitmap != null) {
					bitmap.recycle();
			    }
			
			    // Centres the scaled icon: with a 1080-pixel canvas, a 200-pixel icon and mf 1.5,
			    // tempx is (1080 - 300) / 2 = 390 and the destination is 300 pixels wide.
			    int tempx = (int)(canvas.getWidth() - image.getWidth() * mf)/2;

			    Rect src = new Rect(0, 0, image.getWidth(), image.getHeight());
			    Rect dst = new Rect(tempx, yl, tempx + (int)(image.getWidth() * mf), yl + (int)(image.getHeight() * mf));
			    canvas.drawBitmap(image, src, dst, null);
			    
				image.recycle();
			
			
			
			
			// Committed strokes are drawn after the background and icon, and the live path last,
			// so the stroke in progress shows on top.
			try {
				if (mBitmap != null) {
					canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
				}
			} catch (Exception e) {
			}
			canvas.drawPath(mPath, mPaint);
			
		}
	}
	
	// Update any object's location
	public void update() {

	}

	// Displays FPS on the screen
	private void displayFps(Canvas canvas, String fps) {
		if (canvas != null && fps != null) {
			Paint paint = new Paint();
			canvas.drawText(fps, this.getWidth() - 50, 20, paint);
		}
	}

	/**
	 * Draws the letter in black, centred using its measured width, at a text size of 10 percent of
	 * the canvas width times dp; at width 1080 and dp 2 that is 108 * 2 = 216 pixels. The baseline
	 * height comes from AppConstants.SIZE.
	 */
	private void displayLetter1(Canvas canvas, String letter) {
		if (canvas != null && letter != null) {
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(5);
			int fsize = (int)(canvas.getWidth() * 0.1);
			int size = (int) (fsize * dp);
			paint.setTextSize(size);
			paint.setTextAlign(Paint.Align.LEFT);

			Typeface myTypeface = Typeface.createFromAsset(
					((HandWriting1) mContext).getAssets(), "Pothana2000.ttf");
			paint.setTypeface(myTypeface);

			float temp = paint.measureText(letter);
			int y = (int)(50*dp);
			if(AppConstants.SIZE == AppConstants.LARGE)
			{
				y = (int)(100 * dp);
			}
			else if(AppConstants.SIZE == AppConstants.SMALL)
			{
				y = (int)(50 * dp);
			}
			else if(AppConstants.SIZE == AppConstants.MEDIUM)
			{
				y = (int)(75*dp);
			}
			
			canvas.drawText(letter, (int)(canvas.getWidth() - temp) / 2, y, paint);
			
		}
	}
	
	/**
	 * Uses the same layout as displayLetter1 but in light grey, at 20 percent of the canvas width
	 * times dp, with lower baselines such as 350 dp for LARGE.
	 */
	private void displayLetter(Canvas canvas, String letter) {
		if (canvas != null && letter != null) {
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#E1DCDC"));
			paint.setStrokeWidth(5);
			int fsize = (int)(canvas.getWidth() * 0.2);
			int size = (int) (fsize * dp);
			paint.setTextSize(size);
			paint.setTextAlign(Paint.Align.LEFT);

			Typeface myTypeface = Typeface.createFromAsset(
					((HandWriting1) mContext).getAssets(), "Pothana2000.ttf");
			paint.setTypeface(myTypeface);

			float temp = paint.measureText(letter);
			int y = (int)(225*dp);
			if(AppConstants.SIZE == AppConstants.LARGE)
			{
				y = (int)(350 * dp);
			}
			else if(AppConstants.SIZE == AppConstants.SMALL)
			{
				y = (int)(150 * dp);
			}
			else if(AppConstants.SIZE == AppConstants.MEDIUM)
			{
				y = (int)(200*dp);
			}
			
			canvas.drawText(letter, (int)(canvas.getWidth() - temp) / 2, y, paint);
			
		}
	}

	/**
	 * No animator is kept, so this returns null.
	 */
	public SpriteAnimation getAnimator() {
		return null;
	}


	public void setAnimator(SpriteAnimation anim) {
	}

	/**
	 * Replaces only the thread reference; the previous thread is neither stopped nor started here.
	 */
	public void setMainThread(DrawThread1 mThread) {
		this.thread = mThread;
	}

	public DrawThread1 getMainThread() {
		return this.thread;
	}

	private void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		
		if(AppConstants.traceRecording && fos!= null){
			try {
				// A down record holds the event code, x and y, with a trailing comma and newline,
				// for example "0,120.5,80.0,".
				String point = "0,"+x+","+y+",\n";
				fos.write(point.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Extends the curve only to the midpoint between the last accepted point and this one,
			// with the old point as the control, which smooths the line between touch samples.
			mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			mX = x;
			mY = y;
			// Move records are written only for accepted points, so moves under the tolerance
			// never reach the trace.
			if(AppConstants.traceRecording && fos!= null){
				try {
					String point = "1,"+x+","+y+",\n";
					fos.write(point.getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void touch_up() {
		mPath.lineTo(mX, mY);
		// commit the path to our offscreen
		mCanvas.drawPath(mPath, mPaint);
		// kill this so we don't double draw
		mPath.reset();
		// An up record carries no coordinates; replay ends the stroke at the last point it
		// accepted.
		if(AppConstants.traceRecording && fos!= null){
			try {
				String point = "2,\n";
				fos.write(point.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// The raw action value is compared, so other actions, such as cancel, change nothing;
		// returning true keeps the rest of the gesture coming to this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			
			invalidate();
			break;
		}
		return true;
	}
	
	public void setDrawingColor(int color) {
		mPaint.setColor(color);
	}

	public void setPaintStrokeWidth(int sWidth) {
		mPaint.setStrokeWidth(sWidth);
	}

	public void resetDrawing() {
		this.pointSleep = 300;
		if (mCanvas != null) {
			w = mCanvas.getWidth();
			h = mCanvas.getHeight();
			// CLEAR mode makes every pixel transparent, so render shows its background through the
			// emptied stroke bitmap.
			mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}
		
		// w and h stay 0 until surfaceChanged runs, so a zero-size or not-yet-sized surface
		// restarts the app here: the launch screen is asked for, then the process ends.
		if(w <=0 || h<=0)
		{
		    Intent pushIntent = mContext.getPackageManager().
		    getLaunchIntentForPackage(mContext.getPackageName());
		    pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    mContext.startActivity(pushIntent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void resetCanvas() {
		// Asks the running thread to stop without waiting for it, builds a fresh DrawThread1,
		// opens the bundled trace unless playback is already running, then starts the new thread
		// through surfaceCreated.
		thread.setRunning(false);
		
		surfaceDestroyed(getHolder());
		thread = new DrawThread1(getHolder(), this);
		try{
			if(!AppConstants.tracePlaying){
				AppConstants.tracePlaying = true;
				in = new BufferedReader(new InputStreamReader(((HandWriting1)mContext).getAssets().open(((HandWriting1) mContext).getTraceName())));
				preloadedTrace = true;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		setFocusable(true);
		
		surfaceCreated(getHolder());
	}

	public void stopAnimation() {
		if(thread!=null && thread.isAlive()){
			thread.setRunning(false);
		}
	}
	
	/**
	 * Picks the trace source: a readable external cache holding a file with the trace name gives
	 * the recorded trace, and otherwise the bundled asset of that name is used. Only the reader is
	 * opened here; render replays it only while AppConstants.tracePlaying is true, and this method
	 * does not set that flag.
	 */
	public void playTrace(){
		try{
			if(in != null){
				in.close();
			}
			File file = ((HandWriting1)mContext).getExternalCacheDir();
			// A null cache directory throws at canRead; the catch prints the error and no new
			// reader is opened.
			if(!file.canRead()){
				in = new BufferedReader(new InputStreamReader(((HandWriting1)mContext).getAssets().open(((HandWriting1) mContext).getTraceName())));
				preloadedTrace = true;
				
			}
			else{
				File myfile = new File(file,((HandWriting1) mContext).getTraceName());
				if(myfile.exists()){
					in = new BufferedReader(new InputStreamReader(new FileInputStream(myfile)));
					preloadedTrace = false;
				}
				else{
					in = new BufferedReader(new InputStreamReader(((HandWriting1)mContext).getAssets().open(((HandWriting1) mContext).getTraceName())));
					preloadedTrace = true;
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the board, then closes fos without a null check, so this must follow a successful
	 * startRecording.
	 */
	public void stopRecording() {
		try {
			resetDrawing();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the trace file in the external cache, truncating any earlier one, and returns false
	 * when there is no writable cache directory or the file cannot be opened. The recording flag
	 * itself is not set here.
	 */
	public boolean startRecording() {
		boolean recording = false;
		try{

			File file = ((HandWriting1)mContext).getExternalCacheDir();

			if(file == null || !file.canWrite()){
				recording = false;
			}
			else{
				File myfile = new File(file,((HandWriting1) mContext).getTraceName());
				 fos = new FileOutputStream(myfile);
				recording = true;
			}
		}
		catch(FileNotFoundException e){
			e.printStackTrace();
		}
		return recording;
	}

	
}
