/*
 * Callback that receives the position of a selected photo.
 */
package com.GarneTro.RallycarsWallpaper.Rallydakar;

public interface OnPhotoClickListener {
	void onPhotoSelected(int position);
}
