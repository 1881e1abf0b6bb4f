package com.obsano.hdwallpapers.models;

import java.util.List;

import unnamed.FavoriteDao;
import unnamed.WallpaperDao;

/**
 * AppDatabase.getDatabase looks this class up by name, so renaming or moving it breaks that
 * lookup.
 */
public final class AppDatabase_Impl extends AppDatabase {

  public volatile WallpaperDao _wallpaperDao;

  public volatile FavoriteDao _favoriteDao;

  // Gives access to the callbacks registered on the database
  public static List callbacksOf(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }
}
