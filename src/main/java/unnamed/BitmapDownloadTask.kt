package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import java.net.HttpURLConnection
import java.net.URL

/**
 * onPrepare runs on the main thread before the download; onLoadComplete receives the decoded
 * bitmap on the main thread, or null when the download or the decoding failed.
 */
class BitmapDownloadTask(
    private val url: String?,
    private val onPrepare: () -> Unit,
    private val onLoadComplete: (Bitmap?) -> Unit
) : AsyncTask<Void, Void, Bitmap?>() {

    override fun doInBackground(vararg params: Void): Bitmap? {
        var conn: HttpURLConnection? = null
        try {
            val imageUrl = URL(url)
            conn = imageUrl.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.connect()

            val inputStream = conn.inputStream
            // An undecodable stream gives null.
            return inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            conn?.disconnect()
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        onPrepare.invoke()
    }

    override fun onPostExecute(result: Bitmap?) {
        super.onPostExecute(result)
        onLoadComplete.invoke(result)
    }
}
