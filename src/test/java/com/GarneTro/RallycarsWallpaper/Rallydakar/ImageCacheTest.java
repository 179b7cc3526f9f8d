/*
 * Tests ImageCache with ImageLoadTask on one ImageView. A miss loads and caches the photo, a hit
 * starts nothing, and a view retagged to another file gets no loaded image while the cache still
 * fills.
 */
package com.GarneTro.RallycarsWallpaper.Rallydakar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ImageView view = new ImageView(app);

	@Before
	public void runTasksAtOnce() {
		// Background work runs at once on execute, while onPostExecute still waits for the main
		// looper to be idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void missLoadsAndCachesWhileAHitLoadsNothing() {
		ImageCache cache = ImageCache.getInstance(app);
		String fileName = "Gallery217950/gallery_0/photo_3.jpg";
		view.setTag(fileName);
		ImageLoadTask miss = new ImageLoadTask(view, fileName);
		assertNull(cache.getDrawable(fileName, miss));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AsyncTask.Status.FINISHED, miss.getStatus());
		BitmapDrawable loaded = (BitmapDrawable) view.getDrawable();
		assertEquals(480, loaded.getBitmap().getWidth());

		ImageLoadTask hit = new ImageLoadTask(view, fileName);
		assertSame(loaded, cache.getDrawable(fileName, hit));
		// A task that is still PENDING was never executed, so the hit loaded nothing.
		assertEquals(AsyncTask.Status.PENDING, hit.getStatus());
	}

	@Test
	public void aViewBoundToAnotherFileKeepsItsImage() {
		String fileName = "Gallery217950/gallery_0/photo_4.jpg";
		view.setTag(fileName);
		new ImageLoadTask(view, fileName).execute();
		// Retagged after the background load but before idling, so onPostExecute finds a tag for
		// another file.
		view.setTag("Gallery217950/gallery_0/photo_1.jpg");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(view.getDrawable());
		// The cache is filled inside doInBackground, so it holds the photo even though the view
		// was skipped.
		assertNotNull(ImageCache.getInstance(app).getDrawable(fileName, null));
	}
}
