/*
 * Writes a shared static flag from screen broadcasts: screen off clears it, screen on or user
 * present sets it, and any other action leaves it as it is.
 */
package com.velmedex.hindilanguage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps AppConstants.SCREEN_ON in step with the screen, so the slideshows stop when it turns off.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			AppConstants.SCREEN_ON = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
			AppConstants.SCREEN_ON = true;
		}
	}
}
