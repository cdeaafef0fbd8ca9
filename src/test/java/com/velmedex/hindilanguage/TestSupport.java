/*
 * Gathers the shared steps for the screen tests. Every launch or start runs the activity through
 * setup and then idles the main looper for 100 ms, so posted work has run before anything is
 * asserted. trackSounds hooks ShadowMediaPlayer so every player the app makes is recorded, and
 * played names each player's sound by opening every mp3 asset once and matching data sources. The
 * thread helpers find show threads by comparing live threads with an earlier snapshot, then
 * interrupt them.
 */
package com.velmedex.hindilanguage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shared steps of the tests: starting screens, touching views and reading back played sounds. */
final class TestSupport {

	/**
	 * Shadows in the order their players were made; only filled after trackSounds.
	 */
	private static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	/**
	 * Maps an asset's data source to its file name; built on the first played call and emptied by
	 * trackSounds.
	 */
	private static final Map<DataSource, String> assetsByData = new HashMap<DataSource, String>();

	private TestSupport() {
	}

	static <T extends Activity> T launch(Class<T> screen) {
		// setup runs the activity through create, start and resume before it is handed back.
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the activity asked for last, as the system would. */
	static Activity follow(Activity from) {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Starts the screen that the activity asked for last, and hands back its controller. */
	static <T extends Activity> ActivityController<T> followControlled(Activity from, Class<T> screen) {
		// Hands back the controller so the caller can drive later lifecycle steps itself.
		ActivityController<T> controller = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
		idle();
		return controller;
	}

	static Activity start(Intent intent) {
		Activity next = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		idle();
		return next;
	}

	static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The intent must name a component, or getComponent returns null and this throws.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks the action bar item that shows the text. */
	static void clickAction(Activity screen, String text) {
		idle();
		ArrayList<View> found = new ArrayList<View>();
		// Searches content descriptions too, since an action item may show only an icon; it clicks
		// the first match and throws when nothing matches.
		screen.getWindow().getDecorView().findViewsWithText(found, text,
				View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		found.get(0).performClick();
	}

	/** Ends a slideshow thread started since the snapshot: it sees the cleared flag once woken. */
	static void endThreadsSince(Set<Thread> before) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				thread.interrupt();
				// Waits at most 2 s per thread; one still running then is left alive.
				thread.join(2000);
			}
		}
		idle();
	}

	static Set<Thread> threads() {
		return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void waitForRhymes() throws InterruptedException {
		// Polls every 50 ms for at most 100 rounds, about 5 s, and returns without failing if
		// fewer than 15 rhymes arrived.
		for (int i = 0; i < 100 && (AppConstants.rhymes == null || AppConstants.rhymes.size() < 15); i++) {
			Thread.sleep(50);
		}
	}

	static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger drawn across a board from x 50 to 250 at the height y. */
	static void stroke(View board, float y) {
		touch(board, MotionEvent.ACTION_DOWN, 50, y);
		touch(board, MotionEvent.ACTION_MOVE, 150, y);
		touch(board, MotionEvent.ACTION_MOVE, 250, y);
		touch(board, MotionEvent.ACTION_UP, 250, y);
	}

	/** From here on every player the app makes is recorded, and any asset it is given plays. */
	static void trackSounds() {
		players.clear();
		assetsByData.clear();
		// Keys a descriptor-based source by its start offset alone, so two descriptors opened on
		// the same asset give equal data sources.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// Every source reports a 500 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The assets given to the players, in order. */
	static List<String> played() throws Exception {
		if (assetsByData.isEmpty()) {
			Context context = RuntimeEnvironment.getApplication();
			// Lists only the top level of the assets.
			for (String name : context.getAssets().list("")) {
				if (name.endsWith(".mp3")) {
					AssetFileDescriptor afd = context.getAssets().openFd(name);
					assetsByData.put(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()), name);
				}
			}
		}
		List<String> names = new ArrayList<String>();
		for (ShadowMediaPlayer player : players) {
			// Players never given a source are skipped; a source that matches no mp3 asset adds
			// null.
			if (player.getDataSource() != null) {
				names.add(assetsByData.get(player.getDataSource()));
			}
		}
		return names;
	}

	static String lastPlayed() throws Exception {
		List<String> names = played();
		// Gives null when nothing has played.
		return names.isEmpty() ? null : names.get(names.size() - 1);
	}
}
