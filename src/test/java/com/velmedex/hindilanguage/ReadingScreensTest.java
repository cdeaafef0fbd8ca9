/*
 * Drives the letter, writing and word screens through their menus and checks pages, pictures,
 * sounds and slideshows. Screens read their choices from static AppConstants fields such as
 * SELECTED_CATEGORY, SELECTED_BOOK and SELECTED_INDEX, so these are set before a launch and read
 * back after a click. Sounds are read through TestSupport, which names the asset each media player
 * was given. A slideshow runs on its own thread, so the helpers take a snapshot of live threads
 * before play and interrupt and join any newer thread after stop.
 */
package com.velmedex.hindilanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest {

	@Before
	public void setUp() {
		// This must run before any screen makes a player, or that player is never recorded and
		// lastPlayed misses its sound.
		TestSupport.trackSounds();
		// These flags are static and can be left changed by an earlier test, so every test starts
		// with the screen on and no show playing.
		AppConstants.SCREEN_ON = true;
		AppConstants.playing = false;
	}

	/**
	 * Tile positions follow the home labels: 0 Letters, 1 Writing, 2 Words, 6 Rhymes.
	 */
	private static Activity openTile(int tile) {
		HindiAlphabets home = TestSupport.launch(HindiAlphabets.class);
		GridView grid = (GridView) home.findViewById(R.id.home_grid);
		grid.performItemClick(grid.getChildAt(tile), tile, 0);
		return TestSupport.follow(home);
	}

	/**
	 * Hands back the intent without starting it, so the caller can check the target class and the
	 * AppConstants fields the click set before launching anything.
	 */
	private static Intent clickCover(Activity menu, int cover) {
		GridView grid = (GridView) menu.findViewById(R.id.grid_view);
		grid.performItemClick(grid.getChildAt(cover), cover, 0);
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * Every screen passed here must extend SherlockActivity, or the cast throws.
	 */
	private static String title(Activity screen) {
		return ((com.actionbarsherlock.app.SherlockActivity) screen).getSupportActionBar().getTitle().toString();
	}

	// Letters menu
	@Test
	public void lettersMenuOpensBooksAndTracing() {
		Activity menu = openTile(0);
		assertEquals(ToddlerBooks.class, menu.getClass());
		assertEquals("Toddler Books", title(menu));
		assertEquals(3, ((GridView) menu.findViewById(R.id.grid_view)).getChildCount());

		// Cover 1 opens the consonant book, which sets the book to 1 and its start index to 0.
		assertEquals(BookDetailsActivity.class.getName(), clickCover(menu, 1).getComponent().getClassName());
		assertEquals(1, AppConstants.SELECTED_BOOK);
		assertEquals(0, AppConstants.SELECTED_INDEX);
		assertEquals(HandWriting1.class.getName(), clickCover(menu, 2).getComponent().getClassName());
		assertEquals(0, AppConstants.SELECTED_INDEX);
	}

	// a letter book shows and sounds its letters, and runs a slideshow
	@Test
	public void letterBookShowsAndSoundsLetters() throws Exception {
		// The menu reads the category when its adapter is built, so it is set before launch; 0 is
		// the letters row of covers.
		AppConstants.SELECTED_CATEGORY = 0;
		ToddlerBooks menu = TestSupport.launch(ToddlerBooks.class);
		BookDetailsActivity book = (BookDetailsActivity) TestSupport.start(clickCover(menu, 1));
		assertEquals("Consonants", title(book));
		ViewPager pager = (ViewPager) book.findViewById(R.id.myfivepanelpager);
		// In the consonant book page p sounds a_(p+14).mp3: page 0 gives a_14 and page 3 gives
		// a_17.
		assertEquals(37, pager.getAdapter().getCount());
		ImageView letter = (ImageView) book.findViewById(R.id.letter_image);
		assertNotNull(letter.getDrawable());
		assertEquals("a_14.mp3", TestSupport.lastPlayed());
		// Moving the looper clock 600 ms forward lets the delayed second sound of the letter play.
		TestSupport.idleFor(600);
		assertEquals("a_14_1.mp3", TestSupport.lastPlayed());

		pager.setCurrentItem(3);
		TestSupport.idle();
		assertEquals("a_17.mp3", TestSupport.lastPlayed());

		ImageView play = (ImageView) book.findViewById(R.id.play);
		Set<Thread> slideshow = startSlideshow(play);
		// The first step of the show sounds the entry for the current page in row 1 of the book's
		// sound table.
		assertEquals(book.sounds[1][pager.getCurrentItem()], TestSupport.lastPlayed());
		// The book's screen-off receiver clears SCREEN_ON; the show is still ended by the button
		// afterwards.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		TestSupport.idle();
		assertFalse(AppConstants.SCREEN_ON);
		stopSlideshow(play, slideshow);

		// Turned back on so the next show is allowed to run.
		AppConstants.SCREEN_ON = true;
		playAgainRightAfterStop(play, "a_17.mp3");
	}

	/** Presses play and lets the slideshow take its first step; returns the threads from before. */
	private static Set<Thread> startSlideshow(ImageView play) throws InterruptedException {
		// Taken before the press, so the threads that the press starts are the ones found later.
		Set<Thread> before = TestSupport.threads();
		play.performClick();
		// A real sleep lets the show thread take its first step, and idling then runs what it
		// posted to the main looper.
		Thread.sleep(200);
		TestSupport.idle();
		assertTrue(AppConstants.playing);
		assertEquals(R.drawable.stop, shadowOf(play.getDrawable()).getCreatedFromResId());
		return before;
	}

	/** Play pressed again right after stop runs one show: from page 2, its next step sounds page 3. */
	private static void playAgainRightAfterStop(ImageView play, String third) throws Exception {
		// The show starts from page 2.
		AppConstants.SELECTED_INDEX = 2;
		Set<Thread> before = startSlideshow(play);
		// Stop, then play at once, while the old show thread may still be alive.
		play.performClick();
		play.performClick();
		Thread.sleep(200);
		TestSupport.idle();
		// Waking every thread started since the snapshot makes a sleeping show take its next step
		// now rather than after its delay.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				thread.interrupt();
			}
		}
		Thread.sleep(200);
		TestSupport.idle();
		assertEquals(third, TestSupport.lastPlayed());
		stopSlideshow(play, before);
	}

	private static void stopSlideshow(ImageView play, Set<Thread> before) throws InterruptedException {
		// The click clears playing before it returns; the join inside endThreadsSince then keeps a
		// show thread from outliving the test.
		play.performClick();
		assertFalse(AppConstants.playing);
		TestSupport.endThreadsSince(before);
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	// the bound check keeps an index of book 0 and starts any other book at its first letter
	@Test
	public void letterBookClampsItsStartIndex() {
		AppConstants.SELECTED_BOOK = 0;
		AppConstants.SELECTED_INDEX = 5;
		// The start index is read at launch, so each book is launched only after both fields are
		// set.
		BookDetailsActivity vowels = TestSupport.launch(BookDetailsActivity.class);
		assertEquals(5, ((ViewPager) vowels.findViewById(R.id.myfivepanelpager)).getCurrentItem());
		AppConstants.SELECTED_BOOK = 1;
		AppConstants.SELECTED_INDEX = 5;
		BookDetailsActivity consonants = TestSupport.launch(BookDetailsActivity.class);
		assertEquals(0, ((ViewPager) consonants.findViewById(R.id.myfivepanelpager)).getCurrentItem());
	}

	// the letter grid opens the tapped letter, and the book shows and sounds that letter
	@Test
	public void letterGridOpensTappedLetter() throws Exception {
		AppConstants.SELECTED_BOOK = 0;
		BookContentActivity grid = TestSupport.launch(BookContentActivity.class);
		assertEquals("Alphabets", title(grid));
		// Only six letters of the grid are built, so the tapped positions stay below six.
		assertEquals(6, ((GridView) grid.findViewById(R.id.grid_view)).getChildCount());
		// Each pair holds a grid position and the drawable that page must show.
		int[][] letters = { { 2, R.drawable.hindi_i }, { 5, R.drawable.hindi_oo } };
		for (int[] letter : letters) {
			Intent open = clickCover(grid, letter[0]);
			assertEquals(BookDetailsActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(letter[0], AppConstants.SELECTED_INDEX);
			BookDetailsActivity book = (BookDetailsActivity) TestSupport.start(open);
			assertEquals(letter[0], ((ViewPager) book.findViewById(R.id.myfivepanelpager)).getCurrentItem());
			ImageView picture = (ImageView) book.findViewById(R.id.letter_image);
			assertEquals(letter[1], shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromResId());
			// In the vowel book page p sounds a_(p+1).mp3 and then a_(p+1)_1.mp3; position 2 gives
			// a_3.mp3 and a_3_1.mp3.
			assertEquals("a_" + (letter[0] + 1) + ".mp3", TestSupport.lastPlayed());
			TestSupport.idleFor(600);
			assertEquals("a_" + (letter[0] + 1) + "_1.mp3", TestSupport.lastPlayed());
		}
	}

	// Writing menu
	@Test
	public void writingMenuOpensTracingAndDrawing() {
		Activity menu = openTile(1);
		assertEquals("Writing", title(menu));
		assertEquals(5, ((GridView) menu.findViewById(R.id.grid_view)).getChildCount());
		// Preset to show that the click on a writing cover resets selectedIndex to 0 while
		// SELECTED_INDEX takes the cover position.
		AppConstants.selectedIndex = 3;
		assertEquals(HandWriting.class.getName(), clickCover(menu, 2).getComponent().getClassName());
		assertEquals(2, AppConstants.SELECTED_INDEX);
		assertEquals(0, AppConstants.selectedIndex);
		assertEquals(BlackBoard.class.getName(), clickCover(menu, 4).getComponent().getClassName());
	}

	// categories past the cover rows fall back to the letters row
	@Test
	public void coverGridFallsBackToFirstRow() {
		AppConstants.SELECTED_CATEGORY = 6;
		// Category 6 has no row of its own, so building the adapter resets the category to 0 and
		// it counts the three letter covers.
		assertEquals(3, new ImageAdapter(RuntimeEnvironment.getApplication()).getCount());
		assertEquals(0, AppConstants.SELECTED_CATEGORY);
	}

	// word books
	@Test
	public void wordBookShowsPicturesWordsAndSounds() throws Exception {
		Activity menu = openTile(2);
		assertEquals(8, ((GridView) menu.findViewById(R.id.grid_view)).getChildCount());
		WordsDetailsActivity fruits = (WordsDetailsActivity) TestSupport.start(clickCover(menu, 0));
		assertEquals("Fruits", title(fruits));
		ViewPager pager = (ViewPager) fruits.findViewById(R.id.myfivepanelpager);
		assertEquals(24, pager.getAdapter().getCount());
		View page = pagerPage(pager, 0);
		TextView word = (TextView) page.findViewById(R.id.word1);
		assertEquals("Seb - Apple", word.getText().toString());
		// The word must be laid out with a height and end inside its page.
		assertTrue(word.getHeight() > 0 && word.getBottom() <= page.getHeight());
		assertNotNull(((ImageView) page.findViewById(R.id.letterimage)).getDrawable());
		assertNotNull(((ImageView) page.findViewById(R.id.letter_name_img)).getDrawable());
		assertEquals("apple.mp3", TestSupport.lastPlayed());
		pager.setCurrentItem(22);
		TestSupport.idle();
		// A word sound is its row 0 entry in lower case plus .mp3, so page 22 plays sweet
		// potato.mp3.
		assertEquals("sweet potato.mp3", TestSupport.lastPlayed());

		ImageView play = (ImageView) fruits.findViewById(R.id.play);
		Set<Thread> slideshow = startSlideshow(play);
		assertEquals(fruits.sounds[0][pager.getCurrentItem()].toLowerCase() + ".mp3", TestSupport.lastPlayed());
		stopSlideshow(play, slideshow);

		// From page 2 the next step of the fruit show sounds coconut.mp3.
		playAgainRightAfterStop(play, "coconut.mp3");

		// a show that ran to the end starts from the first word the next time
		AppConstants.SELECTED_INDEX = 22;
		TestSupport.endThreadsSince(startSlideshow(play));
		assertFalse(AppConstants.playing);
		Set<Thread> again = startSlideshow(play);
		assertEquals("apple.mp3", TestSupport.lastPlayed());
		stopSlideshow(play, again);
		// Page 23 holds no word; turning to it starts MyWebView.
		pager.setCurrentItem(23);
		TestSupport.idle();
		assertEquals(MyWebView.class.getName(), shadowOf(fruits).getNextStartedActivity().getComponent().getClassName());

		// the word's size follows the density: 12 sp, times 1.5 on a 240 dpi screen
		RuntimeEnvironment.setQualifiers("hdpi");
		AppConstants.SELECTED_BOOK = 0;
		AppConstants.SELECTED_INDEX = 0;
		WordsDetailsActivity dense = TestSupport.launch(WordsDetailsActivity.class);
		View densePage = pagerPage((ViewPager) dense.findViewById(R.id.myfivepanelpager), 0);
		// Expected size is 12 × 1.5 × 1.5 = 27 px, checked within 0.01.
		assertEquals(12 * 1.5f * 1.5f, ((TextView) densePage.findViewById(R.id.word1)).getTextSize(), 0.01f);
	}

	// the numbers book shows the number as text in place of a picture
	@Test
	public void numbersBookShowsNumberAsText() throws Exception {
		// Book 7 is the numbers book, whose pages show a text number in place of a picture.
		AppConstants.SELECTED_BOOK = 7;
		WordsDetailsActivity numbers = TestSupport.launch(WordsDetailsActivity.class);
		assertEquals("Numbers", title(numbers));
		View page = pagerPage((ViewPager) numbers.findViewById(R.id.myfivepanelpager), 0);
		TextView number = (TextView) page.findViewById(R.id.letter2);
		assertEquals(View.VISIBLE, number.getVisibility());
		assertEquals("1", number.getText().toString());
		assertTrue(number.getHeight() > 0);
		assertEquals(View.GONE, page.findViewById(R.id.letterimage).getVisibility());
		assertEquals("one.mp3", TestSupport.lastPlayed());
	}

	/**
	 * Finds a page by its left edge, since the pager lays page n at n times its width and keeps
	 * its children in no set order; e.g. page 2 on a 480 px pager sits at 960.
	 */
	private static View pagerPage(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == position * pager.getWidth()) {
				return child;
			}
		}
		// The pager builds only pages near the current one, so asking for a far page fails here.
		throw new AssertionError("page " + position + " is not built");
	}
}
