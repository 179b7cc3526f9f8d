package com.GarneTro.RallycarsWallpaper.Rallydakar;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PrefsHelper {
	/**
	 * The position saved in the app's preferences, or -1 when none is saved.
	 */
	public static int getInitialPosition(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("initial_position", -1);
	}
}
