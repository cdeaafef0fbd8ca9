/*
 * Runs the launcher screen once with native graphics, prints its title and tile labels, and draws
 * the whole window into a bitmap written as a PNG.
 */
package com.velmedex.hindilanguage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: launches the launcher activity, prints what the home screen shows
 * and saves a picture of it as target/home.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		HindiAlphabets home = Robolectric.buildActivity(HindiAlphabets.class).setup().get();
		// Idling 100 ms lets posted layout work run so the tiles exist before they are read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		System.out.println("Title: " + home.getSupportActionBar().getTitle());
		GridView grid = (GridView) home.findViewById(R.id.home_grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("Tile " + i + ": " + ((TextView) grid.getChildAt(i).findViewById(R.id.grid_item_text)).getText());
		}
		View screen = home.getWindow().getDecorView();
		// createBitmap throws when the window has no width or height, so the screen must be laid
		// out by now.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// directory does not exist.
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + file.getAbsolutePath());
	}
}
