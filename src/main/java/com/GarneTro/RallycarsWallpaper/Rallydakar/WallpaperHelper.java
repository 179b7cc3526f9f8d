package com.GarneTro.RallycarsWallpaper.Rallydakar;

import android.content.Context;
import android.content.Intent;

/**
 * How the app sets a wallpaper: through the "set as" chooser, as it has no wallpaper app of its
 * own.
 */
public final class WallpaperHelper {
	public static boolean useChooser() {
		return true;
	}

	public static boolean hasWallpaperApp() {
		return false;
	}

	public static void openWallpaperApp(Context context) {
		context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
