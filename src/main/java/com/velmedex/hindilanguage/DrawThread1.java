/*
 * Reuses DrawThread's loop for a MyBoardPanel1 by overriding only drawFrame, so the superclass's
 * panel field stays null and is not read.
 */
package com.velmedex.hindilanguage;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The same drawing loop as DrawThread, for a MyBoardPanel1.
 */
public class DrawThread1 extends DrawThread {

	private final MyBoardPanel1 panel;

	public DrawThread1(SurfaceHolder surfaceHolder, MyBoardPanel1 panel) {
		super(surfaceHolder, null);
		this.panel = panel;
	}

	@Override
	protected void drawFrame(Canvas canvas) {
		panel.update();
		panel.render(canvas);
	}
}
