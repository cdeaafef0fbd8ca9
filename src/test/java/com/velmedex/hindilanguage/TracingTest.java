/*
 * Robolectric tests with native graphics that drive the handwriting screens the way a child would:
 * pick a cover in the menu, follow the screen it opens, then draw, record, replay and change
 * colours and sliders. Robolectric gives a SurfaceView no real surface, so each test creates and
 * sizes the board itself and renders single frames into bitmaps whose pixels it checks.
 * AppConstants holds static state that every screen reads, so setUp resets it and some tests set
 * category and index fields before launching a screen. Private fields such as the board's paint
 * and the sprite's dots are read by reflection.
 */
package com.velmedex.hindilanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TracingTest {

	/**
	 * Size of the board surface and of every rendered frame, so pixel coordinates in the asserts
	 * assume it; for example W / 2 = 160 is the horizontal centre.
	 */
	private static final int W = 320, H = 300;

	@Before
	public void setUp() {
		// AppConstants fields are static and outlive a test, so a trace still playing or
		// recording, or a changed stroke width, would otherwise carry into the next test's frames.
		TestSupport.trackSounds();
		AppConstants.tracePlaying = false;
		AppConstants.traceRecording = false;
		AppConstants.strokeWidth = 10;
		AppConstants.SIZE = AppConstants.SMALL;
	}

	private static ToddlerBooks tapCover(int category, int cover) {
		// Set before launching so the menu is built for this category; the cover is then clicked
		// by its grid position.
		AppConstants.SELECTED_CATEGORY = category;
		ToddlerBooks menu = TestSupport.launch(ToddlerBooks.class);
		GridView covers = (GridView) menu.findViewById(R.id.grid_view);
		// getChildAt needs the grid to have laid out at least cover + 1 children, or it passes a
		// null view.
		covers.performItemClick(covers.getChildAt(cover), cover, 0);
		return menu;
	}

	private static Activity openWriting(int category, int cover) {
		return TestSupport.follow(tapCover(category, cover));
	}

	/** The host gives a SurfaceView no surface: the board is created and sized here. */
	private static void sizeBoard(SurfaceView board) {
		// The board registers itself as a holder callback, so calling surfaceCreated and then the
		// size change reproduces the platform's order; a board drawn before this has no size.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(board).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, W, H);
	}

	/**
	 * Each call draws exactly one board frame into a fresh W×H bitmap, so calls also step replay,
	 * and tests count them.
	 */
	private static Bitmap render(MyBoardPanel board) {
		Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		board.render(new Canvas(frame));
		return frame;
	}


	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField does not search superclasses, so the field must be declared on the
		// runtime class of owner itself.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	// vowels: the letter is written by its sprite, and a trace is recorded, replayed and cleared
	@Test
	public void vowelTracingAnimatesRecordsAndReplays() throws Exception {
		HandWriting writing = (HandWriting) openWriting(1, 1);
		assertEquals(1, AppConstants.SELECTED_INDEX);
		assertEquals("a_1.mp3", TestSupport.lastPlayed());
		MyBoardPanel board = (MyBoardPanel) writing.findViewById(R.id.gameView1);
		sizeBoard(board);

		SpriteAnimation sprite = board.getAnimator();
		// The frame shown after update(1000) still shows at 1100 but has changed by 1300, so the
		// board sprite's frame period lies above 100 ms and at most 300 ms.
		sprite.update(1000);
		Bitmap first = render(board);
		sprite.update(1100);
		assertTrue(first.sameAs(render(board)));
		sprite.update(1300);
		assertFalse(first.sameAs(render(board)));
		Bitmap letter = BitmapFactory.decodeResource(writing.getResources(), R.drawable.a_anim);
		// A pixel 100 px into the sheet's first frame must land at x 160 (W / 2) and y 220 (70 +
		// 150) on the board.
		assertEquals(letter.getPixel(100, 100), first.getPixel(W / 2, 70 + 150));

		// the board keeps its drawing when recording starts
		TestSupport.stroke(board, 250);
		writing.findViewById(R.id.record).performClick();
		assertEquals(Color.BLUE, render(board).getPixel(100, 250));
		assertEquals(View.VISIBLE, writing.findViewById(R.id.stop_recording).getVisibility());
		TestSupport.stroke(board, 150);
		assertEquals(Color.BLUE, render(board).getPixel(100, 150));
		writing.findViewById(R.id.stop_recording).performClick();
		// Stopping a recording wipes the board, so the stroke drawn at y 150 is gone.
		assertNotEquals(Color.BLUE, render(board).getPixel(100, 150));
		File trace = new File(writing.getExternalCacheDir(), "a_1");
		// The saved trace is compared character for character, trailing comma included, so any
		// change to the record format breaks this line.
		assertEquals("0,50.0,150.0,", Files.readAllLines(trace.toPath(), StandardCharsets.UTF_8).get(0));

		writing.findViewById(R.id.play).performClick();
		// Replay is stepped by renders: the second frame after play shows the stroke, and the
		// third ends playback, clears tracePlaying and wipes the board.
		render(board);
		assertEquals(Color.BLUE, render(board).getPixel(100, 150));
		render(board);
		assertFalse(AppConstants.tracePlaying);
		assertNotEquals(Color.BLUE, render(board).getPixel(100, 150));

		TestSupport.stroke(board, 150);
		writing.findViewById(R.id.clear).performClick();
		assertNotEquals(Color.BLUE, render(board).getPixel(100, 150));

		writing.findViewById(R.id.next).performClick();
		assertEquals("a_2.mp3", TestSupport.lastPlayed());
	}

	// lines: guide dots appear one by one over the board
	@Test
	public void lineTracingRevealsGuideDots() throws Exception {
		// Cover 0 of category 1; the controller is kept so the lifecycle can be driven by hand
		// below.
		ActivityController<HandWriting> screen = TestSupport.followControlled(tapCover(1, 0), HandWriting.class);
		HandWriting writing = screen.get();
		Intent check = shadowOf(writing).getNextStartedActivity();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		MyBoardPanel board = (MyBoardPanel) writing.findViewById(R.id.gameView1);
		sizeBoard(board);

		// the speech engine is asked for again when the screen comes back from a stop
		shadowOf(writing).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		screen.pause().stop().restart().start().resume();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, shadowOf(writing).getNextStartedActivity().getAction());
		assertEquals(0, board.pointIndex);
		int board0 = render(board).getPixel(32, 125);
		// One update reveals the first dot, drawn in dark grey where the board was not dark grey
		// before; an update pointSleep ms later reveals the next, one dot per pointSleep.
		board.getAnimator().update(System.currentTimeMillis());
		assertEquals(1, board.pointIndex);
		assertEquals(Color.DKGRAY, render(board).getPixel(32, 125));
		assertNotEquals(Color.DKGRAY, board0);
		board.getAnimator().update(System.currentTimeMillis() + MyBoardPanel.pointSleep);
		assertEquals(2, board.pointIndex);

		TestSupport.clickAction(writing, "Help");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	// the consonant combinations replay their bundled writing, and next moves on with its sound
	@Test
	public void combinationTracingReplaysBundledTrace() throws Exception {
		// Category 0, cover 2 opens the combination screen and plays its first sound.
		HandWriting1 writing = (HandWriting1) openWriting(0, 2);
		assertEquals("kka1.mp3", TestSupport.lastPlayed());
		MyBoardPanel1 board = (MyBoardPanel1) writing.findViewById(R.id.gameView1);
		sizeBoard(board);
		writing.findViewById(R.id.next).performClick();
		assertEquals("kka2.mp3", TestSupport.lastPlayed());
		assertTrue(AppConstants.tracePlaying);

		Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		// Three renders into one bitmap accumulate the replayed strokes; more than 50 pure blue
		// pixels shows the bundled trace was drawn without fixing its exact shape.
		for (int i = 0; i < 3; i++) {
			board.render(new Canvas(frame));
		}
		int[] pixels = new int[W * H];
		frame.getPixels(pixels, 0, W, 0, 0, W, H);
		int pen = 0;
		for (int pixel : pixels) {
			pen += pixel == 0xFF0000FF ? 1 : 0;
		}
		assertTrue(pen > 50);

		// the board keeps its drawing when recording starts
		TestSupport.stroke(board, 250);
		writing.findViewById(R.id.record).performClick();
		board.render(new Canvas(frame));
		assertEquals(0xFF0000FF, frame.getPixel(100, 250));

		// a surface made again after the drawing stopped gets a running drawing thread
		board.stopAnimation();
		// Waits up to 2 s for the old thread to end; a finished Thread cannot be started again, so
		// the new surface must get a fresh one to be alive.
		board.getMainThread().join(2000);
		sizeBoard(board);
		assertTrue(board.getMainThread().isAlive());
		// Stops the new thread so it does not outlive the test.
		board.stopAnimation();

		assertOnePickerPerTouch(writing);
	}

	/** A colour cell touched down, moved and lifted opens one picker, the centred one. */
	private static void assertOnePickerPerTouch(Activity writing) {
		// Counted first because earlier steps of the same test may already have shown dialogs.
		int shown = ShadowDialog.getShownDialogs().size();
		GridView colours = (GridView) writing.findViewById(R.id.grid_view);
		View cell = colours.getChildAt(0);
		float x = (cell.getLeft() + cell.getRight()) / 2f, y = (cell.getTop() + cell.getBottom()) / 2f;
		// A full down, move and up at the cell's centre; exactly one new dialog shows the move
		// does not open a second picker.
		TestSupport.touch(colours, MotionEvent.ACTION_DOWN, x, y);
		TestSupport.touch(colours, MotionEvent.ACTION_MOVE, x, y);
		TestSupport.touch(colours, MotionEvent.ACTION_UP, x, y);
		// Runs posted work so a picker shown after the touch is counted.
		TestSupport.idle();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(Gravity.CENTER, ShadowDialog.getLatestDialog().getWindow().getAttributes().gravity);
	}

	// the dots of each line lie along its kind, and each shape's dots around its centre
	@Test
	@SuppressWarnings("unchecked")
	public void guideDotsFollowTheItem() throws Exception {
		AppConstants.SELECTED_CATEGORY = 1;
		AppConstants.SELECTED_INDEX = 0;
		HandWriting writing = TestSupport.launch(HandWriting.class);
		MyBoardPanel board = (MyBoardPanel) writing.findViewById(R.id.gameView1);
		Bitmap area = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		int gap = writing.getLineGap();
		for (int item = 0; item < 5; item++) {
			// Set before each construction because the dots are read from a freshly built
			// SpriteAnimation's private points list.
			AppConstants.selectedIndex = item;
			List<PointF> dots = (List<PointF>) field(new SpriteAnimation(board, writing, area, 10), "points");
			assertTrue(dots.size() > 10);
			for (PointF dot : dots) {
				// Projects each dot onto the direction its lines step in: y for item 0, x for item
				// 1, x + y for item 2 and y − x + W for item 3; item 4 is only checked against the
				// margins.
				float along = item == 0 ? dot.y : item == 1 ? dot.x : item == 2 ? dot.x + dot.y : dot.y - dot.x + W;
				if (item < 4) {
					// IEEEremainder gives the signed distance to the nearest multiple of the gap;
					// with gap 75, along 149.7 gives −0.3 and passes the 0.5 px tolerance.
					assertEquals("item " + item, 0, Math.abs(Math.IEEEremainder(along, gap)), 0.5);
				}
				// Every dot keeps at least 10 px from each edge of the W×H area.
				assertTrue(dot.x >= 10 && dot.y >= 10 && dot.x <= W - 10 && dot.y <= H - 10);
			}
		}
		AppConstants.SELECTED_INDEX = 3;
		AppConstants.selectedIndex = 3;
		for (PointF dot : (List<PointF>) field(new SpriteAnimation(board, writing, area, 10), "points")) {
			// Dots lie on a circle of radius H × 0.35 = 105 px around the centre (160, 150).
			assertEquals(H * 0.35, Math.hypot(dot.x - W / 2f, dot.y - H / 2f), 0.5);
		}
		AppConstants.selectedIndex = 2;
		List<PointF> square = (List<PointF>) field(new SpriteAnimation(board, writing, area, 10), "points");
		for (PointF dot : square) {
			// The larger of the x and y offsets is 105 px for every dot, which places them on the
			// outline of a square 210 px wide around the centre.
			assertEquals(H * 0.35, Math.max(Math.abs(dot.x - W / 2f), Math.abs(dot.y - H / 2f)), 0.5);
		}
	}

	// a sprite moves to its next frame once a period of its rate has passed, and loops
	@Test
	public void spriteFramesFollowItsRate() {
		// Sheet of two 200 px frames side by side, red then green, so the colour at the centre
		// tells which frame is drawn.
		Bitmap sheet = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		Canvas sheetCanvas = new Canvas(sheet);
		sheetCanvas.drawRect(0, 0, 200, 200, paint);
		paint.setColor(Color.GREEN);
		sheetCanvas.drawRect(200, 0, 400, 200, paint);
		SpriteAnimation sprite = new SpriteAnimation(sheet, 0, 0, 200, 200, 4, 2);
		Bitmap out = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		sprite.draw(new Canvas(out));
		assertEquals(Color.RED, out.getPixel(100, 100));
		// With rate 4 the period is 250 ms: 1000 advances to green, 1249 is only 249 ms later and
		// keeps it, and 1250 advances again and wraps back to red after the second frame.
		sprite.update(1000);
		sprite.draw(new Canvas(out));
		assertEquals(Color.GREEN, out.getPixel(100, 100));
		sprite.update(1249);
		sprite.draw(new Canvas(out));
		assertEquals(Color.GREEN, out.getPixel(100, 100));
		sprite.update(1250);
		sprite.draw(new Canvas(out));
		assertEquals(Color.RED, out.getPixel(100, 100));
	}

	// the colour picker reports the hue under the finger and closes
	@Test
	public void colourPickerReportsPickedColour() throws Exception {
		AppConstants.SELECTED_INDEX = 1;
		HandWriting writing = TestSupport.launch(HandWriting.class);
		writing.findViewById(R.id.colorPicker).performClick();
		TestSupport.idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker's hue bar is the first child of the dialog content; it must be laid out with
		// a width, or the expected hue below divides by zero.
		View bar = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(bar.getWidth() > 0);
		TestSupport.touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() - 1);
		// Hue is 359 × x / width, so a touch at half the width expects hue 179.5 at full
		// saturation and value.
		int expected = Color.HSVToColor(new float[] { 359f * (bar.getWidth() / 2f) / bar.getWidth(), 1f, 1f });
		MyBoardPanel board = (MyBoardPanel) writing.findViewById(R.id.gameView1);
		assertEquals(expected, ((Paint) field(board, "mPaint")).getColor());
		assertFalse(picker.isShowing());
		assertOnePickerPerTouch(writing);
	}

	// the pen slider gives a 6 px stroke up to 2 and twice its value above; the rate slider the line gap
	@Test
	public void slidersSetStrokeWidthAndLineGap() throws Exception {
		AppConstants.SELECTED_INDEX = 1;
		HandWriting writing = TestSupport.launch(HandWriting.class);
		MyBoardPanel board = (MyBoardPanel) writing.findViewById(R.id.gameView1);
		sizeBoard(board);
		SeekBar pen = (SeekBar) writing.findViewById(R.id.penScale);
		pen.setProgress(2);
		// Called directly because setProgress does not fire onStopTrackingTouch; progress 2 stores
		// 3 and strokes 6 px, progress 9 stores 9 and strokes 18 px.
		writing.onStopTrackingTouch(pen);
		assertEquals(6f, ((Paint) field(board, "mPaint")).getStrokeWidth(), 0);
		assertEquals(3, AppConstants.strokeWidth);
		pen.setProgress(9);
		writing.onStopTrackingTouch(pen);
		assertEquals(18f, ((Paint) field(board, "mPaint")).getStrokeWidth(), 0);
		assertEquals(9, AppConstants.strokeWidth);

		SeekBar rate = (SeekBar) writing.findViewById(R.id.animRate);
		// Pairs of rate progress and expected line gap, checking both ends of each band: 0–2 give
		// 75, 3–5 give 125 and 6 gives 225.
		int[][] gaps = { { 0, 75 }, { 2, 75 }, { 3, 125 }, { 5, 125 }, { 6, 225 } };
		for (int[] gap : gaps) {
			rate.setProgress(gap[0]);
			writing.onStopTrackingTouch(rate);
			assertEquals(gap[1], writing.getLineGap());
		}
	}
}
