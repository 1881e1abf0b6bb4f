package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

/** Logs each saved image once the media scanner has indexed it. */
class MediaScanListener private constructor() : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.i("ExternalStorage", "Scanned $path -> uri=$uri")
    }

    companion object {
        @JvmField
        val INSTANCE = MediaScanListener()
    }
}
