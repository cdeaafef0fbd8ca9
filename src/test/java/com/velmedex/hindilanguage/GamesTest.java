/*
 * Robolectric tests for the game screens: the picture quiz, the two Flip & Match memory games and
 * Drag & Match. Most tests reach a game as a user would, by tapping a home tile and then a cover;
 * others set AppConstants.SELECTED_INDEX and launch the screen directly. TestSupport records every
 * sound, so lastPlayed and played tell which file each step played. Private game state is read by
 * reflection through field, and the card and drop helpers find views in the game layouts and drive
 * clicks or synthetic drag events at them.
 */
package com.velmedex.hindilanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	@Before
	public void setUp() {
		// Sound tracking starts before any screen opens, and the static processing flag is cleared
		// so an earlier test's state does not carry over.
		TestSupport.trackSounds();
		AppConstants.MEMORY_GAME_PROCESSING = false;
	}

	/**
	 * Taps home tile tile, follows to the cover menu, taps cover cover and returns the game that
	 * starts; e.g. (3, 2) opens the quiz on row 2.
	 */
	private static Activity openCover(int tile, int cover) {
		HindiAlphabets home = TestSupport.launch(HindiAlphabets.class);
		GridView grid = (GridView) home.findViewById(R.id.home_grid);
		grid.performItemClick(grid.getChildAt(tile), tile, 0);
		Activity menu = TestSupport.follow(home);
		GridView covers = (GridView) menu.findViewById(R.id.grid_view);
		covers.performItemClick(covers.getChildAt(cover), cover, 0);
		return TestSupport.follow(menu);
	}

	/**
	 * Looks only at fields declared on the object's own class, not on its superclasses.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static String title(Activity screen) {
		// The cast limits this to screens that extend SherlockActivity.
		return ((com.actionbarsherlock.app.SherlockActivity) screen).getSupportActionBar().getTitle().toString();
	}

	// the quiz shows four pictures of the row and asks for one of them
	@Test
	public void quizAsksForOneOfFourPictures() throws Exception {
		Quiz quiz = (Quiz) openCover(3, 2);
		// The tapped cover's position becomes the selected row, and the quiz draws its pictures
		// and labels from that row.
		assertEquals(2, AppConstants.SELECTED_INDEX);
		Set<Integer> pictures = new HashSet<Integer>();
		for (int i = 0; i < 4; i++) {
			// Each shown picture must be icons[2][options[i]], and the set check proves the four
			// are different.
			assertEquals(quiz.icons[2][quiz.options[i]], quiz.mThumbIds[i]);
			pictures.add(quiz.mThumbIds[i]);
		}
		assertEquals(4, pictures.size());
		// The prompt is the answer's label lowercased plus .mp3, and refresh must play it once
		// more, for two entries in the log.
		String prompt = quiz.labels[2][quiz.options[quiz.selected]].toLowerCase() + ".mp3";
		assertEquals(prompt, TestSupport.lastPlayed());
		quiz.findViewById(R.id.refresh).performClick();
		assertEquals(2, java.util.Collections.frequency(TestSupport.played(), prompt));

		GridView grid = (GridView) quiz.findViewById(R.id.grid_view);
		// The cell after the answer, wrapping at 4, is always wrong; it must beep and blank to the
		// empty drawable.
		int wrong = (quiz.selected + 1) % 4;
		grid.performItemClick(null, wrong, 0);
		assertEquals("beep4.mp3", TestSupport.lastPlayed());
		assertEquals(R.drawable.empty, quiz.mThumbIds[wrong]);

		// the right answer leaves the screen free while its sound plays, and the next round follows
		long tapped = System.nanoTime();
		grid.performItemClick(null, quiz.selected, 0);
		// The click must return within a second, so the good_job sound must not hold the main
		// thread.
		assertTrue(System.nanoTime() - tapped < 1000000000L);
		assertEquals("good_job.mp3", TestSupport.lastPlayed());
		TestSupport.idle();
		// Idling without moving the clock leaves the next round pending; it plays its prompt only
		// after 2 s of looper time.
		assertEquals("good_job.mp3", TestSupport.lastPlayed());
		TestSupport.idleFor(2000);
		assertEquals(quiz.labels[2][quiz.options[quiz.selected]].toLowerCase() + ".mp3", TestSupport.lastPlayed());
		// The next round starts with count back at 0.
		assertEquals(0, quiz.count);

		grid.performItemClick(null, quiz.selected, 0);
		// A right answer on the first try in that round is expected to play applause instead of
		// good_job.
		assertEquals("applause.mp3", TestSupport.lastPlayed());
	}

	/**
	 * Each card is the first child of a cell, collected row by row; the tests treat a list index
	 * as the same index into selectedImages.
	 */
	private static List<ImageView> cards(Activity game) {
		List<ImageView> cards = new ArrayList<ImageView>();
		ViewGroup table = (ViewGroup) game.findViewById(R.id.TableLayout03);
		for (int r = 0; r < table.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				cards.add((ImageView) ((ViewGroup) row.getChildAt(c)).getChildAt(0));
			}
		}
		return cards;
	}

	/**
	 * Index of the other card with the same face, or -1 when there is none.
	 */
	private static int partner(int[] faces, int card) {
		for (int i = 0; i < faces.length; i++) {
			if (i != card && faces[i] == faces[card]) {
				return i;
			}
		}
		return -1;
	}

	// a card whose face differs from those of all the given cards
	private static int otherThan(int[] faces, int... cards) {
		// The label skips to the next i as soon as its face matches any given card; -1 means every
		// face belongs to one of the given cards.
		next: for (int i = 0; i < faces.length; i++) {
			for (int card : cards) {
				if (faces[i] == faces[card]) {
					continue next;
				}
			}
			return i;
		}
		return -1;
	}

	private static Bitmap face(ImageView card) {
		// Faces are compared by bitmap identity, so the tests expect all face-down cards to share
		// one back bitmap.
		return ((BitmapDrawable) card.getDrawable()).getBitmap();
	}

	private static String soundOf(Activity game, int card) throws Exception {
		String sound = ((String[]) field(game, "selectedSounds"))[card];
		// Names that already end in .mp3 are used as they stand; others are lowercased and given
		// the extension.
		return sound.endsWith(".mp3") ? sound : sound.toLowerCase() + ".mp3";
	}

	// the pair's hide or turn-back comes 500 ms after its second card
	private static void flip(List<ImageView> cards, int first, int second) throws Exception {
		cards.get(first).performClick();
		cards.get(second).performClick();
		// The wait is real time, not looper time, and runs past the delay with a margin before
		// idling lets the delayed step run.
		Thread.sleep(600);
		TestSupport.idle();
	}

	// Flip & Match deals pairs, scores a match, turns a miss back and deals anew at the end
	@Test
	public void memoryGameMatchesPairs() throws Exception {
		MemoryGame game = (MemoryGame) openCover(4, 2);
		// The default deal is 12 cards, hard is 20 and easy is 8, each button rebuilding the
		// table.
		assertEquals(12, cards(game).size());
		game.findViewById(R.id.hard).performClick();
		assertEquals(20, cards(game).size());
		game.findViewById(R.id.easy).performClick();
		List<ImageView> cards = cards(game);
		assertEquals(8, cards.size());
		int[] faces = (int[]) field(game, "selectedImages");
		// Every face must be dealt exactly twice.
		for (int face : faces) {
			assertEquals(2, countOf(faces, face));
		}
		Bitmap back = face(cards.get(0));

		cards.get(0).performClick();
		assertEquals(soundOf(game, 0), TestSupport.lastPlayed());
		// A turned card must show a bitmap other than the back.
		assertNotSame(back, face(cards.get(0)));
		int miss = otherThan(faces, 0);
		cards.get(miss).performClick();
		// A miss beeps at once, and after the delay both cards show the back again.
		assertEquals("beep4.mp3", TestSupport.lastPlayed());
		Thread.sleep(600);
		TestSupport.idle();
		assertSame(back, face(cards.get(0)));
		assertSame(back, face(cards.get(miss)));

		int pairs = 0;
		for (int i = 0; i < faces.length; i++) {
			// i < partner visits each pair only once, from its lower card.
			if (i < partner(faces, i)) {
				flip(cards, i, partner(faces, i));
				assertEquals(View.INVISIBLE, cards.get(i).getVisibility());
				assertEquals(View.INVISIBLE, cards.get(partner(faces, i)).getVisibility());
				if (++pairs == 1) {
					assertEquals("beep_s.mp3", TestSupport.lastPlayed());
					// The first pair puts 1000 into the title.
					assertEquals("Memory Game:1000", title(game));
				}
			}
		}
		// Clearing the board applauds, toasts 4000 for four clean pairs and deals a new face-down
		// board.
		assertEquals("applause.mp3", TestSupport.lastPlayed());
		TextView shown = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast);
		assertEquals("4000", shown.getText().toString());
		List<ImageView> newBoard = cards(game);
		assertEquals(8, newBoard.size());
		assertEquals(View.VISIBLE, newBoard.get(0).getVisibility());
		assertSame(back, face(newBoard.get(0)));

		// a board dealt while a miss waits to turn back takes taps once it has
		faces = (int[]) field(game, "selectedImages");
		newBoard.get(0).performClick();
		newBoard.get(otherThan(faces, 0)).performClick();
		// Easy deals again while the miss is still pending, and the old turn-back must not lock
		// the new board's taps.
		game.findViewById(R.id.easy).performClick();
		Thread.sleep(600);
		TestSupport.idle();
		cards(game).get(0).performClick();
		assertEquals(soundOf(game, 0), TestSupport.lastPlayed());

		// each vowel card sounds its own vowel
		AppConstants.SELECTED_INDEX = 0;
		game.findViewById(R.id.hard).performClick();
		faces = (int[]) field(game, "selectedImages");
		// These six vowels match the sound names below in order; the loop takes the first such
		// card on a hard board.
		int[] lateVowels = { R.drawable.ae1, R.drawable.aae1, R.drawable.o1, R.drawable.ow1, R.drawable.am1, R.drawable.aha1 };
		String[] sounds = { "e.mp3", "ei.mp3", "o.mp3", "ou.mp3", "am.mp3", "ah.mp3" };
		int card = 0;
		while (indexOf(lateVowels, faces[card]) < 0) {
			card++;
		}
		cards(game).get(card).performClick();
		assertEquals(sounds[indexOf(lateVowels, faces[card])], TestSupport.lastPlayed());

		// the ri1 card shows its own face: its cache entry is not the card back's
		do {
			// Deals hard boards until ri1 is among the faces.
			game.findViewById(R.id.hard).performClick();
			faces = (int[]) field(game, "selectedImages");
		} while (indexOf(faces, R.drawable.ri1) < 0);
		cards(game).get(indexOf(faces, R.drawable.ri1)).performClick();
		assertNotSame(back, face(cards(game).get(indexOf(faces, R.drawable.ri1))));
	}

	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return -1;
	}

	// a pair scores 1000 while both cards were shown at most twice, 500 at three times, 100 at four
	@Test
	public void memoryScoreFallsWithReveals() throws Exception {
		// Row 2 is set directly, and launch opens MemoryGame without going through the menus.
		AppConstants.SELECTED_INDEX = 2;
		MemoryGame game = TestSupport.launch(MemoryGame.class);
		List<ImageView> cards = cards(game);
		int[] faces = (int[]) field(game, "selectedImages");
		int a = 0, c = otherThan(faces, a);
		// Two misses show a and c twice each, so a's pair on its third showing scores 500; c is
		// then shown a third time with a new card and paired on its fourth, adding 100 for 600.
		flip(cards, a, c);
		flip(cards, a, c);
		flip(cards, a, partner(faces, a));
		assertEquals("Memory Game:500", title(game));
		flip(cards, c, otherThan(faces, c, a));
		flip(cards, c, partner(faces, c));
		assertEquals("Memory Game:600", title(game));
	}

	// the letters game plays the same way on the consonant row
	@Test
	public void lettersMemoryGameMatchesPairs() throws Exception {
		// Row 1, the consonants, for the letters game.
		AppConstants.SELECTED_INDEX = 1;
		MemoryGame1 game = TestSupport.launch(MemoryGame1.class);
		List<ImageView> cards = cards(game);
		assertEquals(12, cards.size());
		int[] faces = (int[]) field(game, "selectedImages");
		cards.get(0).performClick();
		// Letter sounds are named a_ followed by digits.
		assertTrue(TestSupport.lastPlayed().matches("a_\\d+\\.mp3"));
		// the open card tapped again is no pair
		cards.get(0).performClick();
		assertTrue(TestSupport.lastPlayed().matches("a_\\d+\\.mp3"));
		cards.get(partner(faces, 0)).performClick();
		assertEquals("beep_s.mp3", TestSupport.lastPlayed());
		Thread.sleep(600);
		TestSupport.idle();
		// After the delay the matched pair is hidden and the title shows 1000.
		assertEquals(View.INVISIBLE, cards.get(0).getVisibility());
		assertEquals("Memory Game:1000", title(game));

		// a third card tapped while a miss waits to turn back is ignored
		int a = otherThan(faces, 0);
		cards.get(a).performClick();
		cards.get(otherThan(faces, 0, a)).performClick();
		// This third tap must play nothing, so the last sound stays the miss's beep.
		cards.get(partner(faces, a)).performClick();
		assertEquals("beep4.mp3", TestSupport.lastPlayed());
		Thread.sleep(600);
		TestSupport.idle();
		// Card a stays face down and visible, and the score is unchanged.
		assertEquals(View.VISIBLE, cards.get(a).getVisibility());
		assertEquals("Memory Game:1000", title(game));
	}

	private static int countOf(int[] values, int value) {
		int n = 0;
		for (int v : values) {
			n += v == value ? 1 : 0;
		}
		return n;
	}

	// room for the four rows of a round, below the 900 px that make it five
	private static final String TALL_ENOUGH_FOR_FOUR = "w320dp-h800dp";

	/** DragEvent has no public factory: its hidden obtain is called with the action and the dragged view. */
	private static void drop(View target, View dragged) throws Exception {
		Method obtain = null;
		for (Method m : DragEvent.class.getDeclaredMethods()) {
			// The overload with the most parameters is chosen, so that an Object slot is there to
			// carry the dragged view.
			if (m.getName().equals("obtain") && (obtain == null || m.getParameterCount() > obtain.getParameterCount())) {
				obtain = m;
			}
		}
		Class<?>[] types = obtain.getParameterTypes();
		Object[] args = new Object[types.length];
		boolean actionSet = false;
		// The first int is the action, ACTION_DROP, and later ints are 0; floats get 0, booleans
		// false, each Object slot the dragged view, and any other type stays null.
		for (int i = 0; i < types.length; i++) {
			if (types[i] == int.class) {
				args[i] = actionSet ? 0 : DragEvent.ACTION_DROP;
				actionSet = true;
			} else if (types[i] == float.class) {
				args[i] = 0f;
			} else if (types[i] == boolean.class) {
				args[i] = false;
			} else if (types[i] == Object.class) {
				args[i] = dragged;
			}
		}
		obtain.setAccessible(true);
		// Dispatching at the target runs its drag handling as if the drop had landed there.
		target.dispatchDragEvent((DragEvent) obtain.invoke(null, args));
	}

	private static View target(MatchingGame game, String word) {
		GridView targets = (GridView) game.findViewById(R.id.home_grid2);
		for (int i = 0; i < targets.getChildCount(); i++) {
			View image = targets.getChildAt(i).findViewById(R.id.grid_item_image);
			// Targets carry their word as a tag, so a target is found by tag, not by position.
			if (word.equals(image.getTag())) {
				return image;
			}
		}
		// Fails the test when no target carries the word.
		throw new AssertionError("no target for " + word);
	}

	private static String word(View picture) {
		// A picture's word is the text view in the same grid cell.
		return ((TextView) ((View) picture.getParent()).findViewById(R.id.grid_item_text)).getText().toString();
	}

	private static List<View> pictures(MatchingGame game) {
		GridView grid = (GridView) game.findViewById(R.id.home_grid1);
		List<View> pictures = new ArrayList<View>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			pictures.add(grid.getChildAt(i).findViewById(R.id.grid_item_image));
		}
		return pictures;
	}

	private static void matchAll(MatchingGame game) throws Exception {
		for (View picture : pictures(game)) {
			View target = target(game, word(picture));
			// A matched target turns invisible, so it is skipped rather than dropped on again.
			if (target.getVisibility() == View.VISIBLE) {
				drop(target, picture);
			}
		}
		// Idling lets the end of the round run on the looper.
		TestSupport.idle();
	}

	// Drag & Match counts a picture dropped on its own word and scores the round
	@Test
	@Config(qualifiers = TALL_ENOUGH_FOR_FOUR)
	public void dragAndMatchScoresRounds() throws Exception {
		HindiAlphabets home = TestSupport.launch(HindiAlphabets.class);
		GridView tiles = (GridView) home.findViewById(R.id.home_grid);
		tiles.performItemClick(tiles.getChildAt(5), 5, 0);
		// followControlled keeps the controller, so the test can drive the screen's lifecycle
		// later.
		ActivityController<MatchingGame> screen = TestSupport.followControlled(home, MatchingGame.class);
		MatchingGame game = screen.get();
		AdView ad = (AdView) game.findViewById(R.id.ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The ad must be requested as child-directed.
		assertTrue(ad.getLastRequest().isChildDirected());
		List<View> pictures = pictures(game);
		assertEquals(4, pictures.size());

		View first = pictures.get(0);
		// Tapping a target plays its word's sound.
		target(game, word(first)).performClick();
		assertEquals(word(first).toLowerCase() + ".mp3", TestSupport.lastPlayed());
		View wrong = target(game, word(pictures.get(1)));
		// A drop on another word beeps, keeps that target shown and counts nothing.
		drop(wrong, first);
		assertEquals("beep4.mp3", TestSupport.lastPlayed());
		assertEquals(View.VISIBLE, wrong.getVisibility());
		assertEquals(0, game.count);

		drop(target(game, word(first)), first);
		assertEquals(View.INVISIBLE, target(game, word(first)).getVisibility());
		assertEquals("beep_s.mp3", TestSupport.lastPlayed());
		matchAll(game);
		assertEquals(4, game.count);
		// One of six praise sounds, and five drops with one wrong score 80; a clean round later
		// scores 100.
		assertTrue(TestSupport.lastPlayed().matches("(greatjob|excellent|welldone|verygood|awesome|superduper)\\.mp3"));
		assertEquals("Score:80", game.scoreItem.getTitle().toString());

		// Next must draw a round with none of the previous round's items.
		List<Integer> played = new ArrayList<Integer>(game.list);
		game.findViewById(R.id.next).performClick();
		TestSupport.idle();
		assertEquals(0, game.count);
		for (Integer item : game.list) {
			assertTrue(!played.contains(item));
		}
		assertEquals(View.VISIBLE, target(game, word(pictures(game).get(0))).getVisibility());

		// a round of ten drops adds nothing, and the next clean round scores 100 again
		for (int i = 0; i < 6; i++) {
			drop(target(game, word(pictures(game).get(1))), pictures(game).get(0));
		}
		matchAll(game);
		assertEquals(4, game.count);
		assertEquals("Score:80", game.scoreItem.getTitle().toString());
		game.findViewById(R.id.next).performClick();
		TestSupport.idle();
		matchAll(game);
		assertEquals("Score:180", game.scoreItem.getTitle().toString());

		// a round left for Share and taken up again still ends and scores
		game.findViewById(R.id.next).performClick();
		TestSupport.idle();
		drop(target(game, word(pictures(game).get(0))), pictures(game).get(0));
		TestSupport.clickAction(game, "Share");
		// Share leaves the screen, and the controller takes it through pause, stop and restart
		// back to resumed, as a return to the game would.
		screen.pause().stop().restart().start().resume();
		TestSupport.idle();
		matchAll(game);
		assertEquals(4, game.count);
		// The resumed round still ends with four matches and adds a clean 100.
		assertEquals("Score:280", game.scoreItem.getTitle().toString());
	}

	// the round that empties the pool shows the score, and the next round refills it and starts over
	@Test
	@Config(qualifiers = TALL_ENOUGH_FOR_FOUR)
	public void emptyPoolShowsScoreThenRefills() throws Exception {
		MatchingGame game = TestSupport.launch(MatchingGame.class);
		// A pool of one item makes this the round that empties it.
		game.objectList.clear();
		game.objectList.add(0);
		game.score = 300;
		matchAll(game);
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("Score", ((TextView) toast.findViewById(R.id.tvToast)).getText().toString());
		// 300 plus the clean round's 100 gives 400.
		assertEquals("400", ((TextView) toast.findViewById(R.id.time)).getText().toString());
		game.findViewById(R.id.next).performClick();
		assertEquals(0, game.score);
		// Next zeroes the score and refills the pool to the size checked here.
		assertEquals(1 + game.letters.length - 4, game.objectList.size());

		// a round is drawn from the pool's items, whatever positions they hold
		game.objectList.clear();
		for (int i = 0; i < 10; i++) {
			game.objectList.add(i);
		}
		Field generator = MatchingGame.class.getDeclaredField("generator");
		generator.setAccessible(true);
		// Returning 0 every time makes each draw take the pool's first position; the call cap
		// fails the test rather than hanging if the draw keeps retrying.
		generator.set(game, new Random() {
			int calls;

			@Override
			public int nextInt(int bound) {
				if (++calls > 100) {
					throw new AssertionError("the draw never ends");
				}
				return 0;
			}
		});
		game.findViewById(R.id.next).performClick();
		// The round must hold items 0 to 3, as a draw that removes each item it takes would give.
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2, 3)), new HashSet<Integer>(game.list));
	}
}
