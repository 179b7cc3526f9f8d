/*
 * Starts the given intent from the given context, adding nothing.
 */
package com.GarneTro.RallycarsWallpaper.Rallydakar;

import android.content.Context;
import android.content.Intent;

public final class Navigator {
	public static void startActivity(Context context, Intent intent) {
		context.startActivity(intent);
	}
}
