/*
 * Lets a finger paint filled circles into an offscreen ARGB bitmap sized to the view. Each draw
 * paints the background colour first and then that bitmap over it. fade() takes a fixed share of
 * alpha from every pixel, so calling it again and again sinks the bubbles into the background. The
 * bitmap is made in onSizeChanged, so touches, fades and resets before the first layout leave
 * nothing behind.
 */
package com.velmedex.hindilanguage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bubble board: a finger leaves filled circles on an offscreen bitmap shown over the background
 * colour, and each fade() lets the older bubbles sink into that background.
 */
public class MyBubbleView extends View {

	/**
	 * DST_OUT keeps dst alpha times (1 - 32/255): a full 255 bubble falls to about 223 after one
	 * fade, then to about 195.
	 */
	private static final int FADE_ALPHA = 0x20;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFadePaint = new Paint();
	private final float bubbleRadius;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private int bgColor = Color.WHITE;

	public MyBubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.FILL);
		// only the layer's alpha counts: it takes that much away from every bubble
		mFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		bubbleRadius = 24 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A resize starts from an empty bitmap, so bubbles drawn before it are lost.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(bgColor);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Down and move each stamp one circle at the touch point, so a fast move leaves gaps
		// between circles.
		if (mCanvas != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
			mCanvas.drawCircle(event.getX(), event.getY(), bubbleRadius, mPaint);
			invalidate();
		}
		return true;
	}

	public void fade() {
		if (mCanvas != null) {
			mFadePaint.setColor(bgColor);
			// Must follow setColor, which would otherwise replace this alpha with the colour's
			// own.
			mFadePaint.setAlpha(FADE_ALPHA);
			mCanvas.drawPaint(mFadePaint);
			invalidate();
		}
	}

	/**
	 * Returns the live paint, so a caller that changes its colour changes every later bubble.
	 */
	public Paint getPaint() {
		return mPaint;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
		invalidate();
	}

	public void resetDrawing() {
		if (mBitmap != null) {
			// Transparent pixels let the background colour show through everywhere again.
			mBitmap.eraseColor(Color.TRANSPARENT);
		}
		invalidate();
	}
}
