/*
 * Runs a render loop on its own thread. Each pass updates and then renders the panel into a locked
 * canvas, posts it and sleeps a fixed interval. The loop only runs while running is true, so
 * setRunning(true) must come before start(). setRunning(false) ends the loop after the current
 * pass, and an interrupt during the sleep ends it at once.
 */
package com.velmedex.hindilanguage;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Drawing loop of a MyBoardPanel: about 30 times a second it locks the surface, lets the panel
 * update and render, and posts the frame. A surface that is not ready yet gives no canvas, and
 * that frame is skipped.
 */
public class DrawThread extends Thread {

	/**
	 * Integer division gives 33 ms, and drawing time is added on top of it.
	 */
	private static final long FRAME_MS = 1000 / 30;

	private final SurfaceHolder surfaceHolder;
	private final MyBoardPanel panel;
	/**
	 * volatile because another thread clears it; without that the loop could go on reading a stale
	 * true.
	 */
	private volatile boolean running;

	public DrawThread(SurfaceHolder surfaceHolder, MyBoardPanel panel) {
		this.surfaceHolder = surfaceHolder;
		this.panel = panel;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Subclasses override this to drive another panel type.
	 */
	protected void drawFrame(Canvas canvas) {
		panel.update();
		panel.render(canvas);
	}

	@Override
	public void run() {
		while (running) {
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				try {
					drawFrame(canvas);
				} finally {
					// Posting in finally releases the surface lock even when drawing throws, so
					// the next lockCanvas is not left blocked.
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
