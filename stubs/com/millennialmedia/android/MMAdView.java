/*
 * Stand-in for the Millennial Media banner view, which is not rebuilt here. It shows no ad and
 * contacts nothing; it keeps the request and size it was given so the app's use can be seen.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

public class MMAdView extends View {

	private MMRequest request;
	private int adWidth;
	private int adHeight;

	public MMAdView(Activity activity) {
		super(activity);
	}

	/**
	 * Discards the id, which the library's view uses when requesting ads.
	 */
	public void setApid(String apid) {
	}

	public void setMMRequest(MMRequest request) {
		this.request = request;
	}

	public void setWidth(int width) {
		adWidth = width;
	}

	public void setHeight(int height) {
		adHeight = height;
	}

	public void getAd() {
	}

	public MMRequest getMMRequest() {
		return request;
	}

	public int getAdWidth() {
		return adWidth;
	}

	public int getAdHeight() {
		return adHeight;
	}
}
