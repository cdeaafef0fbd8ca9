/*
 * Plays one of two animations, and whether panel is null tells which constructor built it. The
 * sprite form has no panel and slides a source rectangle along a horizontal strip of frames. The
 * dot form owns a list of points and raises the panel's pointIndex, and drawLinePoints draws that
 * many points. update must be called with a millisecond clock. draw suits only the sprite form,
 * drawLinePoints only the dot form, and resetPoints rebuilds the dots for the selected item and
 * restarts their reveal.
 */
package com.velmedex.hindilanguage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The board's animation, of one of two kinds: a sprite sheet whose frames stand side by side (a
 * letter being written), or the guide dots of a line or shape that appear one at a time.
 */
public class SpriteAnimation {

	private Bitmap bitmap;
	private Rect sourceRect;
	private int x, y;
	private int frameWidth, frameHeight;
	private int frameCount;
	private int currentFrame = 0;
	private long framePeriod;
	private long frameTicker = 0;

	private MyBoardPanel panel;
	private HandWriting handWriting;
	private final List<PointF> points = new ArrayList<PointF>();
	private float radius;
	private Paint dotPaint;
	private long pointTicker = 0;

	public SpriteAnimation(Bitmap bitmap, int x, int y, int frameWidth, int frameHeight, int fps, int frameCount) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.frameCount = frameCount;
		// Integer division: 30 fps gives 33 ms, and an fps of 0 throws ArithmeticException.
		framePeriod = 1000 / fps;
		sourceRect = new Rect(0, 0, frameWidth, frameHeight);
	}

	/**
	 * Guide dots for the lines (row 0) and shapes (row 3), laid over the whole board at once.
	 */
	public SpriteAnimation(MyBoardPanel panel, Context context, Bitmap board, int radius) {
		this.panel = panel;
		// The context must be a HandWriting, or this cast throws ClassCastException.
		this.handWriting = (HandWriting) context;
		this.radius = radius;
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setColor(Color.DKGRAY);
		resetPoints(board.getWidth(), board.getHeight());
	}

	/**
	 * Moves the sprite to its next frame, or reveals one more dot, once a period has passed.
	 */
	public void update(long now) {
		if (panel != null) {
			// The ticker starts at 0, so with a real clock the first dot shows on the first
			// update; reveals stop once pointIndex reaches the list size.
			if (now - pointTicker >= MyBoardPanel.pointSleep && panel.pointIndex < points.size()) {
				pointTicker = now;
				panel.pointIndex++;
			}
		} else if (now - frameTicker >= framePeriod) {
			frameTicker = now;
			// Wraps to frame 0 after the last one; e.g. frame 2 of a 64 px wide frame reads x 128
			// to 192.
			currentFrame = (currentFrame + 1) % frameCount;
			sourceRect.left = currentFrame * frameWidth;
			sourceRect.right = sourceRect.left + frameWidth;
		}
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, sourceRect, new Rect(x, y, x + frameWidth, y + frameHeight), null);
	}

	public void drawLinePoints(Canvas canvas) {
		// The second bound keeps the loop inside the list whatever value the panel's shared index
		// holds.
		for (int i = 0; i < panel.pointIndex && i < points.size(); i++) {
			canvas.drawCircle(points.get(i).x, points.get(i).y, radius, dotPaint);
		}
	}

	/**
	 * Lays the dots of the current item over a w x h board and starts revealing them again. A
	 * sprite has no dots, so this leaves it as it is.
	 */
	public void resetPoints(int w, int h) {
		if (panel == null) {
			return;
		}
		points.clear();
		panel.pointIndex = 0;
		pointTicker = 0;
		// Centres three radii apart leave a one-radius gap between neighbouring dots.
		float step = radius * 3;
		int item = handWriting.getSelectedIndex();
		// The category comes from AppConstants.SELECTED_INDEX and the item from HandWriting: 0
		// lays lines, any other value lays shapes.
		if (AppConstants.SELECTED_INDEX == 0) {
			layLines(item, w, h, handWriting.getLineGap(), step);
		} else {
			layShape(item, w, h, step);
		}
	}

	// 0 sleeping, 1 standing, 2 slanting (/), 3 slanting (\), 4 curves; repeated gap px apart
	private void layLines(int item, int w, int h, int gap, float step) {
		// Steps x by step / √2, so dots on a 45° line end up step apart.
		float diagonal = step / 1.4142f;
		switch (item) {
		case 0:
			for (int row = gap; row < h; row += gap)
				segment(0, row, w, row, step, w, h);
			break;
		case 1:
			for (int col = gap; col < w; col += gap)
				segment(col, 0, col, h, step, w, h);
			break;
		case 2:
			// Each c is one line x + y = c; c runs up to w + h so that lines starting below the
			// board still cross its lower right.
			for (int c = gap; c < w + h; c += gap)
				for (float px = 0; px <= c; px += diagonal)
					addDot(px, c - px, w, h);
			break;
		case 3:
			// Lines y = x + c; c starts below zero, so lines entering through the top edge are
			// laid too.
			for (int c = gap - w; c < h; c += gap)
				for (float px = 0; px <= w; px += diagonal)
					addDot(px, px + c, w, h);
			break;
		default:
			for (int row = gap; row < h; row += gap)
				for (float px = 0; px <= w; px += step)
					addDot(px, (float) (row + gap / 4.0 * Math.sin(Math.PI * px / gap)), w, h);
			break;
		}
	}

	// 0 triangle, 1 rectangle, 2 square, 3 circle, 4 oval, centred on the board
	private void layShape(int item, int w, int h, float step) {
		float cx = w / 2f, cy = h / 2f;
		// Half-size s is 0.35 of the shorter side, so a square or circle keeps a margin inside the
		// board.
		float s = Math.min(w, h) * 0.35f;
		switch (item) {
		case 0:
			segment(cx, cy - s, cx + s, cy + s, step, w, h);
			segment(cx + s, cy + s, cx - s, cy + s, step, w, h);
			segment(cx - s, cy + s, cx, cy - s, step, w, h);
			break;
		case 1:
		case 2:
			// The rectangle is 1.4 times as wide as the square but capped at cx - step so its
			// sides clear the edges, and 0.7 times as tall.
			float half = item == 1 ? Math.min(s * 1.4f, cx - step) : s;
			float halfHeight = item == 1 ? s * 0.7f : s;
			segment(cx - half, cy - halfHeight, cx + half, cy - halfHeight, step, w, h);
			segment(cx + half, cy - halfHeight, cx + half, cy + halfHeight, step, w, h);
			segment(cx + half, cy + halfHeight, cx - half, cy + halfHeight, step, w, h);
			segment(cx - half, cy + halfHeight, cx - half, cy - halfHeight, step, w, h);
			break;
		default:
			float rx = item == 3 ? s : Math.min(s * 1.4f, cx - step);
			float ry = item == 3 ? s : s * 0.7f;
			// The dot count comes from the larger radius, so an oval's dots sit slightly closer
			// than step.
			int n = (int) (2 * Math.PI * Math.max(rx, ry) / step);
			for (int i = 0; i < n; i++) {
				double a = 2 * Math.PI * i / n;
				addDot((float) (cx + rx * Math.cos(a)), (float) (cy + ry * Math.sin(a)), w, h);
			}
			break;
		}
	}

	private void segment(float x1, float y1, float x2, float y2, float step, int w, int h) {
		// At least one dot, and the end point is left out because the next segment starts there,
		// so corners are not doubled; e.g. length 100 with step 30 gives dots at 0, 33 and 67.
		int n = Math.max(1, (int) (Math.hypot(x2 - x1, y2 - y1) / step));
		for (int i = 0; i < n; i++) {
			addDot(x1 + (x2 - x1) * i / n, y1 + (y2 - y1) * i / n, w, h);
		}
	}

	// keeps a whole dot inside the board
	private void addDot(float px, float py, int w, int h) {
		// Dots that would cross an edge are dropped without notice, so lines and shapes near the
		// border lose their ends.
		if (px >= radius && py >= radius && px <= w - radius && py <= h - radius) {
			points.add(new PointF(px, py));
		}
	}
}
