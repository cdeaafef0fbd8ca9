/*
 * Grid adapter that shows the current book's page images. The row of icons comes from
 * AppConstants.SELECTED_BOOK. getView decodes each drawable once and caches the bitmap under
 * "item_" plus its resource id, so the same cell does not decode it again.
 */
package com.velmedex.hindilanguage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class BookAdapter extends BaseAdapter {
    private Context mContext;

    public BookAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
    	// The count and items both depend on the global SELECTED_BOOK, so they change if it
    	// changes while the grid is shown.
    	return icons[AppConstants.SELECTED_BOOK].length;
    }

    public Object getItem(int position) {
        return icons[AppConstants.SELECTED_BOOK][position];
    }

    public long getItemId(int position) {
        // Every item has id 0, so click handlers rely on the position.
        return 0;
    }
    
    /**
     * One row of six drawables, indexed by SELECTED_BOOK.
     */
    private int[][] icons = new int[][]{
			 
    		{ R.drawable.hindi_a, R.drawable.hindi_aa, R.drawable.hindi_i, 
    			R.drawable.hindi_ee,R.drawable.hindi_u, R.drawable.hindi_oo,		
		}
	};

	static final int VIDEO_COVER_HEIGHT = 120;
	
	static final int VIDEO_COVER_WIDTH = 90;
	
    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is made on every call; convertView is not reused.
        ImageView imageView = new ImageView(mContext);             
        Bitmap b = ImageUtilities.getBitmapFromMemCache(mContext,"item_"+icons[AppConstants.SELECTED_BOOK][position]);
		// On a cache miss the bitmap is decoded and stored, so later scrolling reuses it.
		if(b == null){
			
				b = BitmapFactory.decodeResource(mContext.getResources(), icons[AppConstants.SELECTED_BOOK][position]);
			
			imageView.setImageBitmap(b);
			ImageUtilities.addBitmapToMemoryCache("item_"+icons[AppConstants.SELECTED_BOOK][position],b);
		}else{
			 imageView.setImageBitmap(b);
		}                 
        return imageView;
    }

}
