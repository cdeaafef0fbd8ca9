/*
 * Keeps one process-wide LRU cache of bitmaps keyed by string and sized in bytes, plus two helpers
 * that make fresh bitmaps of a given size. getBitmapFromMemCache creates the cache on first use,
 * but addBitmapToMemoryCache does not. A read must therefore come before the first add, or the add
 * throws NullPointerException.
 */
package com.velmedex.hindilanguage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.LruCache;

/**
 * The bitmap cache that all screens share, and the scaling helpers for covers and cards.
 */
public class ImageUtilities {

	private static LruCache<String, Bitmap> memCache;

	/**
	 * Sizes the cache in bytes, at an eighth of the memory the VM may use.
	 */
	public static void initMemCache(Context context) {
		// maxMemory is a long and may pass the int range, hence the clamp; e.g. a 256 MB heap
		// gives a 32 MB cache.
		int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		memCache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Weighs each entry by its pixel bytes, so the limit above counts bytes, not
				// entries.
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * Makes the cache first when no screen has made it yet, since any activity may be the first.
	 */
	public static Bitmap getBitmapFromMemCache(Context context, String key) {
		if (memCache == null) {
			initMemCache(context);
		}
		return memCache.get(key);
	}

	public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// A key already present keeps its first bitmap; the get also marks that entry as recently
		// used.
		if (memCache.get(key) == null) {
			memCache.put(key, bitmap);
		}
	}

	/**
	 * Returns a new width x height bitmap with the picture drawn scaled into it.
	 */
	public static Bitmap createVideoCover(Resources resources, Bitmap bitmap, int width, int height) {
		Bitmap cover = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A null source rect takes the whole picture and stretches it to the cover without keeping
		// its aspect ratio; the filter flag smooths the scaling.
		new Canvas(cover).drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return cover;
	}

	/**
	 * Always returns a new bitmap, so the caller may recycle the source.
	 */
	public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height) {
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// createScaledBitmap can return the same object when the size already matches; copying
		// then keeps the result distinct, though immutable.
		return scaled != bitmap ? scaled : bitmap.copy(bitmap.getConfig(), false);
	}
}
