package com.GarneTro.RallycarsWallpaper.Rallydakar;

/**
 * Features that this build of the app turns off.
 */
public final class FeatureChecks {
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
