/*
 * Shows one gallery photo full width. The photo is chosen by the position passed in the launching
 * intent and loaded through the shared ImageCache, so a cached photo appears at once.
 */
package com.GarneTro.RallycarsWallpaper.Rallydakar;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * An activity to display the photo selected in the index, full width.
 */
public class Gallery217950_Content
		extends AndromoActivity {

	@Override
	protected final boolean shouldShowAd() {
		return false;
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery217950_activity_title);
	}

	/**
	 * The photo at the "index_position" extra, loaded through the ImageCache like the thumbnails.
	 */
	@Override
	protected final void setupLayout() {
		// Defaults to 0 when no extra is given, and the value must index the photo file array.
		int position = getIntent().getIntExtra("index_position", 0);
		String fileName = "Gallery217950/gallery_0/"
				+ getResources().getStringArray(R.array.Gallery217950_photo_files)[position];
		ImageView photo = new ImageView(this);
		photo.setAdjustViewBounds(true);
		// Tagged before the lookup so that a later ImageLoadTask result is applied only while the
		// tag still names this file.
		photo.setTag(fileName);
		BitmapDrawable bd = ImageCache.getInstance(this).getDrawable(fileName, new ImageLoadTask(photo, fileName));
		if (bd != null) {
			photo.setImageDrawable(bd);
			photo.setTag(null);
		}
		setContentView(photo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContent();
	}

	@Override
	protected final boolean showsHomeButton() {
		return true;
	}

	@Override
	protected final String getScreenName() {
		return "Photo";
	}
}
