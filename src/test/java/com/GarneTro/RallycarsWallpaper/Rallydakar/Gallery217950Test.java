package com.GarneTro.RallycarsWallpaper.Rallydakar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Gallery217950Test {
	@Test
	public void startShowsOneCachedThumbnailPerIndexFile() throws Exception {
		Activity activity = Launch.start();
		String[] indexFiles = activity.getResources().getStringArray(R.array.Gallery217950_photo_index_files);
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		assertEquals(indexFiles.length, recycler.getChildCount());
		ImageCache cache = ImageCache.getInstance(activity);
		for (int i = 0; i < indexFiles.length; i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			String fileName = "Gallery217950/gallery_0/" + indexFiles[i];
			assertNotNull(thumbnail.getDrawable());
			assertSame(cache.getDrawable(fileName, null), thumbnail.getDrawable());
			assertNull(thumbnail.getTag());
		}
	}
}
