/*
 * Checks the rhymes list, the download and free-apps screens, sharing, the home icon, the rate
 * dialog and the ad banners. Navigation is checked through the intent each activity asks for, read
 * from its shadow rather than started. The rhymes shown depend on the static language and player
 * choices in AppConstants, which are set before the list is filled or filled again through
 * populateData.
 */
package com.velmedex.hindilanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.millennialmedia.android.MMAdView;

import java.util.Map;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RhymesAppsAndAdsTest {

	private static AlertDialog latestDialog() {
		// Assumes the last dialog shown is an AlertDialog; any other kind makes the cast throw.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The language and player are read when the list is built, and the rhymes must have loaded, so
	 * both happen before tile 6 is clicked.
	 */
	private static RhymesListActivity openRhymes() throws Exception {
		AppConstants.SELECTED_LANGUAGE = "Hindi";
		AppConstants.SELECTED_PLAYER = "Custom";
		HindiAlphabets home = TestSupport.launch(HindiAlphabets.class);
		TestSupport.waitForRhymes();
		GridView grid = (GridView) home.findViewById(R.id.home_grid);
		grid.performItemClick(grid.getChildAt(6), 6, 0);
		return (RhymesListActivity) TestSupport.follow(home);
	}

	// the rhymes list plays a rhyme in the player or outside, or all of them in order
	@Test
	public void rhymesListPlaysRhymes() throws Exception {
		RhymesListActivity rhymes = openRhymes();
		assertEquals("Hindi Rhymes", rhymes.getSupportActionBar().getTitle());
		ListView list = (ListView) rhymes.findViewById(R.id.listView);
		// Rows are not in load order: row 0 is Aloo Kachaloo with video hindi000004, while the
		// first rhyme loaded is hindi000001.
		assertEquals(12, list.getCount());
		assertEquals("Aloo Kachaloo", ((Map<?, ?>) list.getItemAtPosition(0)).get("line1"));
		assertEquals("Titli Udi", ((Map<?, ?>) list.getItemAtPosition(11)).get("line1"));

		list.performItemClick(null, 0, 0);
		Intent player = shadowOf(rhymes).getNextStartedActivity();
		assertEquals(OpenYouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("ytv://hindi000004", player.getDataString());

		// Choosing YouTube in the menu makes the same row open the watch page through a plain VIEW
		// intent.
		rhymes.onMenuItemSelected(0, new RoboMenuItem(rhymes).setTitle("YouTube"));
		list.performItemClick(null, 0, 0);
		Intent outside = shadowOf(rhymes).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://www.youtube.com/watch?v=hindi000004", outside.getDataString());

		// Play All takes the rhymes in load order, so the first and last URLs are hindi000001 and
		// hindi000012, and the player starts on the first.
		TestSupport.clickAction(rhymes, "Play All");
		assertEquals(12, AppConstants.rhymesUrls.length);
		assertTrue(AppConstants.rhymesUrls[0].endsWith("v=hindi000001"));
		assertTrue(AppConstants.rhymesUrls[11].endsWith("v=hindi000012"));
		assertEquals("ytv://hindi000001", shadowOf(rhymes).getNextStartedActivity().getDataString());

		TestSupport.clickAction(rhymes, "Info");
		assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("All Videos are streamed from YouTube"));

		// a language with no rhymes plays nothing and leaves play-all off
		AppConstants.SELECTED_LANGUAGE = "Tamil";
		// Refills the list for the new language without a new screen.
		rhymes.populateData();
		TestSupport.clickAction(rhymes, "Play All");
		assertEquals(0, AppConstants.rhymesUrls.length);
		assertFalse(AppConstants.PLAY_ALL);
		assertNull(shadowOf(rhymes).getNextStartedActivity());
	}

	// fewer than ten rhymes of the language is called a wrong list; no rhymes at all goes home
	@Test
	public void rhymesListRejectsShortOrMissingData() throws Exception {
		RhymesListActivity rhymes = openRhymes();
		AppConstants.SELECTED_LANGUAGE = "English";
		rhymes.populateData();
		// Three English rows is below the ten the list expects, so it warns but still shows them.
		assertEquals(3, ((ListView) rhymes.findViewById(R.id.listView)).getCount());
		assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Rhymes list is incorrect"));

		// With nothing loaded at all, populateData sends the user home and finishes the screen.
		AppConstants.rhymes = new Vector<RhymeDetails>();
		rhymes.populateData();
		assertEquals(HindiAlphabets.class.getName(), shadowOf(rhymes).getNextStartedActivity().getComponent().getClassName());
		assertTrue(rhymes.isFinishing());
	}

	// Download opens the rhymes app, else its store page, else the in-app page
	@Test
	public void downloadOpensAppStoreOrWebPage() {
		Download download = TestSupport.launch(Download.class);
		download.findViewById(R.id.blends_icon).performClick();
		assertEquals("market://details?id=com.mmlabs.nurseryrhymes", shadowOf(download).getNextStartedActivity().getDataString());

		// With this on, starting an intent that no activity resolves throws, so the store link
		// fails and the screen falls back to MyWebView.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		download.findViewById(R.id.tv_number1).performClick();
		assertEquals(MyWebView.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// Installing the package with a MAIN and LAUNCHER activity lets the package manager find a
		// launch intent, so the first row opens the app itself.
		PackageInfo rhymesApp = new PackageInfo();
		rhymesApp.packageName = "com.mmlabs.nurseryrhymes";
		shadowOf(download.getPackageManager()).installPackage(rhymesApp);
		ComponentName launcher = new ComponentName(rhymesApp.packageName, rhymesApp.packageName + ".Main");
		shadowOf(download.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(download.getPackageManager()).addIntentFilterForActivity(launcher, main);
		download.findViewById(R.id.tv_number0).performClick();
		Intent launch = shadowOf(download).getNextStartedActivity();
		assertEquals(launcher, launch.getComponent());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	// Free Apps and More Apps open the store's app page
	@Test
	public void freeAppsLoadsStorePage() {
		HindiAlphabets home = TestSupport.launch(HindiAlphabets.class);
		home.findViewById(R.id.moreapps).performClick();
		MyWebView apps = (MyWebView) TestSupport.follow(home);
		assertEquals("Free Apps", apps.getSupportActionBar().getTitle());
		WebView web = (WebView) apps.findViewById(R.id.webview);
		// The store page needs JavaScript on in the web view.
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("http://apps.appmaker.example/amazon.html", shadowOf(web).getLastLoadedUrl());
	}

	// Share sends the app's name and message through a chooser titled with the app's name
	@Test
	public void shareSendsAppMessage() {
		// Share is checked on two different screens; each builds the same chooser.
		AppConstants.SELECTED_CATEGORY = 3;
		Activity[] screens = { TestSupport.launch(ToddlerBooks.class), TestSupport.launch(MyWebView.class) };
		for (Activity screen : screens) {
			TestSupport.clickAction(screen, "Share");
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("Hindi Alphabets", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(screen.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(screen.getString(R.string.share_msg), send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	// the home icon goes back to the home screen
	@Test
	public void homeIconOpensHomeScreen() {
		AppConstants.SELECTED_BOOK = 0;
		BookContentActivity grid = TestSupport.launch(BookContentActivity.class);
		TestSupport.idle();
		View icon = grid.getWindow().getDecorView().findViewById(android.R.id.home);
		((View) icon.getParent().getParent()).performClick();
		assertEquals(HindiAlphabets.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
	}

	// the rate dialog opens the store page or goes home
	@Test
	public void rateDialogReviewsOrGoesHome() {
		BookContentActivity screen = TestSupport.launch(BookContentActivity.class);
		// rateMe takes no arguments, so the screen reaches AdUtils through this constructor call
		// first.
		new AdUtils(screen);
		AdUtils.rateMe();
		AlertDialog rate = latestDialog();
		assertEquals(screen.getString(R.string.app_review), shadowOf(rate).getMessage().toString());
		// The positive button opens the review address and the negative one opens the home screen.
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(screen.getString(R.string.app_review_url), shadowOf(screen).getNextStartedActivity().getDataString());
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertEquals(HindiAlphabets.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	// banners ask for child-directed ads, and Millennial takes the largest size that fits
	@Test
	@Config(qualifiers = "w800dp-h600dp")
	public void adsAreChildDirectedAndSizedToScreen() {
		HindiAlphabets home = TestSupport.launch(HindiAlphabets.class);
		AdView ad = (AdView) home.findViewById(R.id.ad);
		assertTrue(ad.getLastRequest().isChildDirected());

		AdUtils.setAdSize(home, ad);
		AdUtils.initMMAdView(home);
		MMAdView banner = AdUtils.adViewFromXml;
		// An 800 dp wide screen fits the 728 by 90 banner.
		assertEquals(728, banner.getAdWidth());
		assertEquals(90, banner.getAdHeight());
		assertEquals("yes", banner.getMMRequest().getMetaValues().get("children"));
		// The Millennial banner joins the AdMob view's parent while AdMob stays hidden, until
		// initAdMobView swaps which one shows.
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(ad.getParent(), banner.getParent());

		AdUtils.initAdMobView(ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void narrowScreenGetsSmallBanner() {
		HindiAlphabets home = TestSupport.launch(HindiAlphabets.class);
		AdUtils.setAdSize(home, (AdView) home.findViewById(R.id.ad));
		AdUtils.initMMAdView(home);
		// With the default narrow screen only the 320 by 50 banner fits.
		assertEquals(320, AdUtils.adViewFromXml.getAdWidth());
		assertEquals(50, AdUtils.adViewFromXml.getAdHeight());
		assertFalse(AdUtils.adViewFromXml.getMMRequest().getMetaValues().isEmpty());
	}
}
