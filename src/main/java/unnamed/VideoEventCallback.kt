package unnamed

import android.util.Log
import com.google.android.gms.ads.VideoController

/** Follows the video of a native ad that has one. */
class VideoEventCallback : VideoController.VideoLifecycleCallbacks() {
    override fun onVideoEnd() {
        Log.d("NativeAd", "Video playback has ended")
        super.onVideoEnd()
    }
}
