/*
 * Robolectric tests that open the drawing board from the picture-book menu and check it through
 * rendered pixels and the views' paints. setUp clears the trace flags, picks category 1 and taps
 * the fifth cover, so each test starts on a fresh BlackBoard showing the line view. shot renders a
 * view into a bitmap to read its pixels. bubbleAlpha reads the bubble view's private bitmap by
 * reflection, and touchPalette presses the centre of a palette cell. Native graphics mode makes
 * the drawing produce real pixels.
 */
package com.velmedex.hindilanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
public class BlackBoardTest {

	private BlackBoard board;
	private MyCustomView lines;
	private MyBubbleView bubbles;

	@Before
	public void setUp() {
		// These flags are static, so resetting them stops one test's recording or playback from
		// leaking into the next.
		AppConstants.tracePlaying = false;
		AppConstants.traceRecording = false;
		AppConstants.SELECTED_CATEGORY = 1;
		ToddlerBooks menu = TestSupport.launch(ToddlerBooks.class);
		GridView covers = (GridView) menu.findViewById(R.id.grid_view);
		// Position 4 is the cover whose screen follow then casts to BlackBoard.
		covers.performItemClick(covers.getChildAt(4), 4, 0);
		board = (BlackBoard) TestSupport.follow(menu);
		lines = (MyCustomView) board.findViewById(R.id.gameView1);
		bubbles = (MyBubbleView) board.findViewById(R.id.gameView2);
	}

	private static Bitmap shot(View view) {
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(frame));
		return frame;
	}


	private void touchPalette(int cell) {
		GridView palette = (GridView) board.findViewById(R.id.grid_view);
		View swatch = palette.getChildAt(cell);
		// Only a down event is sent, at the cell's centre in palette coordinates, so the palette
		// has to act on the press itself.
		TestSupport.touch(palette, MotionEvent.ACTION_DOWN, (swatch.getLeft() + swatch.getRight()) / 2f,
				(swatch.getTop() + swatch.getBottom()) / 2f);
	}

	private void click(int id) {
		board.findViewById(id).performClick();
		TestSupport.idle();
	}

	private int bubbleAlpha(float x, float y) throws Exception {
		Field bitmap = MyBubbleView.class.getDeclaredField("mBitmap");
		bitmap.setAccessible(true);
		// Reads the offscreen bitmap directly, because the view's own drawing mixes the bubbles
		// with the background colour.
		return Color.alpha(((Bitmap) bitmap.get(bubbles)).getPixel((int) x, (int) y));
	}

	// drawing in a palette colour, bubbles that fade, a picked background, a replayed trace, clear
	@Test
	public void drawingBoardDrawsBubblesRecordsAndClears() throws Exception {
		assertEquals("Drawing", board.getSupportActionBar().getTitle());
		// Cell 3 sets the pen to PAINT_COLORS[3], and the stroke at y = 100 must show exactly that
		// colour at x = 100.
		touchPalette(3);
		TestSupport.stroke(lines, 100);
		int green = Color.parseColor(AppConstants.PAINT_COLORS[3]);
		assertEquals(green, shot(lines).getPixel(100, 100));

		click(R.id.bubble);
		assertEquals(View.VISIBLE, bubbles.getVisibility());
		assertEquals(View.GONE, lines.getVisibility());
		TestSupport.touch(bubbles, MotionEvent.ACTION_DOWN, 60, 60);
		// A new bubble is opaque, and after each 100 ms of looper time it must be fainter, so the
		// fading has to be driven from the main looper.
		assertEquals(255, bubbleAlpha(60, 60));
		TestSupport.idleFor(100);
		int once = bubbleAlpha(60, 60);
		TestSupport.idleFor(100);
		assertTrue(once < 255 && bubbleAlpha(60, 60) < once);

		click(R.id.blur);
		assertEquals(View.VISIBLE, lines.getVisibility());
		click(R.id.bgcolor);
		// The dialog's content is the picker's single hue view, and a release near its bottom left
		// picks at x = 1.
		View bar = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		TestSupport.touch(bar, MotionEvent.ACTION_UP, 1, bar.getHeight() - 1);
		// x = 1 gives hue 359 / width, and pixel (5, 5) shows the new background through the line
		// board.
		assertEquals(Color.HSVToColor(new float[] { 359f / bar.getWidth(), 1f, 1f }), shot(lines).getPixel(5, 5));

		// a background picker closed unpicked leaves the pen picker to set the pen
		click(R.id.bgcolor);
		ShadowDialog.getLatestDialog().dismiss();
		click(R.id.colorPicker);
		TestSupport.touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() - 1);
		// Half the width gives hue 359 / 2 for the pen, while the background keeps the first pick.
		assertEquals(Color.HSVToColor(new float[] { 359f / 2, 1f, 1f }), lines.getPaint().getColor());
		assertEquals(Color.HSVToColor(new float[] { 359f / bar.getWidth(), 1f, 1f }), shot(lines).getPixel(5, 5));
		touchPalette(3);

		click(R.id.blur);
		click(R.id.record);
		TestSupport.stroke(lines, 200);
		click(R.id.stop_recording);
		// Stopping the recording is expected to clear the board, so the stroke is gone before
		// playback.
		assertNotEquals(green, shot(lines).getPixel(100, 200));
		shot(lines);
		click(R.id.play);
		// Playback runs off the main thread, so a real sleep comes first; the loop then idles up
		// to eight times while tracePlaying stays true and passes if any frame shows the stroke
		// again.
		Thread.sleep(200);
		boolean replayed = false;
		for (int i = 0; i < 8 && AppConstants.tracePlaying; i++) {
			TestSupport.idle();
			replayed |= shot(lines).getPixel(100, 200) == green;
		}
		assertTrue(replayed);

		TestSupport.stroke(lines, 100);
		click(R.id.clear);
		// Clear must also wipe a stroke drawn after playback.
		assertNotEquals(green, shot(lines).getPixel(100, 100));
	}

	// blur and emboss each toggle, and one replaces the other
	@Test
	public void blurAndEmbossShareOneMaskFilter() {
		click(R.id.blur);
		// Both buttons set the same paint's mask filter, so one replaces the other, and a second
		// click on the active one removes it.
		assertTrue(lines.getPaint().getMaskFilter() instanceof BlurMaskFilter);
		click(R.id.embos);
		assertTrue(lines.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
		click(R.id.embos);
		assertNull(lines.getPaint().getMaskFilter());
	}

	// the pen slider gives a 6 px stroke up to 2 and twice its value above
	@Test
	public void penSliderSetsStrokeWidth() {
		SeekBar pen = (SeekBar) board.findViewById(R.id.penScale);
		pen.setProgress(1);
		// The width is only applied when tracking stops, so the listener is called by hand after
		// each setProgress.
		board.onStopTrackingTouch(pen);
		assertEquals(6f, lines.getPaint().getStrokeWidth(), 0);
		pen.setProgress(7);
		board.onStopTrackingTouch(pen);
		assertEquals(14f, lines.getPaint().getStrokeWidth(), 0);
	}

	// the palette's clear cell empties only the board that shows
	@Test
	public void paletteClearResetsShownBoard() throws Exception {
		TestSupport.stroke(lines, 100);
		click(R.id.bubble);
		TestSupport.touch(bubbles, MotionEvent.ACTION_DOWN, 60, 60);
		touchPalette(7);
		// Cell 7 empties the shown bubble board and leaves the hidden line board's default red
		// stroke in place.
		assertEquals(0, bubbleAlpha(60, 60));
		click(R.id.blur);
		assertEquals(Color.RED, shot(lines).getPixel(100, 100));
		touchPalette(7);
		// With the line board shown, the same cell leaves its white background, and no playback
		// starts.
		assertEquals(Color.WHITE, shot(lines).getPixel(100, 100));
		assertFalse(AppConstants.tracePlaying);
	}
}
