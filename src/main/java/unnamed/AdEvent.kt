package unnamed

import android.content.Context
import android.view.View
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/** What a native ad view tells its listener. */
sealed class AdEvent {
    /** An ad was loaded for the view; the listener binds it into adView. */
    class Bound(val state: NativeAdState) : AdEvent()
}

/**
 * A loaded ad and the views it goes into. animated tells whether the container has slid in
 * before; the has flags tell which optional asset views the layout holds.
 */
class NativeAdState(
    val context: Context,
    val adContainer: View,
    val adView: UnifiedNativeAdView,
    val unifiedNativeAd: UnifiedNativeAd,
    val animated: Boolean,
    val hasMedia: Boolean,
    val hasBody: Boolean,
    val hasIcon: Boolean
)
