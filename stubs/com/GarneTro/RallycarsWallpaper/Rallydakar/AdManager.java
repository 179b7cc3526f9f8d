package com.GarneTro.RallycarsWallpaper.Rallydakar;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad, and hides the ad area
 * of a screen that shows none.
 */
public final class AdManager {
	public static void loadAd(AndromoActivity activity, LinearLayout layout) {
		if (layout != null && !activity.shouldShowAd()) {
			layout.setVisibility(View.GONE);
		}
	}
}
