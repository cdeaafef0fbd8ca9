/*
 * Implements a View-based drawing board. Touch strokes are smoothed into a Path and committed to
 * an offscreen bitmap on lift; while recording, they are also written as text records to a file
 * named "drawing" in the BlackBoard context's external cache. playTrace switches the static
 * AppConstants flags from recording to playing, opens that file and, after a 100 ms delay, has the
 * handler invalidate the view. From then on, each onDraw reads one record, applies it and
 * invalidates again until the file runs out. onSizeChanged must run before any stroke is committed
 * or cleared, because it creates mCanvas.
 */
package com.velmedex.hindilanguage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MyCustomView extends View {

    private static final float MINP = 0.25f;
    private static final float MAXP = 0.75f;

    private static int x;
    private static int y;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mBitmapPaint;
    private Paint mPaint;
    private MaskFilter mEmboss;
    private MaskFilter mBlur;
    private float mX, mY;

    private static final float TOUCH_TOLERANCE = 4;
    private MyCustomView mcv;
    
    private Context mContext = null;
    
    private boolean initPoints = false;
    private float dp;
    BufferedReader in;
    
    
    FileOutputStream fos;
    
    /**
     * The first replay step asks for a draw. Later steps are driven by invalidate() in each record
     * case.
     */
    private Handler handler = new Handler(){
		@Override
    	public void handleMessage(Message m){
    		// Runs on the looper of the thread that built the view, so the background thread in
    		// playTrace can request a redraw through it.
    		invalidate();
    	}
    };
    
    /**
     * Colour painted under the committed strokes on each draw; a new stroke bitmap starts
     * transparent, so this colour shows through it.
     */
    private int bgColor = Color.WHITE;

    public MyCustomView(Context c, AttributeSet attrs) {
        super(c, attrs);

        mContext = c;

        // set a new Paint with the desired attributes
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(20);
        
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        dp = metrics.densityDpi / 160f;
        
        mcv = this;
        
        mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 },
                0.4f, 6, 3.5f);

        mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        
    }

    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new empty bitmap replaces the old one, so committed strokes are lost whenever the size
        // changes.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        initPoints = false;
    }
    

    @Override
    protected void onDraw(Canvas canvas) {
        
        canvas.drawColor(bgColor);

        //display animation
        if(AppConstants.tracePlaying && in != null){
    		try {
    			// Replay sleeps 25 ms on the drawing thread before each record, which sets its
    			// pace: 400 records take at least 10 seconds.
    			Thread.sleep(25);
    		} catch (InterruptedException e1) {
    			e1.printStackTrace();
    		}
        	try {
        		String nextPoint;
        		if((nextPoint=in.readLine())!=null){
        			String[] points = nextPoint.split(",");
        			int eventType = Integer.parseInt(points[0]);
        			// trace records: 0 = down, 1 = move, 2 = up
        			switch(eventType){
        			case 0:
        				mPath.reset();
        				float x = Float.parseFloat(points[1]);
        				float y = Float.parseFloat(points[2]);
        				mX = x;
        				mY = y;
        				mPath.moveTo(x, y);
        				invalidate();
        				break;
        			case 1:
        				x = Float.parseFloat(points[1]);
        				y = Float.parseFloat(points[2]);
        				float dx = Math.abs(x - mX);
        				float dy = Math.abs(y - mY);
        				// As in MyBoardPanel1, the second curve ends on the point itself once
        				// mX/mY are updated; a move within the tolerance adds nothing but still
        				// asks for the next frame.
        				if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
        					mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
        					mX = x;
        					mY = y;
        					mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
        				}
        				invalidate();
        				break;
        			case 2:
        				mPath.lineTo(mX, mY);
        				// commit the path to our offscreen
        				mCanvas.drawPath(mPath, mPaint);
        				// kill this so we don't double draw
        				mPath.reset();
        				invalidate();
        				break;
        			}
        		}
        		else{
        			// At end of file the reader is dropped and playback switched off;
        			// resetDrawing's invalidate then draws once more with in set to null, which
        			// ends the loop.
        			in.close();
        			in=null;
        			AppConstants.tracePlaying = false;
        			resetDrawing();
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        try {
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		} catch (Exception e) {
	        }
		canvas.drawPath(mPath, mPaint);
    }

    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        
        if(AppConstants.traceRecording && fos!= null){
			try {
				// A down record is the event code, x and y with a trailing comma and newline; move
				// records use the same form with a leading 1.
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
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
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
        if(AppConstants.traceRecording && fos!= null){
			try {
				// The up record carries no point; replay ends the stroke at the last accepted
				// point.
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

        // Returning true keeps later events of the gesture coming here; actions that match no case
        // are consumed without any change.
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
    
    
    public void resetDrawing(){
    	// The new bitmap and canvas are in place before the old bitmap is recycled, and mCanvas
    	// must already exist, so onSizeChanged has to have run first.
    	Bitmap tempbmp = mBitmap;
    	mBitmap = Bitmap.createBitmap(mCanvas.getWidth(), mCanvas.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        tempbmp.recycle();
    	invalidate();
    }
    
    /**
     * Returns the live paint, so changes a caller makes apply to later strokes, both the live path
     * and committed ones.
     */
    public Paint getPaint(){
    	return mPaint;
    }
    
    public void playTrace(){
		AppConstants.traceRecording = false;
		AppConstants.tracePlaying = true;
		try{
			// A recording that play ends is closed.
			if(fos != null){
				fos.close();
			}
			// Replays the same "drawing" file that startRecording writes.
			File file = ((BlackBoard)mContext).getExternalCacheDir();
	        File myfile = new File(file,"drawing");
	        if(myfile.exists()){
	        	if(in != null){
	        		in.close();
	        	}
	        	in = new BufferedReader(new InputStreamReader(new FileInputStream(myfile)));
	        }
			else{
				// With no recording only a toast is shown; the delayed redraw below still runs.
				Toast toast = Toast.makeText(mContext, "Please record writing and then Play", Toast.LENGTH_LONG);
	            toast.show();
			}
			(new Thread(){
				@Override
			    public void run(){
					try{ Thread.sleep(100); }catch(Exception e){}
					handler.sendEmptyMessage(0);
			    }
			}).start();
		} catch(Exception e){
			e.printStackTrace();
		}
	}
    
    /**
     * Clears the board and closes fos without a null check, so this needs an open stream from
     * startRecording; the recording flag is cleared last.
     */
    public void stopRecording() {
		try {
			resetDrawing();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        AppConstants.traceRecording = false;
	}

	public boolean startRecording() {
		// The flags change before the directory check, so they are set even when this returns
		// false.
		AppConstants.traceRecording = true;
		AppConstants.tracePlaying = false;
		boolean recording;
		try{
			File file = ((BlackBoard)mContext).getExternalCacheDir();
			if(file == null || !file.canWrite()){
				recording = false;
			}
			else{
				// Opening the stream truncates any earlier recording; a previously opened stream
				// is closed first.
				File myfile = new File(file,"drawing");
				if(fos != null){
					fos.close();
				}
				 fos = new FileOutputStream(myfile);
				recording = true;
			}
		}
		catch(IOException e){
			e.printStackTrace();
			recording = false;
		}
		return recording;
	}
	
	/**
	 * Takes effect at the next onDraw.
	 */
	public void setBgColor(int bgColor){
		this.bgColor = bgColor;
	}
    
}
