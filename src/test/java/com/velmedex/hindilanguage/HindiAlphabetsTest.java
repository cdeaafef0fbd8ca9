/*
 * Launches the home screen under Robolectric, reads the label of every tile the home grid has
 * built and checks the action bar title, the eight labels in order and the first of the fifteen
 * rhymes that load into AppConstants.rhymes.
 */
package com.velmedex.hindilanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HindiAlphabetsTest {

	// the home screen shows its eight tiles and loads the bundled rhymes
	@Test
	public void homeScreenShowsTilesAndLoadsRhymes() throws Exception {
		HindiAlphabets home = TestSupport.launch(HindiAlphabets.class);
		assertEquals("Hindi Alphabets", home.getSupportActionBar().getTitle());
		GridView grid = (GridView) home.findViewById(R.id.home_grid);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only tiles the grid has already built count, so all eight must be laid out on the
			// emulated screen for the list to match.
			labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.grid_item_text)).getText().toString());
		}
		assertEquals(java.util.Arrays.asList("Letters", "Writing", "Words", "Quiz", "Flip & Match", "Drag & Match",
				"Rhymes", "Free Apps"), labels);
		// The rhymes list fills while the screen runs, so its size is only read after polling for
		// it.
		TestSupport.waitForRhymes();
		assertEquals(15, AppConstants.rhymes.size());
		RhymeDetails first = (RhymeDetails) AppConstants.rhymes.get(0);
		assertEquals("Machli Jal Ki Rani Hai", first.RHYME_NAME);
		assertEquals("Hindi", first.LANGUAGE);
		assertTrue(first.URL.endsWith("v=hindi000001"));
	}
}
