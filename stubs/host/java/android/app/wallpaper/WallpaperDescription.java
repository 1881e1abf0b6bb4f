// Stand-in for Android 16's android.app.wallpaper.WallpaperDescription, which SDK 35 lacks but
// Robolectric 4.18.1's ShadowWallpaperManager names in its methods: without it, WallpaperManager
// cannot be loaded under Robolectric on SDK 35. Nothing here calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
