/*
 * Loads banner ads into one of two views, a Google AdMob view or a Millennial Media MMAdView, and
 * shows a rate-this-app dialog. All state is static and shared across callers. setAdSize must run
 * before initMMAdView, because it stores the AdMob view and the display metrics that canFit and
 * the view swap rely on. initMMAdView hides the AdMob view and adds a sized MMAdView beside it in
 * the same parent. initAdMobView does the reverse. rateMe uses the activity stored by the
 * constructor.
 */
package com.velmedex.hindilanguage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

import java.util.HashMap;
import java.util.Map;

public class AdUtils {

	/**
	 * The AdMob view stored by setAdSize or initAdMobView. initMMAdView reads its parent and
	 * layout params.
	 */
	static AdView adMobView = null;
	public static MMAdView adViewFromXml = null;

	static String MMID = "YOUR_MMEDIA_APID";

	static Activity activity;
	static DisplayMetrics metrics;

	static final int IAB_LEADERBOARD_WIDTH = 728;

	static final int IAB_LEADERBOARD_HEIGHT = 90;

	static final int MED_BANNER_WIDTH =480;

	static final int MED_BANNER_HEIGHT = 60;

	static final int BANNER_AD_WIDTH = 320;

	static final int BANNER_AD_HEIGHT = 50;

	public AdUtils(Activity activity){
		// Sets the shared static activity that rateMe builds its dialog and intents from.
		AdUtils.activity = activity;
	}

	public static void setAdSize(Activity activity,AdView adView){
		AdUtils.adMobView = adView;
		AdUtils.metrics = activity.getResources().getDisplayMetrics();
	}

	/**
	 * Converts the ad width from dp to pixels using the passed activity's density, then compares
	 * it with the stored metrics. For example, at density 2.0, 728dp is 1456px, which does not fit
	 * a 1080px screen, while 480dp is 960px and does fit.
	 */
	protected static boolean canFit(int adWidth,Activity activity) {
		int adWidthPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, activity.getResources().getDisplayMetrics());
		return AdUtils.metrics.widthPixels >= adWidthPixels;
	}

	public static void initMMAdView(Activity activity){

		adViewFromXml = new MMAdView(activity);

		adViewFromXml.setApid(MMID);

		int defaultId = MMSDK.getDefaultAdId();
		adViewFromXml.setId(defaultId);

		// Tries sizes from largest to smallest: a 728x90 leaderboard, then 480x60, and otherwise
		// it keeps 320x50.
		int adWidth = BANNER_AD_WIDTH;
		int adHeight = BANNER_AD_HEIGHT;

		if (canFit(IAB_LEADERBOARD_WIDTH,activity)) {
			adWidth = IAB_LEADERBOARD_WIDTH;
			adHeight = IAB_LEADERBOARD_HEIGHT;
        } else if (canFit(MED_BANNER_WIDTH,activity)) {
        	adWidth = MED_BANNER_WIDTH;
        	adHeight = MED_BANNER_HEIGHT;
        }

		Map<String, String> metaValues = new HashMap<String, String>();
		//Use of metadata is optional. For example:
		if(AppConstants.CHILD_DIRECTED){
			metaValues.put("children","yes");
		}
		MMRequest request = new MMRequest();
		request.setMetaValues(metaValues);
		adViewFromXml.setMMRequest(request);

		// The parent must be a RelativeLayout or a LinearLayout; any other parent fails the cast
		// below. The AdMob view is set to GONE rather than removed, so it takes no space while the
		// new view sits in the same parent.
		if(adMobView.getParent() instanceof RelativeLayout){
			RelativeLayout adRelativeLayout = (RelativeLayout)adMobView.getParent();
			// A RelativeLayout gets new wrap-content params pinned to the bottom. The LinearLayout
			// branch reuses the AdMob view's own params.
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adMobView.setVisibility(View.GONE);
			adViewFromXml.setVisibility(View.VISIBLE);
			adRelativeLayout.addView(adViewFromXml, adParams);
		}else{
			LinearLayout adRelativeLayout = (LinearLayout)adMobView.getParent();
			LinearLayout.LayoutParams adParams = (LinearLayout.LayoutParams)adMobView.getLayoutParams();
			adMobView.setVisibility(View.GONE);
			adViewFromXml.setVisibility(View.VISIBLE);
			adRelativeLayout.addView(adViewFromXml, adParams);
		}
		adViewFromXml.setWidth(adWidth);
		adViewFromXml.setHeight(adHeight);
		// Width, height and the request are all set before the ad is fetched.
		adViewFromXml.getAd();
	}

	public static void initAdMobView(AdView adMobView){
		AdUtils.adMobView = adMobView;
		AdUtils.adMobView.setVisibility(View.VISIBLE);
		// The MMAdView exists only after initMMAdView has run, so it is hidden only if present.
		if(AdUtils.adViewFromXml!=null)
			AdUtils.adViewFromXml.setVisibility(View.GONE);
		// Create an ad request.
		try{
			AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(AppConstants.CHILD_DIRECTED).build();
			adMobView.loadAd(adRequest);
		}catch (Exception e) {
			// ad loading failures are ignored
		}
	}

	public static void rateMe() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setMessage(activity.getResources().getString(R.string.app_review)).setCancelable(false).setPositiveButton("Review Now",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.app_review_url)));
				browserIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(browserIntent);
			}

		}).setNegativeButton("Later",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// "Later" does not just close the dialog; it opens the HindiAlphabets screen.
				Intent i = new Intent(activity, HindiAlphabets.class);
				activity.startActivity(i);

			}
		});

		AlertDialog alert = alertDialog.create();
		alert.setTitle("App Review");
		alert.show();
	}

}
