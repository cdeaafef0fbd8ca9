/*
 * Shows one full-page image per drawable of the currently selected book inside a ViewPager,
 * picking the row of the images table with AppConstants.SELECTED_BOOK. Each page's bitmap is
 * looked up in ImageUtilities' memory cache by its resource id, and is decoded from resources and
 * cached on a miss. instantiateItem also writes the page's position into
 * AppConstants.SELECTED_INDEX. The page key is the ImageView itself, so isViewFromObject compares
 * identities and destroyItem removes that same view.
 */
package com.velmedex.hindilanguage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

public class MyPagerAdapter extends PagerAdapter {
	private Activity mContext;

	public MyPagerAdapter(Activity context) {
		mContext = context;
	}

	/**
	 * Row 0 holds 14 ids and row 1 holds 37, each row ending with the free_games drawable;
	 * SELECTED_BOOK must be 0 or 1 to index a row.
	 */
	int images [] [] = 
			{{
			R.drawable.hindi_a_obj,
			R.drawable.hindi_aa_obj,
			R.drawable.hindi_i_obj,
			R.drawable.hindi_ee_obj,
			R.drawable.hindi_u_obj,
			R.drawable.hindi_oo_obj,
			R.drawable.hindi_ri_obj,
			R.drawable.hindi_ae_obj,
			R.drawable.hindi_aae_obj,
			R.drawable.hindi_o_obj,
			R.drawable.hindi_ow_obj,
			R.drawable.hindi_am_obj,
			R.drawable.hindi_aha_obj,
			R.drawable.free_games
			},		
			{
			R.drawable.hindi_ka_obj,
			R.drawable.hindi_kaa_deva,
			R.drawable.hindi_ga_obj,
			R.drawable.hindi_gha_obj,
			R.drawable.hindi_nga, 
			R.drawable.hindi_cha_obj, 
			R.drawable.hindi_chcha_obj, 
			R.drawable.hindi_ja_obj, 
			R.drawable.hindi_jha_obj, 
			R.drawable.hindi_nja_obj,
			R.drawable.hindi_ta_obj,
			R.drawable.hindi_tta_obj,
			R.drawable.hindi_da_obj,
			R.drawable.hindi_dda_obj,
			R.drawable.hindi_nha,
			R.drawable.hindi_tha_obj,
			R.drawable.hindi_ththa_obj,
			R.drawable.hindi_dha_obj,
			R.drawable.hindi_dhdha_obj,
			R.drawable.hindi_na_obj,
			R.drawable.hindi_pa_obj,
			R.drawable.hindi_pha_obj,
			R.drawable.hindi_ba_obj,
			R.drawable.hindi_bha_obj,
			R.drawable.hindi_ma_obj,
			R.drawable.hindi_ya_obj,
			R.drawable.hindi_ra_obj,
			R.drawable.hindi_la_obj,
			R.drawable.hindi_va_obj,
			R.drawable.hindi_sha_obj,
			R.drawable.hindi_sshha_obj,
			R.drawable.hindi_sa_obj,
			R.drawable.hindi_ha_obj,
			R.drawable.hindi_ksha_obj,
			R.drawable.hindi_tra_obj,
			R.drawable.hindi_gnya_obj,
			R.drawable.free_games
			},

			};

	private TableLayout tl = null;

	@Override
	public int getCount() {
		// The page count follows the selected row, so book 0 gives 14 pages and book 1 gives 37;
		// any other SELECTED_BOOK value throws ArrayIndexOutOfBoundsException.
		return images[AppConstants.SELECTED_BOOK].length;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		// Records the position of the page being built into shared global state.
		AppConstants.SELECTED_INDEX = position;

		ImageView view = new ImageView(mContext);
		// The cache key is the resource id written as a decimal string, so the same drawable
		// shares one entry.
		Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(mContext, "" +  images[AppConstants.SELECTED_BOOK][position]);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), images[AppConstants.SELECTED_BOOK][position]);
			// Storing the decoded bitmap lets later instantiations of the same page skip decoding.
			ImageUtilities.addBitmapToMemoryCache("" +  images[AppConstants.SELECTED_BOOK][position], bitmap);
			
		}
		view.setImageBitmap(bitmap);
		
		
		((ViewPager) collection).addView(view, 0);

		// Returning the view itself as the page key is what makes the identity test in
		// isViewFromObject work.
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// Null means the pager saves and restores no adapter state.
		return null;
	}

	public TableLayout getTableLayout() {

		return tl;
	}

}
