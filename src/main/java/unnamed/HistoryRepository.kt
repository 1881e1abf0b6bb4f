/*
 * Takes the WallpaperDao from the app database; InsertAsyncTask inserts each History passed to
 * execute on a background thread.
 */
package unnamed

import android.app.Application
import android.os.AsyncTask
import com.obsano.hdwallpapers.models.AppDatabase
import com.obsano.hdwallpapers.models.AppDatabase_Impl

class HistoryRepository(application: Application) {

    val dao: WallpaperDao = (AppDatabase.getDatabase(application) as AppDatabase_Impl)._wallpaperDao

    class InsertAsyncTask(private val dao: WallpaperDao) : AsyncTask<History, Void, Unit>() {
        override fun doInBackground(vararg params: History) {
            params.forEach { dao.insert(it) }
        }
    }
}
