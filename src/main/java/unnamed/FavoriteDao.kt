/*
 * Reads and writes the favorite table with plain SQL on the helper's writable database. Each row
 * maps to a Favorite from column 0, the id, and column 1, the time.
 */
package unnamed

import android.content.ContentValues

class FavoriteDao(private val database: RoomDatabase) {

    /**
     * Fetched again from the open helper on every access.
     */
    private val db get() = database.mOpenHelper.writableDatabase

    /**
     * Only the first row counts; null when no row has this id.
     */
    fun get(id: String?): Favorite? =
        db.rawQuery("SELECT id, time FROM favorite WHERE id = ?", arrayOf(id)).use { cursor ->
            if (cursor.moveToFirst()) Favorite(cursor.getString(0), cursor.getLong(1)) else null
        }

    // Newest first
    fun getAll(): List<Favorite> =
        db.rawQuery("SELECT id, time FROM favorite ORDER BY time DESC", null).use { cursor ->
            val favorites = ArrayList<Favorite>()
            while (cursor.moveToNext()) favorites.add(Favorite(cursor.getString(0), cursor.getLong(1)))
            favorites
        }

    /**
     * insertOrThrow throws an SQLException when the id is already stored, because id is the
     * table's primary key.
     */
    fun insert(favorite: Favorite) {
        db.insertOrThrow("favorite", null, ContentValues().apply {
            put("id", favorite.id)
            put("time", favorite.time)
        })
    }

    fun delete(favorite: Favorite) {
        db.delete("favorite", "id = ?", arrayOf(favorite.id))
    }
}
