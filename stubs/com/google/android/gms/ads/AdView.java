/*
 * Stand-in for the AdMob banner view of Google Mobile Ads, which is not rebuilt here. It shows no
 * ad and contacts nothing; it keeps the last request it was given so the app's use can be seen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdRequest lastRequest;

	/**
	 * Ignores the adSize and adUnitId attributes the library reads.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	public AdRequest getLastRequest() {
		return lastRequest;
	}
}
