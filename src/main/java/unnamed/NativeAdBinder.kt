/*
 * Binds a loaded native ad into a list row when it receives an AdEvent.Bound event, and ignores
 * every other AdEvent. It reads the ad, its view and some layout flags from the event's state. It
 * then registers and fills the headline, call-to-action and optional media, body and icon views
 * before attaching the ad, and hooks video callbacks. Finally it stops the row's shimmer
 * placeholder and shows the ad view in its place.
 */
package unnamed

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.formats.AdChoicesView
import com.google.android.gms.ads.formats.MediaView
import com.kawaiicute.hdwallpapers.R
import com.evdeno.admoblib.ui.EvdeNoNativeAd
import com.makeramen.roundedimageview.RoundedImageView

class NativeAdBinder(
    private val holder: WallpaperAdapter.AdViewHolder
) : Function1<AdEvent, Unit> {
    /**
     * Being a Function1, an instance can be passed wherever an (AdEvent) -> Unit listener is
     * expected.
     */
    override fun invoke(event: AdEvent) {
        if (event !is AdEvent.Bound) return

        val state = event.state

        // The slide-down animation plays on every bind while state.animated is false, because this
        // method never sets that flag.
        if (!state.animated) {
            val adContainer = state.adContainer
            AnimationUtils.loadAnimation(state.context, R.anim.slide_down)?.run {
                reset()
                adContainer.clearAnimation()
                adContainer.startAnimation(this)
            }
        }

        val adView = state.adView
        val unifiedNativeAd = state.unifiedNativeAd

        if (state.hasMedia) {
            // The cast throws if the view with id ad_media is not a MediaView.
            adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
            adView.mediaView.setMediaContent(unifiedNativeAd.mediaContent)
            adView.mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY)
        }

        adView.headlineView = adView.findViewById(R.id.ad_headline)

        if (state.hasBody) {
            adView.bodyView = adView.findViewById(R.id.ad_body)
            if (unifiedNativeAd.body == null) {
                // INVISIBLE keeps the body's space in the layout, so a missing body doesn't shift
                // the rows below it, unlike the icon, which uses GONE.
                adView.bodyView.visibility = View.INVISIBLE
            } else {
                adView.bodyView.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = unifiedNativeAd.body
            }
        }

        if (state.hasIcon) {
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            if (unifiedNativeAd.icon == null) {
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as RoundedImageView)
                    .setImageDrawable(unifiedNativeAd.icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            }
        }

        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        (adView.headlineView as TextView).text = unifiedNativeAd.headline

        if (unifiedNativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.GONE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = unifiedNativeAd.callToAction
        }

        if (unifiedNativeAd.adChoicesInfo != null) {
            // An AdChoicesView is only attached when the ad carries AdChoices info.
            adView.setAdChoicesView(AdChoicesView(adView.context))
        }

        // This runs after every asset view has been assigned, so the ad is attached to views that
        // are already registered and filled.
        adView.setNativeAd(unifiedNativeAd)

        val videoController = unifiedNativeAd.videoController
        // Callbacks are only installed for ads that actually contain video.
        if (videoController.hasVideoContent()) {
            videoController.videoLifecycleCallbacks = VideoEventCallback()
        }

        // Swap the loading placeholder for the populated ad
        holder.itemView.findViewById<ShimmerFrameLayout>(
            R.id.shimmerViewContainer
        ).stopShimmer()
        // The ad is made visible before the placeholder is hidden, so the row is not left empty
        // between the two steps.
        holder.itemView.findViewById<EvdeNoNativeAd>(R.id.mAd1).visibility =
            View.VISIBLE
        holder.itemView.findViewById<ShimmerFrameLayout>(
            R.id.shimmerViewContainer
        ).visibility = View.GONE
    }
}
