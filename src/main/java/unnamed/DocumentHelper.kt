package unnamed

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

object DocumentHelper {
    /** The document file of a tree the user picked, or null when the system has no such tree. */
    @JvmStatic
    fun fromTreeUri(context: Context, treeUri: Uri): DocumentFile? = DocumentFile.fromTreeUri(context, treeUri)
}
