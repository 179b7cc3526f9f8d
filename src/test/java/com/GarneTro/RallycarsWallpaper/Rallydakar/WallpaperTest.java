/*
 * Robolectric tests of the wallpaper item in a thumbnail's long-press menu. With the storage-write
 * permission, the photo is copied into the Pictures folder, a media scan is broadcast and an
 * ACTION_ATTACH_DATA chooser is started. Without it, the permission is requested with code 2,
 * after a rationale dialog if one is due. When no activity can take the chooser, the wallpaper is
 * set through WallpaperManager and the change is toasted once.
 */
package com.GarneTro.RallycarsWallpaper.Rallydakar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Checks that the copy holds the bytes of photo_2.jpg, the asset of position 1, and that the
	 * chooser wraps an attach intent for a MediaStore image URI.
	 */
	private void assertChooserAttaches(Activity activity, File copy) throws Exception {
		assertArrayEquals(Gallery217950Test.readAll(activity.getAssets().open("Gallery217950/gallery_0/photo_2.jpg")),
				Gallery217950Test.readAll(new FileInputStream(copy)));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
	}

	@Test
	public void grantedCopiesThePhotoToPicturesAndOffersItToSetAs() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		Activity activity = Launch.start();
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Rally Cars Wallpaper");
		// Position 1, menu item 0, which is the wallpaper item.
		Gallery217950Test.choose(activity, 1, 0);
		assertChooserAttaches(activity, new File(folder, "wallpaper.jpg"));
		// The first broadcast recorded is a media scanner scan-file request.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
		Gallery217950Test.choose(activity, 1, 0);
		// A second save does not overwrite the first copy; it is written as wallpaper1.jpg.
		assertChooserAttaches(activity, new File(folder, "wallpaper1.jpg"));
	}

	@Test
	public void missingPermissionIsRequestedAndItsGrantSetsTheWallpaper() throws Exception {
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Rally Cars Wallpaper/wallpaper.jpg");
		Activity activity = Launch.start();
		Gallery217950Test.choose(activity, 1, 0);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
		// Without the grant, nothing is written yet.
		assertFalse(copy.exists());

		shadowOf(app).grantPermissions(WRITE);
		// Delivers the grant as the system would after the dialog, with the same code 2.
		activity.onRequestPermissionsResult(2, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED});
		assertChooserAttaches(activity, copy);
	}

	@Test
	public void rationaleDialogAsksAgainFromItsPositiveButton() throws Exception {
		// With a rationale due, choosing the item shows an explanation dialog before any request.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		Activity activity = Launch.start();
		Gallery217950Test.choose(activity, 1, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button leads to the permission request with code 2.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppForTheChooserTheWallpaperIsSetAndItsChangeToastedOnce() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		// Makes starting an activity that no installed app resolves fail, so the chooser cannot
		// start.
		shadowOf(app).checkActivities(true);
		Activity activity = Launch.start();
		Gallery217950Test.choose(activity, 1, 0);
		// The photo is set as the system wallpaper instead.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// The second change broadcast adds no toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
