package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.obsano.hdwallpapers.models.AppDatabase_Impl;

/**
 * The schema of AppDatabase_Impl: the favorite and history tables. It also hands the database its
 * two DAOs.
 */
public class OpenHelperCallback {
    public final int version;

    public OpenHelperCallback(AppDatabase_Impl impl, int version) {
        this.version = version;
        impl._favoriteDao = new FavoriteDao(impl);
        impl._wallpaperDao = new WallpaperDao(impl);
    }

    public void createAllTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`id` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
