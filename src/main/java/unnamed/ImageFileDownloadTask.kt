/*
 * Downloads an image from a URL on a background thread and decodes it to a Bitmap. It saves the
 * image as JPEG in a folder on external storage, asks the media scanner to index it, and passes
 * the file's Uri to a callback on the main thread. onPreExecute shows a non-cancelable progress
 * dialog. onPostExecute calls the callback, with null if downloading, decoding or saving failed,
 * and then dismisses the dialog. The Context is held weakly, so resource lookups and the dialog
 * receive null once it has been collected.
 */
package unnamed

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment

import com.kawaiicute.hdwallpapers.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class ImageFileDownloadTask(context: Context, isTemp: Boolean, command: (uri: Uri?) -> Unit) : AsyncTask<Any?, Any?, Any?>() {

    private val contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * Written by the download step and read by the save step, both inside doInBackground.
     */
    private var bitmap: Bitmap? = null
    private var progressDialog: ProgressDialog? = null
    private var callback: (uri: Uri?) -> Unit
    /**
     * When true, every download goes to the same file, "temp", replacing the previous one.
     * Otherwise the name keeps the URL's last path segment.
     */
    private var temporary: Boolean = isTemp

    init {
        callback = command
    }

    override fun doInBackground(vararg params: Any?): Any? {
        // params[0] must be the image URL as a String. A bad value throws here, outside both try
        // blocks.
        val url = URL(params[0] as String)
        var file: File? = null
        var connection: HttpURLConnection? = null
        try {
            connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            bitmap = input.use { BitmapFactory.decodeStream(it) }

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }

        // A failed download or an undecodable image leaves bitmap null, and nothing is saved.
        if (bitmap == null) return null

        try {
            var filename = url.path
            // Keeps the last path segment: "/a/b/pic.png" gives "pic.png". With no slash,
            // lastIndexOf returns -1 and the whole path is kept.
            filename = (filename).substring((filename).lastIndexOf("/") + 1)
            val baseDir = Environment.getExternalStorageDirectory().absolutePath + "/" + contextRef.get()?.resources?.getString(R.string.saved_folder_name) + "/"
            val direct = File(baseDir)
            direct.mkdirs()

            val fname = StringBuilder()

            if (temporary)
                fname.append("temp")
            else
                fname.append("Image__").append(filename)

            val imageFile = File(direct, fname.toString())
            // The image is re-encoded as JPEG at quality 75 whatever its source format. use closes
            // the stream even if compress throws.
            FileOutputStream(imageFile).use { out ->
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 75, out)

                out.flush()
            }

            MediaScannerConnection.scanFile(contextRef.get(), arrayOf(imageFile.toString()), null, MediaScanListener.INSTANCE)
            // Set only after the write and the scan request succeed, so any exception leaves it
            // null and the callback receives null.
            file = imageFile
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return file
    }

    override fun onPostExecute(result: Any?) {
        val uri = if (result != null) Uri.fromFile(result as File?) else null
        // The callback runs before the dialog is dismissed.
        callback(uri)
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
