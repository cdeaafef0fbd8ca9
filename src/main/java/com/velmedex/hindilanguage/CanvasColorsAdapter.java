/*
 * Supplies a list or grid with one image view for each of eight drawable ids, sized from the
 * screen density. Each call builds a new view, and the item returned for a position is the
 * drawable id itself.
 */
package com.velmedex.hindilanguage;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class CanvasColorsAdapter extends BaseAdapter {
	/**
	 * Base sizes in density-independent pixels, scaled in getView.
	 */
	static int VIDEO_COVER_WIDTH = 40;
	static int VIDEO_COVER_HEIGHT = 40;

	int[] colors = { R.drawable.bg_blue, R.drawable.bg_red,
			R.drawable.bg_black, R.drawable.bg_green, R.drawable.bg_purple,
			R.drawable.bg_yellow, R.drawable.eraser1, R.drawable.clearall };


	private Context mContext;

	public CanvasColorsAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Returns the number of images
	 */
	public int getCount() {
		return colors.length;
	}

	/**
	 * Returns the item
	 */
	public Object getItem(int position) {
		return colors[position];
	}

	public long getItemId(int position) {
		// Every row reports id 0, so only positions tell items apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

		float density = metrics.densityDpi;

		// densityDpi over 160 gives the dp-to-pixel factor: at 320 dpi it is 2, so the minimum is
		// 80 by 80 pixels and the layout 100 wide by 80 high.
		float densityMultiplier = density / 160;

		int coverWidth = (int) (VIDEO_COVER_WIDTH * densityMultiplier);
		int coverHeight = (int) (VIDEO_COVER_HEIGHT * densityMultiplier);

		ImageView imageView;
		// convertView is not reused; each position gets a fresh view.
		imageView = new ImageView(mContext);

		imageView.setMinimumWidth(coverWidth);
		imageView.setMinimumHeight(coverHeight);
		imageView.setImageResource(colors[position]);
		imageView.setLayoutParams(new AbsListView.LayoutParams(
				(int) (50 * densityMultiplier), coverHeight));
		return imageView;
	}

}
