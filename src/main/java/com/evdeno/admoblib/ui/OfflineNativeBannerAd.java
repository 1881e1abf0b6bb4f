/*
 * Builds a compact promotional banner from XML. The constructor inflates offline_native_banner_ad
 * into itself, reads styled attributes for the icon, texts, colors, button shape and target URL,
 * then applies them to the child views found through findCachedViewById. Unlike the larger card it
 * has no feature image and keeps the layout's own height. The call-to-action button opens the URL
 * through BannerAppUrlClickListener, and a missing URL stops construction with
 * AppUrlRequiredException.
 */
package com.evdeno.admoblib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kawaiicute.hdwallpapers.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

import unnamed.AppUrlRequiredException;

public final class OfflineNativeBannerAd extends LinearLayout {

    // Views already looked up, keyed by id
    public HashMap viewCache;

    public OfflineNativeBannerAd(Context context, AttributeSet attrs) throws AppUrlRequiredException {
        super(context, attrs);
        // The layout is inflated before any lookup, since the children only exist after it is
        // attached to this.
        inflate(context, R.layout.offline_native_banner_ad, this);


        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.OfflineNativeBannerAd, 0, 0);


        // Colors default to white and the button background to rounded_button_bg when the
        // attributes are absent.
        int buttonResId = attributes.getResourceId(R.styleable.OfflineNativeBannerAd_button_shape, R.drawable.rounded_button_bg);
        int btnTxtColor = attributes.getColor(R.styleable.OfflineNativeBannerAd_button_text_color, Color.WHITE);
        int headlineTxtColor = attributes.getColor(R.styleable.OfflineNativeBannerAd_headline_text_color, Color.WHITE);
        int bodyTxtColor = attributes.getColor(R.styleable.OfflineNativeBannerAd_body_text_color, Color.WHITE);

        // Defaults to true, so the body text is visible unless is_body is set false, which removes
        // it from layout with GONE.
        boolean isBody = attributes.getBoolean(R.styleable.OfflineNativeBannerAd_is_body, true);

        String headline = attributes.getString(R.styleable.OfflineNativeBannerAd_ad_title);
        String body = attributes.getString(R.styleable.OfflineNativeBannerAd_ad_body);
        String buttonText = attributes.getString(R.styleable.OfflineNativeBannerAd_ad_button_text);

        int icon = attributes.getResourceId(R.styleable.OfflineNativeBannerAd_ad_icon, 0);


        // Only the URL is required; a null here means the attribute was not set.
        String appUrl = attributes.getString(R.styleable.OfflineNativeBannerAd_ad_app_url);
        if (appUrl == null) {
            // Recycle before throwing so the TypedArray is released even when construction fails.
            attributes.recycle();
            throw new AppUrlRequiredException();
        }


        ((RoundedImageView) findCachedViewById(R.id.ad_app_icon)).setImageResource(icon);


        ((Button) findCachedViewById(R.id.ad_call_to_action)).setBackgroundResource(buttonResId);
        ((Button) findCachedViewById(R.id.ad_call_to_action)).setTextColor(btnTxtColor);
        ((Button) findCachedViewById(R.id.ad_call_to_action)).setText(buttonText);

        ((TextView) findCachedViewById(R.id.ad_headline)).setTextColor(headlineTxtColor);
        ((TextView) findCachedViewById(R.id.ad_headline)).setText(headline);

        ((TextView) findCachedViewById(R.id.ad_body)).setVisibility(isBody ? View.VISIBLE : View.GONE);
        ((TextView) findCachedViewById(R.id.ad_body)).setTextColor(bodyTxtColor);
        ((TextView) findCachedViewById(R.id.ad_body)).setText(body);

        ((Button) findCachedViewById(R.id.ad_call_to_action)).setOnClickListener(new BannerAppUrlClickListener(appUrl, context));


        invalidate();

        // Done after all reads, because values cannot be taken from a recycled TypedArray.
        attributes.recycle();

    }

    /**
     * Returns the cached view when present, otherwise searches with findViewById and caches the
     * result; a missing id caches null and is searched again on every call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
