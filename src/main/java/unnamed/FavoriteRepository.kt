/*
 * Reaches the favorite table through the FavoriteDao that the app database holds. getFavorite
 * reads on the calling thread, and each task inserts or deletes every Favorite passed to execute
 * on a background thread.
 */
package unnamed

import android.app.Application
import android.os.AsyncTask
import com.obsano.hdwallpapers.models.AppDatabase
import com.obsano.hdwallpapers.models.AppDatabase_Impl

class FavoriteRepository(application: Application) {

    /**
     * The cast throws ClassCastException unless the database is an AppDatabase_Impl.
     */
    val dao: FavoriteDao = (AppDatabase.getDatabase(application) as AppDatabase_Impl)._favoriteDao

    fun getFavorite(id: String?): Favorite? = dao.get(id)

    class InsertAsyncTask(private val dao: FavoriteDao) : AsyncTask<Favorite, Void, Unit>() {
        override fun doInBackground(vararg params: Favorite) {
            params.forEach { dao.insert(it) }
        }
    }

    class DeleteAsyncTask(private val dao: FavoriteDao) : AsyncTask<Favorite, Void, Unit>() {
        override fun doInBackground(vararg params: Favorite) {
            params.forEach { dao.delete(it) }
        }
    }
}
