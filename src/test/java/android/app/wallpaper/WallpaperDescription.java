package android.app.wallpaper;

/**
 * Host shim for the tests only: Robolectric 4.18.1's WallpaperManager shadow names this class,
 * which Android SDK 35 lacks. It is empty; nothing uses it.
 */
public final class WallpaperDescription {
}
