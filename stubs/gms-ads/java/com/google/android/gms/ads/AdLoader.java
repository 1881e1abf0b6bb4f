// Stand-in for the Google Mobile Ads SDK's AdLoader. With no network and no ad service here it
// answers every request at once with a test native ad, as the SDK's test ad unit does.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Context context;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    AdLoader(Context context, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Test Ad: Native ad", "This is a test native ad.",
                    new ColorDrawable(Color.rgb(66, 133, 244)), "Install",
                    new MediaContent(new ColorDrawable(Color.rgb(15, 157, 88)))));
        }
    }

    public static class Builder {
        private final Context context;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(context, listener);
        }
    }
}
