/*
 * Stand-in for the Millennial Media banner view, which is not rebuilt here. It shows no ad and
 * contacts nothing; it keeps the ad id, request and size it was given so the app's use can be
 * seen.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

public class MMAdView extends View {

	private String apid;
	private MMRequest request;
	private int adWidth;
	private int adHeight;
	private int adRequests;

	public MMAdView(Activity activity) {
		super(activity);
	}

	public void setApid(String apid) {
		this.apid = apid;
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
		adRequests++;
	}

	public String getApid() {
		return apid;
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

	public int getAdRequests() {
		return adRequests;
	}
}
