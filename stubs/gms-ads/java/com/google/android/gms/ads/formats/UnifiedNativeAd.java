// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: the assets of one loaded native ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final Image icon;
    private final String callToAction;
    private final MediaContent mediaContent;
    private final VideoController videoController = new VideoController();

    /**
     * A public constructor; the SDK's UnifiedNativeAd is abstract and only the SDK creates it.
     */
    public UnifiedNativeAd(String headline, String body, Drawable icon, String callToAction, MediaContent mediaContent) {
        this.headline = headline;
        this.body = body;
        this.icon = icon == null ? null : new Image(icon);
        this.callToAction = callToAction;
        this.mediaContent = mediaContent;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public Image getIcon() {
        return icon;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * Always null in this stub; the SDK returns an AdChoicesInfo.
     */
    public Object getAdChoicesInfo() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
