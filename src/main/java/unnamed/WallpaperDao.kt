package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/** The viewing history: one row a wallpaper, with the time it was last viewed. */
class WallpaperDao(private val database: RoomDatabase) {

    private val db get() = database.mOpenHelper.writableDatabase

    fun insert(history: History) {
        db.insertWithOnConflict("history", null, ContentValues().apply {
            put("id", history.id)
            put("time", history.time)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    // Newest first
    fun getAll(): List<History> =
        db.rawQuery("SELECT id, time FROM history ORDER BY time DESC", null).use { cursor ->
            val rows = ArrayList<History>()
            while (cursor.moveToNext()) rows.add(History(cursor.getString(0), cursor.getLong(1)))
            rows
        }
}
