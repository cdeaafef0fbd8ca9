/*
 * Stand-in for the streaming video player that the rhymes list starts with "ytv://<video id>".
 * It streams nothing: it shows which video was asked for.
 */
package com.keyes.youtube;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class OpenYouTubePlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		TextView text = new TextView(this);
		text.setTextSize(20);
		text.setText("Video: " + (data == null ? "none" : data.getHost()));
		setContentView(text);
	}
}
