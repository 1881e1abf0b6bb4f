/*
 * Downloads the image at the first argument on a background thread, sets it as the wallpaper, and
 * saves it as a PNG in the app cache. It then shares the file through a FileProvider content URI.
 * onPreExecute creates the progress dialog that onPostExecute dismisses, so both rely on the same
 * field. The Context is held weakly and read afresh at each use, so any step may see it as null. A
 * null result from the background step means nothing is shared.
 */
package unnamed

import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import com.kawaiicute.hdwallpapers.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

@Suppress("DEPRECATION")
class ShareImageTask(context: Context) : AsyncTask<String, Void, Uri?>() {

    /**
     * The weak reference keeps this task from holding the Context alive.
     */
    private val contextRef: WeakReference<Context?> = WeakReference(context)
    private var progressDialog: ProgressDialog? = null

    override fun onPreExecute() {
        super.onPreExecute()
        progressDialog = ProgressDialog(contextRef.get())
        progressDialog?.setMessage(contextRef.get()?.resources?.getString(R.string.please_wait))
        progressDialog?.isIndeterminate = false
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    /**
     * Only strArr[0] is read, and any further arguments are ignored.
     */
    override fun doInBackground(vararg strArr: String): Uri? {
        val url = strArr[0]

        var conn: HttpURLConnection? = null
        try {
            val imageUrl = URL(url)
            conn = imageUrl.openConnection() as HttpURLConnection
            conn.doInput = true

            conn.connect()

            val inputStream = conn.inputStream
            // If the stream cannot be decoded, nothing is set or shared.
            val bitmap: Bitmap = inputStream.use { BitmapFactory.decodeStream(it) } ?: return null

            // Applies the image to both the home and the lock screen where supported
            val wallpaperManager = WallpaperManager.getInstance(contextRef.get())
            // On API 24 and newer, the home and lock screens are set with two separate calls, each
            // with its own flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
            } else {
                // Older releases have only the single-target call.
                wallpaperManager.setBitmap(bitmap)
            }

            val shareImageSubFolder = File(contextRef.get()?.cacheDir, "images")
            // The return value of mkdirs is ignored, because it is false when the folder already
            // exists.
            shareImageSubFolder.mkdirs()
            // The fixed name means each run overwrites the previous shared image.
            val file = File(shareImageSubFolder, "shared_image.png")

            // use closes the stream even if compress or flush throws.
            FileOutputStream(file).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
                fileOutputStream.flush()
            }

            contextRef.get()?.let {
                // The authority is the package name plus ".fileprovider", so for a package
                // com.example.app it is com.example.app.fileprovider. It must match a provider
                // that exposes the cache images folder.
                return FileProvider.getUriForFile(
                    it,
                    contextRef.get()?.packageName + ".fileprovider",
                    file
                )
            }

        } catch (e: IOException) {
            // A failed download, wallpaper change or write returns null, and then no share sheet
            // opens.
            Log.d(TAG, "IOException while trying to write file for sharing: " + e.message)
        } finally {
            conn?.disconnect()
        }

        // This is reached after a caught IOException or when the Context has been collected.
        return null
    }

    override fun onPostExecute(uri: Uri?) {
        // The dialog is dismissed whether or not there is a URI to share.
        progressDialog?.dismiss()
        uri?.let {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

            try {
                // A missing chooser target is caught and only logged.
                contextRef.get()?.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Share Image"
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }
        }
    }
}
