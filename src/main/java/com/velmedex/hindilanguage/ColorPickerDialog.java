/*
 * Shows a dialog whose only content is one custom view: its top third is filled with the colour
 * passed in, and the lower two thirds draw a rainbow one pixel column at a time. A finger lifted
 * over the rainbow is mapped from its x position to a hue by colorAt. The fully saturated colour
 * goes to the listener and the dialog is dismissed. Closing the dialog any other way reports
 * nothing.
 */
package com.velmedex.hindilanguage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour chooser: a strip showing the current colour over a bar of hues. Touching the bar picks
 * the hue under the finger, reports it and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final OnColorChangedListener listener;
	private final int initialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		this.listener = listener;
		this.initialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Pick a colour");
		setContentView(new HueBar(getContext()));
	}

	private static int colorAt(float x, int width) {
		// x / width is clamped to 0..1, so a touch past either edge gives the end hue; e.g. x =
		// 150 on a 300 px bar gives 0.5 * 359 = 179.5.
		float hue = Math.max(0f, Math.min(1f, x / width)) * 359f;
		return Color.HSVToColor(new float[] { hue, 1f, 1f });
	}

	private class HueBar extends View {

		private final Paint paint = new Paint();
		private final float density = getResources().getDisplayMetrics().density;

		HueBar(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Asks for 300 x 120 dp, but resolveSize lets the parent's spec cap or fix either
			// side.
			setMeasuredDimension(resolveSize((int) (300 * density), widthMeasureSpec),
					resolveSize((int) (120 * density), heightMeasureSpec));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// initialColor is never changed here; a pick dismisses the dialog rather than
			// repainting the strip.
			int w = getWidth(), top = getHeight() / 3;
			paint.setColor(initialColor);
			canvas.drawRect(0, 0, w, top, paint);
			for (int x = 0; x < w; x++) {
				paint.setColor(colorAt(x, w));
				canvas.drawRect(x, top, x + 1, getHeight(), paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only a release in the lower two thirds picks, so a drag changes nothing until the
			// finger lifts. Returning true for every event keeps the rest of the gesture coming to
			// this view.
			if (event.getAction() == MotionEvent.ACTION_UP && event.getY() >= getHeight() / 3) {
				listener.colorChanged(colorAt(event.getX(), getWidth()));
				dismiss();
			}
			return true;
		}
	}
}
