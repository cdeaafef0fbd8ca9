/*
 * Stand-in for the Millennial Media SDK's entry point: only the default view id the app asks for.
 */
package com.millennialmedia.android;

public class MMSDK {

	public static final int DEFAULT_AD_ID = 0x4d4d0001;

	public static int getDefaultAdId() {
		return DEFAULT_AD_ID;
	}
}
