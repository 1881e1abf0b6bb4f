package unnamed

import android.app.Activity
import android.net.Uri
import android.widget.Toast
import com.kawaiicute.hdwallpapers.R
import com.obsano.hdwallpapers.ui.detail.DetailWallpaperActivity

/** What the detail screen does once an action has finished. */
interface ActionCallback {
    fun onComplete()
}

object ActionHelper {
    /** Runs the callback on the activity's main thread. */
    @JvmStatic
    fun perform(activity: Activity, callback: ActionCallback) {
        activity.runOnUiThread { callback.onComplete() }
    }
}

class WallpaperAppliedAction(private val activity: Activity) : ActionCallback {
    override fun onComplete() {
        Toast.makeText(activity, activity.getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show()
    }
}

class SaveDoneAction(private val activity: Activity) : ActionCallback {
    override fun onComplete() {
        Toast.makeText(activity, activity.getString(R.string.saved_success), Toast.LENGTH_SHORT).show()
    }
}

/** Offers the saved document to set as the lock screen. */
class LockScreenUriAction(private val activity: DetailWallpaperActivity, private val uri: Uri?) : ActionCallback {
    override fun onComplete() = activity.openSetAsChooser(uri)
}

/** Offers the saved file to set as the lock screen. */
class LockScreenFileAction(private val activity: DetailWallpaperActivity, private val uri: Uri?) : ActionCallback {
    override fun onComplete() = activity.openSetAsChooser(uri)
}

/** The end of a save: saved_fail when nothing was saved, else the finished-save toast. */
class SaveFileCallback(private val activity: Activity) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        if (uri == null) {
            Toast.makeText(activity.applicationContext, activity.getString(R.string.saved_fail), Toast.LENGTH_SHORT).show()
        } else {
            ActionHelper.perform(activity, SaveDoneAction(activity))
        }
    }
}
