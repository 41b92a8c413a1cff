/*
 * Stands in, for the tests only, for the Android 16 class android.app.wallpaper.WallpaperDescription,
 * which the android-all 15 jar lacks but Robolectric 4.18's ShadowWallpaperManager names in its
 * method signatures: without it, WallpaperManager cannot even load under Robolectric (sdk 35).
 * The app never uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
