package com.GarneTro.RallycarsWallpaper.Rallydakar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread and puts it in the ImageCache. The view gets it only
 * while its tag still names that file, that is while it is not bound to another photo.
 */
public class ImageLoadTask
		extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String fileName;
	private final Context context;

	public ImageLoadTask(ImageView imageView, String fileName) {
		this.imageView = imageView;
		this.fileName = fileName;
		context = imageView.getContext().getApplicationContext();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream is = context.getAssets().open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			ImageCache.getInstance(context).put(fileName, drawable);
			return drawable;
		}
		catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable != null && fileName.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
