package com.GarneTro.RallycarsWallpaper.Rallydakar;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of decoded photos, keyed by asset path and sized to an eighth of the app's
 * memory class.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(Context context) {
		int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String fileName, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable, or starts the task that loads it and returns null.
	 */
	public BitmapDrawable getDrawable(String fileName, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(fileName);
		if (drawable == null) {
			task.execute();
		}
		return drawable;
	}

	void put(String fileName, BitmapDrawable drawable) {
		cache.put(fileName, drawable);
	}
}
