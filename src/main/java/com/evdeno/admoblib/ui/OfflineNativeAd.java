/*
 * Builds a fixed promotional card from XML. The constructor inflates offline_native_ad into
 * itself, reads styled attributes for images, texts, colors, button shape and target URL, and
 * pushes them into the child views. Child lookups go through findCachedViewById, whose lazily
 * created map lets repeated lookups of a found id skip findViewById. Clicking the call-to-action
 * button hands the URL to AppUrlClickListener, and a missing URL attribute aborts construction
 * with AppUrlRequiredException.
 */
package com.evdeno.admoblib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.kawaiicute.hdwallpapers.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

import unnamed.AppUrlRequiredException;

public final class OfflineNativeAd extends LinearLayout {

    // Views already looked up, keyed by id
    public HashMap viewCache;

    public OfflineNativeAd(Context context, AttributeSet attrs) throws AppUrlRequiredException {
        super(context, attrs);
        // Inflation must come first, because the child views that findCachedViewById searches
        // exist only once the layout is attached to this.
        inflate(context, R.layout.offline_native_ad, this);


        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.OfflineNativeAd, 0, 0);


        // Unset colors fall back to white and the button background to rounded_button_bg; is_body
        // defaults to true, so the body shows unless turned off.
        int buttonResId = attributes.getResourceId(R.styleable.OfflineNativeAd_button_shape, R.drawable.rounded_button_bg);
        int btnTxtColor = attributes.getColor(R.styleable.OfflineNativeAd_button_text_color, Color.WHITE);
        int headlineTxtColor = attributes.getColor(R.styleable.OfflineNativeAd_headline_text_color, Color.WHITE);
        int bodyTxtColor = attributes.getColor(R.styleable.OfflineNativeAd_body_text_color, Color.WHITE);
        boolean isBody = attributes.getBoolean(R.styleable.OfflineNativeAd_is_body, true);

        String headline = attributes.getString(R.styleable.OfflineNativeAd_ad_title);
        String body = attributes.getString(R.styleable.OfflineNativeAd_ad_body);
        String buttonText = attributes.getString(R.styleable.OfflineNativeAd_ad_button_text);

        // Missing icon or feature attributes give resource id 0.
        int icon = attributes.getResourceId(R.styleable.OfflineNativeAd_ad_icon, 0);
        int feature = attributes.getResourceId(R.styleable.OfflineNativeAd_ad_feature_src, 0);
        String appUrl = attributes.getString(R.styleable.OfflineNativeAd_ad_app_url);
        // The array is recycled before throwing so the early exit still releases it; title, body
        // and button text are not checked and may be null.
        if (appUrl == null) {
            attributes.recycle();
            throw new AppUrlRequiredException();
        }


        ((ImageView) findCachedViewById(R.id.ad_media)).setImageResource(feature);
        ((RoundedImageView) findCachedViewById(R.id.ad_app_icon)).setImageResource(icon);


        ((Button) findCachedViewById(R.id.ad_call_to_action)).setBackgroundResource(buttonResId);
        ((Button) findCachedViewById(R.id.ad_call_to_action)).setTextColor(btnTxtColor);
        ((Button) findCachedViewById(R.id.ad_call_to_action)).setText(buttonText);

        ((TextView) findCachedViewById(R.id.ad_headline)).setTextColor(headlineTxtColor);
        ((TextView) findCachedViewById(R.id.ad_headline)).setText(headline);

        ((TextView) findCachedViewById(R.id.ad_body)).setVisibility(isBody ? View.VISIBLE : View.GONE);
        ((TextView) findCachedViewById(R.id.ad_body)).setTextColor(bodyTxtColor);
        ((TextView) findCachedViewById(R.id.ad_body)).setText(body);

        ((Button) findCachedViewById(R.id.ad_call_to_action)).setOnClickListener(new AppUrlClickListener(appUrl, context));

        // The card height is forced to the _100sdp dimension in pixels, replacing whatever height
        // the layout file sets.
        int pixels = getResources().getDimensionPixelSize(R.dimen._100sdp);

        // The layout params come from the inflated card, which already sits in this view's
        // hierarchy.
        ViewGroup.LayoutParams layoutParams = ((CardView) findCachedViewById(R.id.ad_parent_view)).getLayoutParams();
        layoutParams.height = pixels;
        ((CardView) findCachedViewById(R.id.ad_parent_view)).setLayoutParams(layoutParams);

        invalidate();

        // Recycled last, after every attribute value has been read; the TypedArray must not be
        // touched afterwards.
        attributes.recycle();

    }

    /**
     * Checks the cache first and falls back to findViewById, storing the result; a null result is
     * stored too, but since get then returns null the next call searches again.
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
