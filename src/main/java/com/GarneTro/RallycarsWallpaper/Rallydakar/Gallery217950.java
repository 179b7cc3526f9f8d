/*
 * Shows a grid of photos stored as app assets, opens a detail activity when one is tapped, and
 * offers a long-press menu to set a photo as the wallpaper or to share it. The view holder builds
 * the menu with group ids 1 and 3 and stores the adapter position as the item id, and
 * onContextItemSelected reads both back to choose the action. The wallpaper path checks the
 * storage permission and keeps the position in pendingItemId across the asynchronous permission
 * request. It then copies the asset into the public Pictures folder, looks it up in MediaStore and
 * opens an attach-data chooser, falling back to WallpaperManager. The wallpaperPending flag is
 * shared with WallpaperChangeReceiver, which is registered in onCreate and unregistered in
 * onDestroy, so that the next wallpaper-changed broadcast shows a success toast.
 */
package com.GarneTro.RallycarsWallpaper.Rallydakar;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An activity to display an index of photos.
 */
public class Gallery217950
		extends AndromoActivity
		implements OnPhotoClickListener {
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it is
	 * also copied into pendingRequestCode so the rationale dialog requests with the same code.
	 */
	private static final int PERMISSION_FOR_WALLPAPER = 2;
	/**
	 * Evaluated once when the class loads; when false, the wallpaper menu entry is never added and
	 * both wallpaper methods return at once.
	 */
	private static final boolean supportsWallpaper = !FeatureChecks.isWallpaperDisabled();
	private static final boolean canShare = true;
	private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

	PhotoAdapter adapter;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Set before any permission request so the dialog listener, which runs later, uses the code
	 * that onRequestPermissionsResult checks.
	 */
	int pendingRequestCode;
	/**
	 * -1 marks the value as unset, and onCreate loads it from PrefsHelper only in that case.
	 */
	int initialPosition = -1;

	private int lastPosition = -1;

	/**
	 * Set to true just before WallpaperManager is given a stream and cleared on IOException or by
	 * the receiver after its toast, so wallpaper-changed broadcasts that arrive while it is false
	 * show nothing.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Both this and spanCount are computed in onCreate from the display size before the adapter is
	 * built.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;
	// 0 = list, 1 = grid.
	private int layoutType = 1;

	/**
	 * Adapter position of the photo waiting for the storage permission, read again in
	 * onRequestPermissionsResult once the user answers.
	 */
	private int pendingItemId;

	@Override
	protected final boolean shouldShowAd() {
		return helper.shouldShowAd(this, "none");
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery217950_activity_title);
	}

	@Override
	protected final void setupLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before any wallpaper can be set so the success broadcast is not missed;
		// onDestroy unregisters it to match.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if (initialPosition == -1) {
			initialPosition = PrefsHelper.getInitialPosition(this);
		}

		setupContent();

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			// Aims for about a third of the shorter screen side per column, then rounds the column
			// count up so the columns fill the width exactly. Example: width 1000 and height 1920
			// give 333, 1000/333 = 3, 3 < 3.003 so spanCount is 4, and columnWidth becomes 250.
			int desiredColumnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnWidth = desiredColumnWidth;
			spanCount = display.getWidth() / desiredColumnWidth;
			if (spanCount < (double) display.getWidth() / desiredColumnWidth) {
				spanCount++;
			}

			columnWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			// layoutType is fixed at 1, so the grid manager is used; any other value falls back to
			// a vertical list.
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// The adapter receives columnWidth so every view holder makes its thumbnail square at
			// that size, and this activity handles the taps.
			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutType == 1) {
				// Spacing is added only to the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void reloadAdLayout() {
		super.reloadAdLayout();
		AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu, and the group id
		// selects the action: 1 is wallpaper, 3 is share, 2 is consumed without doing anything. A
		// position of -1 goes straight to the superclass.
		final int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					// Wallpaper.
					if (supportsWallpaper) {
						// Both values are stored before the permission check because a grant
						// arrives later in onRequestPermissionsResult, which reads pendingItemId.
						pendingRequestCode = PERMISSION_FOR_WALLPAPER;
						pendingItemId = position;

						// Check for runtime permission.
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// Permission is not granted.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Show an explanation in a dialog whose button listener requests the permission again.
								String message = getString(R.string.file_save_permission_request);

								// A single listener can be used to handle both positive and negative buttons.
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											// Let the system request permission again.
											ActivityCompat.requestPermissions(Gallery217950.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													pendingRequestCode);
										}
									}
								};

								// Only the positive button asks for the permission again; cancel
								// closes the dialog and no wallpaper is set.
								new android.support.v7.app.AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create()
										.show();
							}
							else {
								// No explanation required. Immediately request permission.
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										PERMISSION_FOR_WALLPAPER);
							}
						}
						else {
							// Permission is granted. Continue setting wallpaper.
							setWallpaper(pendingItemId);
						}
					}
					break;
				case 2:
					break;
				case 3:
					// Share image.
					if (canShare) {
						Intent shareIntent = getIntentForShareImage(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					// Unknown groups are handed to the superclass, and its result is returned
					// instead of true.
					return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Codes other than the wallpaper request are left to the superclass.
		if (requestCode != PERMISSION_FOR_WALLPAPER) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// Check if new permission was granted.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setWallpaper(pendingItemId);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads the photo_files array, not the index array the adapter shows, so the two arrays must
	 * line up by position. A blank entry yields "", which every caller treats as no photo.
	 */
	private String getPhotoPath(int position) {
		String[] photoPaths = getResources().getStringArray(R.array.Gallery217950_photo_files);
		if (!"".equals(photoPaths[position])) {
			return "Gallery217950/gallery_0/" + photoPaths[position];
		}
		return "";
	}

	private void setWallpaper(int position) {
		if (!supportsWallpaper) {
			return;
		}

		// On API 9 and above, or when WallpaperHelper.useChooser() returns true, the chooser path
		// is taken; otherwise the asset stream goes directly to WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
			attachAsWallpaper(position);
		}
		else {
			String fileToLoad = getPhotoPath(position);
			if (fileToLoad != "") {
				try {
					// Set before setStream so the broadcast it triggers finds the flag true, and
					// reset in the catch so a failed attempt shows no success toast later.
					wallpaperPending = true;
					InputStream is = getResources().getAssets().open(fileToLoad);
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					try {
						wallpaperManager.setStream(is);
					}
					finally {
						is.close();
					}
				}
				catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Hands the photo to a "set as" chooser by way of a public file and its MediaStore Uri; if no
	 * activity can take the chooser it opens the wallpaper app or writes the wallpaper directly.
	 */
	private void attachAsWallpaper(int position) {
		if (!supportsWallpaper) {
			return;
		}

		String fileToLoad = getPhotoPath(position);
		if (fileToLoad == "") {
			return;
		}
		// The chooser is given a MediaStore content Uri, so the asset is first written to a real
		// file under Pictures; a null result shows the failure toast.
		Uri returnedImage = copyPhotoToPictures(position, true);
		if (returnedImage == null) {
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		}

		File savedWallpaperFile = new File(returnedImage.getPath());
		Uri wallpaperUri = getMediaStoreUri(this, savedWallpaperFile);
		// When no MediaStore Uri can be found or created, the method ends without any toast.
		if (wallpaperUri != null) {
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(wallpaperUri, "image/*");

			intent.putExtra("mimeType", "image/*");

			// The grants let whichever app the user picks open the MediaStore Uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			Intent chosenIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			chosenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				startActivity(chosenIntent);
				return;
			}
			catch (ActivityNotFoundException e) {
				// Fallback order when no activity can take the chooser: the wallpaper app if
				// WallpaperHelper reports one, otherwise the same direct setStream write that
				// setWallpaper uses.
				if (WallpaperHelper.hasWallpaperApp()) {
					WallpaperHelper.openWallpaperApp(this);
					return;
				}
				else {
					// No activity can handle the chooser, set the wallpaper directly.
					try {
						try {
							wallpaperPending = true;
							InputStream is = getResources().getAssets().open(fileToLoad);
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							try {
								wallpaperManager.setStream(is);
							}
							finally {
								is.close();
							}
							return;
						}
						catch (IOException e1) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
					}
					catch (NullPointerException e2) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Finds the image row whose DATA column equals the file's absolute path and returns
	 * EXTERNAL_CONTENT_URI with its id appended, for example id 42 gives that Uri with "/42"
	 * added. If no row exists but the file does, a row holding only DATA is inserted and its Uri
	 * returned; otherwise the result is null. The cursor is closed in finally on every path.
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
			else if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);

				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else {
				return null;
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Builds an ACTION_SEND chooser whose stream Uri is the FileAssetProvider authority followed
	 * by the asset path; a blank photo entry gives null, and the caller then starts nothing.
	 */
	private Intent getIntentForShareImage(int position) {
		if (canShare) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String fileToShare = getPhotoPath(position);
			if (fileToShare != "") {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
						"content://com.GarneTro.RallycarsWallpaper.Rallydakar.provider.FileAssetProvider/" + fileToShare));
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * This method is called when the user selects one of the photos in the index. It starts
	 * the Gallery217950_Content activity with the selected index to display it.
	 *
	 * @param position Integer between 0 and number of photos - 1 corresponding to the
	 *                 photo selected by the user.
	 */
	@Override
	public final void onPhotoSelected(int position) {
		try {
			// The class is looked up by name, so if it is absent the tap does nothing.
			Class clazz = Class.forName("com.GarneTro.RallycarsWallpaper.Rallydakar.Gallery217950_Content");
			Intent intent = new Intent(this, clazz);
			// CLEAR_TOP removes any activities above an existing instance of the target in the
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the tapped position under the key "index_position".
			intent.putExtra("index_position", position);
			Navigator.startActivity(this, intent);
		}
		catch (ClassNotFoundException e) {
			// No such class, do nothing.
		}
	}

	@Override
	protected final boolean showsHomeButton() {
		return false;
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	/**
	 * Non-static so it can read and clear the enclosing activity's wallpaperPending flag; it is
	 * the only place the success toast is shown.
	 */
	final class WallpaperChangeReceiver
			extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Binds one thumbnail per entry of photo_index_files, taking drawables from the shared
	 * ImageCache.
	 */
	public static final class PhotoAdapter
			extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		private int columnWidth;
		private OnPhotoClickListener listener;

		String[] photoFiles;

		Resources resources;
		int photoFilesResId = R.array.Gallery217950_photo_index_files;

		public PhotoAdapter(Context context, int columnWidth, OnPhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			// The array is read once, and getItemCount returns its length for the life of the
			// adapter.
			photoFiles = resources.getStringArray(photoFilesResId);
			this.columnWidth = columnWidth;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// Uses the same asset folder prefix as getPhotoPath, but with the index array's
				// entry for this position.
				String fileName = "Gallery217950/gallery_0/" + photoFiles[position];
				ImageLoadTask imageLoadTask = new ImageLoadTask(viewHolder.thumbnail, fileName);
				// The tag holds this file name while no image has been applied, and is reset to
				// null once a cached drawable is set directly.
				viewHolder.thumbnail.setTag(fileName);
				BitmapDrawable bd = imageCache.getDrawable(fileName, imageLoadTask);
				if (null != bd) {
					// Bitmap found in cache.
					viewHolder.thumbnail.setImageDrawable(bd);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// Inflated with attachToRoot false, so the parent supplies layout params and
			// RecyclerView adds the view itself.
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailViewHolder(view, columnWidth, listener);
		}

		// Provide a reference to the views for each data item
		public static final class ThumbnailViewHolder
				extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			private OnPhotoClickListener clickListener;
			ImageView thumbnail = null;

			public ThumbnailViewHolder(View view, int thumbnailWidth, OnPhotoClickListener listener) {
				super(view);
				clickListener = listener;
				view.setOnClickListener(this);

				// A context menu is attached only when it would have at least one entry; both
				// flags are true here.
				if (supportsWallpaper || canShare) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Square thumbnail, for example 250 by 250 with the column width from
					// onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumbnailWidth, thumbnailWidth));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// getAdapterPosition can be -1 while the layout is updating, and that value is
					// passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onPhotoSelected(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo
					menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (supportsWallpaper) {
					// The group ids 1 and 3 and the position as item id are the values
					// onContextItemSelected decodes.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	private Uri copyPhotoToPictures(int position, boolean wallpaper) {
		String fileToLoad = getPhotoPath(position);
		if (fileToLoad != "") {
			Uri fileUri = Uri.parse(fileToLoad);
			if (fileUri != null) {
				String fileName = fileUri.getLastPathSegment();
				// The extension keeps its dot, for example ".jpg" from "car.jpg".
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				if (wallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				}
				else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					fileExtension = ".jpg";
				}

				File picturesDir;
				// Before API 8 the same folder path is built by hand from the external storage
				// root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					String picturesDirName = File.separator + "Rally Cars Wallpaper";
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), picturesDirName);
				}
				else {
					String picturesDirName = Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Rally Cars Wallpaper";
					picturesDir = new File(picturesDirName);
				}
				if (!picturesDir.exists()) {
					picturesDir.mkdirs();
				}
				String picturesDirPath = picturesDir.getAbsolutePath();
				String uniqueFileUriString = null;
				if (picturesDirPath != null) {
					// Chooses a name not already taken in the folder, so earlier copies are never
					// overwritten.
					uniqueFileUriString = uniqueFileUri(picturesDirPath, fileName, fileExtension);
				}
				Uri uniqueFileUri = null;
				if (uniqueFileUriString != null) {
					uniqueFileUri = Uri.parse(uniqueFileUriString);
				}
				File returnedUriFile = null;
				if (uniqueFileUri != null) {
					returnedUriFile = new File(uniqueFileUri.getPath());
				}
				if (returnedUriFile != null) {
					try {
						AssetFileDescriptor photoAssetFileDescriptor = getResources().getAssets().openFd(fileToLoad);
						copyAssetToFile(photoAssetFileDescriptor, returnedUriFile);
						// The scan broadcast asks the media scanner to index the new file so it
						// can appear in MediaStore.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uniqueFileUri);
						sendBroadcast(scanIntent);
					}
					catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}

				return uniqueFileUri;
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	private static String uniqueFileUri(String picturesDirPath, String fileName, String fileExtension) {
		String fileNameAndExtension = fileName + fileExtension;
		File file = new File(picturesDirPath, fileNameAndExtension);
		int i = 0;
		while (file.exists()) {
			fileNameAndExtension = fileName + (++i) + fileExtension;
			file = new File(picturesDirPath, fileNameAndExtension);
		}
		return "file://" + picturesDirPath + File.separator + fileNameAndExtension;
	}

	// Copies the specified asset to the given file, overwriting an existing file.
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			// Copies in 8 KB chunks until read returns -1 at end of stream; each chunk writes only
			// readBytes bytes, because the last read is usually short.
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(assetFileDescriptor.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));

			int readBytes;
			while ((readBytes = is.read(buffer)) != -1) {
				os.write(buffer, 0, readBytes);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			// Closing the buffered output stream flushes its remaining bytes, so the copy is
			// complete only after this step; an IOException here is rethrown to the caller.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
}
