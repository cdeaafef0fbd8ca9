/*
 * Supplies the image cells for one lesson menu, choosing the row of mThumbIds given by
 * AppConstants.SELECTED_CATEGORY, which the home screen sets before it opens the menu. getCount
 * resets an out-of-range category to 0, and getItem and getView then index the same row. Each cell
 * is a new ImageView holding a cover bitmap scaled to the screen density and kept in the
 * ImageUtilities memory cache by drawable id.
 */
package com.velmedex.hindilanguage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;

    /**
     * Base cover size before density scaling; these fields are static and not final, so any change
     * affects every adapter.
     */
    static int VIDEO_COVER_WIDTH = 72;
    static int VIDEO_COVER_HEIGHT = 100;
    
    // references to our images
    int[][] mThumbIds = {
            {R.drawable.aar, R.drawable.kakaar, R.drawable.hcomb}, //  Hindi letters

            {R.drawable.lines, R.drawable.aaw, R.drawable.kakaaw, R.drawable.shapes, R.drawable.drawing}, // Pencil control
            {R.drawable.fruits, R.drawable.vegetables, R.drawable.animals, R.drawable.body, R.drawable.food, R.drawable.colors, R.drawable.shapes, R.drawable.numbers}, //  Ready for words
            {R.drawable.aaq,R.drawable.kakaaq,R.drawable.fruits, R.drawable.vegetables, R.drawable.animals, R.drawable.body, R.drawable.food, R.drawable.colors}, //  Just use your eyes and shoot the right answer
            {R.drawable.aam,R.drawable.kakaam,R.drawable.fruits, R.drawable.vegetables, R.drawable.animals, R.drawable.body, R.drawable.food, R.drawable.colors}, //  Flip to make a match
    };
    
    
    public ImageAdapter(Context c) {
        mContext = c;
        
    }

    public int getCount() {
    	
    	// Only rows 0 to 4 exist, so a larger category such as 5, set by the Drag & Match tile, is
    	// reset to 0 and the first row is shown; a negative value is not caught.
    	if(AppConstants.SELECTED_CATEGORY >= mThumbIds.length)
    	{
    		AppConstants.SELECTED_CATEGORY = 0;
    	}
    	
            return mThumbIds[AppConstants.SELECTED_CATEGORY].length;
    }

    public Object getItem(int position) {
    	
            return mThumbIds[AppConstants.SELECTED_CATEGORY][position];
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
    	

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
       
       float logicalDensity = metrics.densityDpi/160f;
       
       // scale the base cover size without changing it for later calls
       int coverWidth = (int)(VIDEO_COVER_WIDTH*logicalDensity);
       int coverHeight = (int)(VIDEO_COVER_HEIGHT*logicalDensity);
       
    	ImageView imageView;
            // A new view is built on every call and convertView is not reused, so layout
            // parameters are set here each time.
            imageView = new ImageView(mContext);
            

    	// Uses the same "item_" plus drawable id key scheme as the home grid.
    	Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(mContext, "item_"+mThumbIds[AppConstants.SELECTED_CATEGORY][position]);
    	if(bitmap==null){
    		bitmap = ImageUtilities.createVideoCover(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(),mThumbIds[AppConstants.SELECTED_CATEGORY][position]), coverWidth,coverHeight);
	       imageView.setImageBitmap(bitmap);
	       ImageUtilities.addBitmapToMemoryCache("item_"+mThumbIds[AppConstants.SELECTED_CATEGORY][position], bitmap);
    	}else{
    		imageView.setImageBitmap(bitmap);
    	}

            // Sizes the cell to the scaled cover, for example 240 dpi gives a factor of 1.5 and a
            // cell of 108 by 150 pixels.
            imageView.setLayoutParams(new AbsListView.LayoutParams(coverWidth, coverHeight));
         
        return imageView;
    }

   
}
