package com.GarneTro.RallycarsWallpaper.Rallydakar;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base class of the app's screens. Each screen names its layout, title and home button, and
 * setupContent() puts them in place.
 */
public abstract class AndromoActivity
		extends AppCompatActivity {

	protected abstract boolean shouldShowAd();

	/**
	 * The class names of the app's activities.
	 */
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected abstract String getActivityTitle();

	protected abstract void setupLayout();

	protected abstract boolean showsHomeButton();

	protected abstract String getScreenName();

	public void reloadAdLayout() {
	}

	protected void setupContent() {
		setupLayout();
		setTitle(getActivityTitle());
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(showsHomeButton());
		}
	}

	public static class ActivityHelper {
		/**
		 * A screen shows an ad unless its ad type is "none".
		 */
		public boolean shouldShowAd(Activity activity, String adType) {
			return !"none".equals(adType);
		}
	}
}
