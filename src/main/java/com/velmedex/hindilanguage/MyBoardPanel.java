/*
 * A handwriting practice board. Finger strokes are smoothed into a Path and committed to an
 * offscreen bitmap when the finger lifts. While recording, each touch event is also written as a
 * comma-separated line to a trace file in the HandWriting activity's external cache directory, and
 * playback later feeds those lines back through render two at a time. A DrawThread created in the
 * constructor and started in surfaceCreated calls back into this view, while
 * AppConstants.SELECTED_INDEX and SIZE choose the sprite, letter image and layering. The offscreen
 * bitmap and canvas exist only after surfaceChanged, and handleOutOfMemory needs setActivity to
 * have been called.
 */
package com.velmedex.hindilanguage;

import android.app.Activity;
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
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The actual view that handles inputs and draws to the surface. 
 */
public class MyBoardPanel extends SurfaceView  implements SurfaceHolder.Callback {

    private static final String TAG = MyBoardPanel.class.getSimpleName();

    private DrawThread thread;
    public int pointIndex = 0;

    /** The sprite animation drawn on the board */
    private SpriteAnimation elaine;

	/**
	 * Static, so it is shared by every board; surfaceCreated and resetDrawing set it back to 300.
	 */
	public static int pointSleep = 300;
	private Context mContext;

    private static boolean bgInit = false;
    /**
     * Pixels per density-independent pixel: 320 dpi gives 320 / 160 = 2.0, so 60*dp places a
     * sprite 120 px in.
     */
    private double dp = 1;

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint   mBitmapPaint;
	private Paint mPaint;
	/**
	 * Last accepted point of the current stroke, shared by the live touch handlers and by trace
	 * replay in render.
	 */
	private float mX, mY;
	/**
	 * Minimum movement in pixels on either axis before a move adds to the path or is recorded.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	/**
	 * Surface size saved by surfaceChanged and refreshed from mCanvas in resetDrawing, which
	 * treats a size of zero as unusable.
	 */
	int w;
	int h;
	/**
	 * Reader over the recorded trace; it is non-null while playback is possible, and render closes
	 * it and sets it to null at end of file.
	 */
	BufferedReader in;
    /**
     * Open trace output; the touch handlers write to it only while AppConstants.traceRecording is
     * set.
     */
    FileOutputStream fos;
    private Activity activity;
    private String avgFps;

	public MyBoardPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // register our interest in hearing about changes to our surface
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(AppConstants.strokeWidth*2);
        
        mPath = new Path();
    	mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    	
        mContext=context;
        bgInit = false;

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        
        dp = metrics.densityDpi / 160f;
        // For indices 1, 2 and 5 the selected letter drawable is a horizontal strip cut into
        // getSize-wide slices; the last argument is the slice count, e.g. a 600 px strip with size
        // 120 gives 5.
        if((AppConstants.SELECTED_INDEX == 1) || (AppConstants.SELECTED_INDEX == 2) || (AppConstants.SELECTED_INDEX == 5)){
	    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
	    			 ((HandWriting)mContext).getSelectedLetter()); 
	        elaine = new SpriteAnimation(
	                bitmap, (int)(60*dp), (int)(25*dp),
	                ((HandWriting)mContext).getSize(), bitmap.getHeight(), 
	                ((HandWriting)mContext).getFPS(), 
	                bitmap.getWidth() / ((HandWriting)mContext).getSize());
        }
        
        // create the game loop thread
        thread = new DrawThread(getHolder(), this); 

        setFocusable(true);
    }

    public void setAvgFps(String fps) {
        this.avgFps = fps;
    }

    /* Callback invoked when the surface dimensions change. */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    	w = width;
    	h = height;
        try {
            // BG animation
            if ((AppConstants.SELECTED_INDEX == 0) || (AppConstants.SELECTED_INDEX == 3 )) {
            	Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        		elaine = new SpriteAnimation(this, mContext, bitmap, 10);
            }
            // Recycling before replacing frees the old pixels, so strokes drawn before a size
            // change are lost and the new bitmap starts transparent.
            try{
            	if(mBitmap!=null)
            		mBitmap.recycle();
            }catch(Exception ex){
            	ex.printStackTrace();
            }
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        } catch (Exception | OutOfMemoryError error) {
            handleOutOfMemory();
        }
    }

    /*
     * Callback invoked when the Surface has been created and is ready to be
     * used.
     */
    public void surfaceCreated(SurfaceHolder holder) {
    	try{
        pointSleep = 300;
        thread.setRunning(true);
        // Thread.start throws if the thread was already started, and that is caught here;
        // resetCanvas creates a fresh DrawThread before calling this.
        thread.start();
    	}catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Only logs; the draw thread is stopped by resetCanvas or stopAnimation.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "Surface is being destroyed");
        Log.d(TAG, "Thread was shut down cleanly");
    }

    /**
     * Draws the animation to the next frame
     */
    public void render(Canvas canvas) {
       	if (canvas != null) {
    		try {
	        	  // Each frame starts from a solid light grey, so every layer below is redrawn
	        	  // from scratch.
	        	  canvas.drawColor(Color.parseColor("#E1DCDC"));
        	  
        	  // Replay up to two recorded trace lines per frame
        	  String line = null;
        	  // Each recorded line is one touch event, so replay speed follows the frame rate: at
        	  // 30 frames per second about 60 events play each second.
        	  for (int i =0; i < 2; i++){
        		  if(!AppConstants.tracePlaying || (in == null))
        			  break;
        		  try{
        			  line = in.readLine();
        			  // At end of file, playback is switched off and resetDrawing wipes the
        			  // offscreen bitmap, so the replayed writing disappears when it finishes.
        			  if (line == null) {
        				  in.close();
        				  in = null;
        				  AppConstants.tracePlaying = false;
        				  resetDrawing();
        				  break;
        			  }
        			  // Lines look like "0,x,y," (down), "1,x,y," (move) or "2," (up); split drops
        			  // the trailing empty field, so "2," yields just ["2"].
        			  String[] lineParts = line.split(",");
        			  switch(Integer.parseInt(lineParts[0])) {
        			  case 0:
        				  mPath.reset();
        				  mX = Float.parseFloat(lineParts[1]);
        				  mY = Float.parseFloat(lineParts[2]);
        				  mPath.moveTo(mX, mY);
        				  break;
        			  case 1:
        				  float x = Float.parseFloat(lineParts[1]);
        				  float y = Float.parseFloat(lineParts[2]);

        				  float dx = Math.abs(x - mX);
        				  float dy = Math.abs(y - mY);
        				  if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
        					  // After mX and mY advance, the second quadTo has control and end
        					  // both at the new point, so each replayed segment reaches the point:
        					  // from (0,0) to (10,0) it curves to (5,0) then runs to (10,0).
        					  mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
        					  mX = x;
        					  mY = y;
        					  mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
        				  }
        				  break;
        			  case 2:
        				  mPath.lineTo(mX, mY);
        				  // mCanvas is null until surfaceChanged has run; the resulting exception
        				  // is caught below and only that line is lost.
        				  mCanvas.drawPath(mPath, mPaint);
        				  mPath.reset();

        				  break;
        			  default:
        				  break;
        			  }
        		  }catch (Exception e) {
					e.printStackTrace();
				  }
        	  }
	        	// Indices 1 and 2 draw the sprite, then the strokes, then a scaled copy of the
	        	// letter's first slice as a model to trace over.
	        	if(AppConstants.SELECTED_INDEX == 1 || AppConstants.SELECTED_INDEX == 2)
	            {
					// Sprite
	        		 if (elaine != null){
	                     elaine.draw(canvas);
	        		 } 
					try {
						if(mBitmap != null)
	            		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
	            	} catch (Exception e) {}
	            	canvas.drawPath(mPath, mPaint);
	                // Scale and top offset: 1.5dp and 70dp by default, 2.5dp with 200dp or 175dp
	                // for LARGE or MEDIUM; with dp 2, size 100 and a 1080 px canvas the copy is
	                // 500 px wide at x = 540 - 250 = 290.
	                double bufMf=1.5*dp;
	            	int bufDy=(int)(70*dp);
	            	if (AppConstants.SIZE==AppConstants.LARGE) {
	            		bufDy=(int)(200*dp);
	            		bufMf=2.5*dp;
	            	}
	            	else if (AppConstants.SIZE==AppConstants.MEDIUM) {
	            		bufDy=(int)(175*dp);
	            		bufMf=2.5*dp;
	            	}
	            	double bufW=((HandWriting)mContext).getSize();
	            	// The letter strip is decoded on every frame and recycled right after drawing.
	            	Bitmap bw =  BitmapFactory.decodeResource(getResources(),
	       	    			 ((HandWriting)mContext).getSelectedLetter());
	            	int bufDx = (int) (canvas.getWidth()/2-(bufMf*bufW)/2);
	            	// The source rectangle covers only the first getSize pixels of the strip,
	            	// which is the first slice.
	            	Rect src = new Rect(0, 0, (int)bufW, bw.getHeight());
	            	Rect dst = new Rect(bufDx, bufDy, (int)(bufDx+bufMf*bufW), (int)(bufDy+bw.getHeight()*bufMf));
	            	try {
	                    canvas.drawBitmap(bw, src, dst, mPaint);	
	                } catch (Exception e) {}
	                
	                if (bw != null)
	                	bw.recycle();
	                
	                if (AppConstants.SIZE==AppConstants.LARGE) {
		            	// For LARGE, letter_bg is tiled every 150 px across a row 600dp down.
		            	int bufY=(int)(600*dp);
		            	bw =  BitmapFactory.decodeResource(getResources(),
		       	    		R.drawable.letter_bg);
		            	
		            	for (int i=0; i<canvas.getWidth();i+=150) {
							try {
			                    canvas.drawBitmap(bw, i, bufY, mPaint);
			                } catch (Exception e) {}
		                }
		            	if (bw != null)
		            		bw.recycle();
	                }
            }else if(AppConstants.SELECTED_INDEX == 20)
            {
                try {
                    if(mBitmap != null)
                        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
                } catch (Exception e) {}
                canvas.drawPath(mPath, mPaint);
                
                // Sprite
                if (elaine != null) {
                    elaine.draw(canvas);
                } 
            }else{
                // Any other index shows only the sprite's line points.
                if (elaine != null) {
                    elaine.drawLinePoints(canvas);
                }
            }
            // Drawn after every branch, so committed strokes and the live path end up on top in
            // all modes.
            try {
                if(mBitmap != null)
                    canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            } catch (Exception e) {}
            canvas.drawPath(mPath, mPaint);
    		} catch (OutOfMemoryError | Exception error) {
                handleOutOfMemory();
            }
        	}        
    }
    
    /**
     * Advances the sprite against wall-clock milliseconds; nothing happens when no sprite exists.
     */
    public void update() {
    	if (elaine != null){
            long now = System.currentTimeMillis();
            elaine.update(now);
		} 
    }
    
    /**
     * Text is placed 50 px in from the right edge with its baseline at y 20, using a default
     * paint.
     */
    private void displayFps(Canvas canvas, String fps) {
        if (canvas != null && fps != null) {
            Paint paint = new Paint();
            canvas.drawText(fps, this.getWidth() - 50, 20, paint);
        }
    }

    /**
     * Starts the grey letter text 10dp right of the horizontal centre with its baseline 150dp
     * down.
     */
    private void displayLetter(Canvas canvas, String letter) {
        if (canvas != null && letter != null) {
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(5);
            paint.setTextSize((int)(150*dp));
            paint.setTextAlign(Paint.Align.LEFT);
            int bufDx=(int)(canvas.getWidth()/2+(int)(10*dp));
            int bufDy=(int)(150*dp);

            
            canvas.drawText(letter, bufDx, bufDy, paint);
        }
    }
    
    public SpriteAnimation getAnimator() {
    	return elaine;
    }
    
    public void setAnimator(SpriteAnimation anim) {
    	elaine = anim;
    }
    
    public void setMainThread(DrawThread mThread) {
    	thread = mThread;
    }
    
    public DrawThread getMainThread() {
    	return thread;
    }
	/**
	 * Starts a new stroke, discarding any uncommitted path, and records a "0" line.
	 */
	private void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		if(AppConstants.traceRecording && (fos != null)) {
			try {
				fos.write(("0"+","+x+","+y+","+"\n").getBytes());
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
		}
	}
	/**
	 * The curve uses the last point as control and ends at the midpoint: from (0,0) a touch at
	 * (10,4) passes the tolerance and curves to (5,2); a move under 4 px on both axes is neither
	 * drawn nor recorded.
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			mX = x;
			mY = y;
			if(AppConstants.traceRecording && (fos != null)) {
				try {
					fos.write(("1"+","+x+","+y+","+"\n").getBytes());
		    	} catch (IOException e) {
		    		e.printStackTrace();
		    	}
			}

		}
	}
	/**
	 * lineTo covers the gap between the last midpoint and the last accepted point before the
	 * stroke is committed.
	 */
	private void touch_up() {
		mPath.lineTo(mX, mY);
		// commit the path to our offscreen
		mCanvas.drawPath(mPath, mPaint);
		// kill this so we don't double draw
		mPath.reset();
		if(AppConstants.traceRecording && (fos != null)) {
    		try {
				fos.write(("2"+","+"\n").getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
	}

	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		// Pointer-down, pointer-up and cancel actions match no case, so a cancelled stroke stays
		// uncommitted until the next down resets it.
		float x = event.getX();
		float y = event.getY();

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
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
		
	}
	
	public void setDrawingColor(int DrawingColor) {
		mPaint.setColor(DrawingColor);
	}
	public void setPaintStrokeWidth(int sWidth) {
		mPaint.setStrokeWidth(sWidth);
	}
	
	/**
	 * Clears committed strokes to transparent and resets the sprite's points to the current size.
	 */
	public void resetDrawing(){
		pointSleep = 300;
		if(mCanvas != null)
		{
			w = mCanvas.getWidth();
			h = mCanvas.getHeight();
			mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}
		// A zero size means surfaceChanged has not produced a canvas, so the HandWriting activity
		// is restarted through mContext.
		if (w <= 0 || h <=0) {
			Intent i = new Intent(mContext, HandWriting.class);
			((Activity)mContext).finish();
			mContext.startActivity(i);
		}

		if(elaine != null) {
        	elaine.resetPoints(w, h);	
        }
	}
	
	/**
	 * Stops the running thread, rebuilds the sprite for indices 1 and 2, then starts a fresh
	 * DrawThread through surfaceCreated.
	 */
	public void resetCanvas(){
		try{
			thread.setRunning(false);
			this.surfaceDestroyed(this.getHolder());
			if((AppConstants.SELECTED_INDEX == 1) || (AppConstants.SELECTED_INDEX == 2)){			
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 
	    			 ((HandWriting)mContext).getSelectedLetter());
				int size = ((HandWriting)mContext).getSize();
				// A size of 1 or less keeps the current sprite; the free_games image is used as
				// one whole frame, placed 50dp down.
				if (size > 1) {
					if (((HandWriting)mContext).getSelectedLetter() == R.drawable.free_games) {
						elaine = new SpriteAnimation(
								bitmap, (int)(60*dp), (int)(50*dp),
								bitmap.getWidth(), bitmap.getHeight(), 
								((HandWriting)mContext).getFPS(), 
								1);
					}
					else {
						elaine = new SpriteAnimation(
								bitmap, (int)(60*dp), (int)(25*dp),
								((HandWriting)mContext).getSize(), bitmap.getHeight(), 
								((HandWriting)mContext).getFPS(), 
								bitmap.getWidth() / ((HandWriting)mContext).getSize());
					}
				}
			}
       		
			thread = new DrawThread(this.getHolder(), this); 
			setFocusable(true);
			this.surfaceCreated(this.getHolder());	
		}catch (OutOfMemoryError | Exception e) {
			handleOutOfMemory();
		}
		
	}

    /**
     * Only clears the running flag, leaving the thread to end its own loop.
     */
    public void stopAnimation() {
        if (thread != null && thread.isAlive()) {
            thread.setRunning(false);
        }
    }
    
    /**
     * Opens the trace file, closing any earlier reader first; render reads it only while
     * AppConstants.tracePlaying is set, and this method does not change that flag.
     */
    public void playTrace() {
    	try {
	    	  File txtFileDir;
			  txtFileDir = ((HandWriting)mContext).getExternalCacheDir();
	    	  if (!txtFileDir.canRead()) {}
				
	    	  File file = new File(txtFileDir,((HandWriting)mContext).getTraceName());
	    	  if (file.exists()) {
	    		  if (in != null) {
	    			  in.close();
	    		  }
	    		  in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
	    	  } else {
	    		  Toast toast = Toast.makeText(mContext,"Please record writing and then Play", Toast.LENGTH_LONG);
	    		  toast.show();
					return;
	    	  }
    	}catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Clears the board before closing the recorded stream.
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
     * FileOutputStream truncates an existing trace, so each recording replaces the previous one
     * under the same trace name.
     */
    public boolean startRecording() {
    	try {
    		File txtFileDir;
    	    txtFileDir = ((HandWriting)mContext).getExternalCacheDir();
	        // Returns false when the cache directory cannot be written or the file cannot be
	        // opened, or on any other exception.
	        if (!txtFileDir.canWrite())
	        	return false;
	    	File file = new File(txtFileDir,((HandWriting)mContext).getTraceName());
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}catch (Exception e) {
			return false;
		}
		return true;
	}

    /**
     * Needed by handleOutOfMemory, which finishes and restarts this activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the activity, starts a new HandWriting, then asks for garbage collection.
     */
    private void handleOutOfMemory() {
        Intent intent = new Intent(activity, HandWriting.class);
        activity.finish();
        activity.startActivity(intent);
        System.gc();
    }
}
