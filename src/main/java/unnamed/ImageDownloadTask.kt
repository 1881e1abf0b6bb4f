package unnamed

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import com.kawaiicute.hdwallpapers.R
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the image at the first argument and writes it as a JPEG into the document tree that
 * ServerConfig keeps, the way from Android Q on. The callback gets the document's Uri, or null
 * when anything failed.
 */
class ImageDownloadTask(context: Context, isTemp: Boolean, command: (uri: Uri?) -> Unit) : AsyncTask<Any?, Any?, Any?>() {

    private val contextRef: WeakReference<Context> = WeakReference(context)

    private var progressDialog: ProgressDialog? = null
    private var callback: (uri: Uri?) -> Unit = command
    private var temporary: Boolean = isTemp

    override fun doInBackground(vararg params: Any?): Any? {
        var connection: HttpURLConnection? = null
        return try {
            val url = URL(params[0] as String)
            connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            // An undecodable image creates no document.
            val bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) } ?: return null

            // Named as ImageFileDownloadTask names its files: "temp", or "Image__" and the url's
            // last path segment
            val filename = url.path.substring(url.path.lastIndexOf("/") + 1)
            val name = if (temporary) "temp" else "Image__$filename"

            val context = contextRef.get()!!
            val tree = DocumentHelper.fromTreeUri(context, Uri.parse(ServerConfig.getTreeUri()))
            val document = tree!!.createFile("image/jpeg", name)!!
            context.contentResolver.openOutputStream(document.uri, "w")!!.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, it)
            }

            MediaScannerConnection.scanFile(context, arrayOf(document.uri.toString()), null, MediaScanListener.INSTANCE)
            document.uri
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        } finally {
            connection?.disconnect()
        }
    }

    override fun onPostExecute(result: Any?) {
        callback(result as Uri?)
        progressDialog?.dismiss()
    }

    override fun onPreExecute() {
        super.onPreExecute()

        progressDialog = ProgressDialog(contextRef.get()).apply {
            setMessage(contextRef.get()?.resources?.getString(R.string.downloading))
            isIndeterminate = false
            setCancelable(false)
            show()
        }
    }
}
