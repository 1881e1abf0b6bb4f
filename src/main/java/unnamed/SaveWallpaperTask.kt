package unnamed

import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import com.kawaiicute.hdwallpapers.R
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the image at the first argument and sets it as the wallpaper. It then stores a PNG in
 * the document tree kept by ServerConfig and shares that document.
 */
@Suppress("DEPRECATION")
class SaveWallpaperTask(context: Context) : AsyncTask<String, Void, Uri?>() {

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

    override fun doInBackground(vararg strArr: String): Uri? {
        val url = strArr[0]

        var conn: HttpURLConnection? = null
        var outputStream: OutputStream? = null
        // Any failure gives null, so sharing is skipped. Causes include a failed download, an
        // undecodable image, a failed setBitmap, a collected Context, no stored tree, a null tree,
        // a failed createFile or a null stream.
        return try {
            val imageUrl = URL(url)
            conn = imageUrl.openConnection() as HttpURLConnection
            conn.doInput = true

            conn.connect()

            val inputStream = conn.inputStream
            val bitmap: Bitmap = inputStream.use { BitmapFactory.decodeStream(it) } ?: return null

            // Applies the image to both the home and the lock screen where supported
            val wallpaperManager = WallpaperManager.getInstance(contextRef.get())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
            } else {
                wallpaperManager.setBitmap(bitmap)
            }

            val mContext = contextRef.get()!!

            // Stores a copy in the configured document tree and makes it visible to the media scanner
            val uri = ServerConfig.getTreeUri()?.toUri()
            val pickedDir = DocumentFile.fromTreeUri(mContext, uri!!)

            // A new document is requested on every call.
            val file = pickedDir?.createFile("image/*", "shared_image.png")
            val fileUri = file?.uri

            outputStream = mContext.contentResolver.openOutputStream(fileUri!!, "w")
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream!!)
            outputStream.flush()
            outputStream.close()

            MediaScannerConnection.scanFile(
                contextRef.get(),
                arrayOf(fileUri.toString()),
                null,
                MediaScanListener.INSTANCE
            )

            fileUri
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Closes the stream if compress threw before the close above; errors here are only
            // logged.
            try {
                outputStream?.flush()
                outputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            conn?.disconnect()
        }
    }

    /**
     * A null Uri only dismisses the dialog.
     */
    override fun onPostExecute(uri: Uri?) {
        progressDialog?.dismiss()
        uri?.let {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

            try {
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
