/*
 * Robolectric tests that start the app as the launcher would and drive its gallery: the thumbnail
 * grid filled from the ImageCache, a tap opening the full photo, the long-press menu and the
 * shared URI. WallpaperTest also uses the static helpers readAll, longPress and choose. choose
 * goes through longPress, and each idles the main looper so posted work has run before the caller
 * asserts.
 */
package com.GarneTro.RallycarsWallpaper.Rallydakar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery217950Test {
	/**
	 * Reads the stream to its end and closes it, including when reading fails.
	 */
	static byte[] readAll(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	/**
	 * Long-presses the thumbnail at the position and returns the context menu dialog it opens.
	 */
	static AlertDialog longPress(Activity activity, int position) {
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		recycler.getChildAt(position).performLongClick();
		// The dialog is shown from posted work, so the looper is idled before the latest dialog is
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Chooses the menu item at the index (0 wallpaper, 1 share) from a thumbnail's long-press menu.
	 */
	static void choose(Activity activity, int position, int itemIndex) {
		shadowOf(longPress(activity, position)).clickOnItem(itemIndex);
		shadowOf(Looper.getMainLooper()).idle();
	}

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
			// On a hit, getDrawable never touches the task, so passing null also checks that the
			// thumbnail's drawable is the cached one; a miss would throw NullPointerException.
			assertSame(cache.getDrawable(fileName, null), thumbnail.getDrawable());
			// A null tag shows that the loaded drawable was applied to the view.
			assertNull(thumbnail.getTag());
		}
	}

	@Test
	public void tappingTheSecondThumbnailShowsTheSecondPhoto() throws Exception {
		Activity index = Launch.start();
		RecyclerView recycler = index.findViewById(R.id.recycler);
		recycler.getChildAt(1).performClick();
		Intent intent = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery217950_Content.class.getName(), intent.getComponent().getClassName());

		Activity content = Robolectric.buildActivity(Gallery217950_Content.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// Asset names count from 1, so position 1 is photo_2.jpg.
		Bitmap second = BitmapFactory.decodeStream(content.getAssets().open("Gallery217950/gallery_0/photo_2.jpg"));
		assertEquals(second.getWidth(), shown.getWidth());
		// Only the width and the top-left pixel are compared, not every pixel.
		assertEquals(second.getPixel(0, 0), shown.getPixel(0, 0));
	}

	@Test
	public void longPressMenuOffersWallpaperAndShareForThatPosition() throws Exception {
		AlertDialog menu = longPress(Launch.start(), 2);
		MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
		MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
		// The group id tells the actions apart, 1 for wallpaper and 3 for share, while the item id
		// carries the pressed position, here 2.
		assertEquals(1, wallpaper.getGroupId());
		assertEquals(2, wallpaper.getItemId());
		assertEquals(3, share.getGroupId());
		assertEquals(2, share.getItemId());
	}

	@Test
	public void sharedUriServesThatPhotosAsset() throws Exception {
		Activity activity = Launch.start();
		for (int position : new int[]{0, 2}) {
			choose(activity, position, 1);
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// Position 2 gives photo_3.jpg, one more than the position.
			String asset = "Gallery217950/gallery_0/photo_" + (position + 1) + ".jpg";
			// The URI is read back through the content resolver and must yield the asset's exact
			// bytes.
			assertArrayEquals(readAll(activity.getAssets().open(asset)),
					readAll(activity.getContentResolver().openInputStream(stream)));
		}
	}
}
