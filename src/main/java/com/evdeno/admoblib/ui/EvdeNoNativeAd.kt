package com.evdeno.admoblib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.kawaiicute.hdwallpapers.R
import unnamed.AdEvent
import unnamed.NativeAdState

/**
 * Native ad view: lays out a UnifiedNativeAdView, loads an ad for the given unit and hands each
 * loaded ad to the listener to bind.
 */
class EvdeNoNativeAd(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val adView =
        LayoutInflater.from(context).inflate(R.layout.native_ad, this, false) as UnifiedNativeAdView
    private var animated = false

    init {
        addView(adView)
    }

    fun loadAd(adUnitId: String, listener: (AdEvent) -> Unit) {
        AdLoader.Builder(context, adUnitId)
            .forUnifiedNativeAd { ad ->
                listener(
                    AdEvent.Bound(
                        NativeAdState(
                            context, this, adView, ad, animated,
                            hasMedia = adView.findViewById<View>(R.id.ad_media) != null,
                            hasBody = adView.findViewById<View>(R.id.ad_body) != null,
                            hasIcon = adView.findViewById<View>(R.id.ad_app_icon) != null
                        )
                    )
                )
                // The container slides in with the first ad only
                animated = true
            }
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
