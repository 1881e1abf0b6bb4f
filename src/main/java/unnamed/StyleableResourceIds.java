package unnamed;

import com.kawaiicute.hdwallpapers.R;

/**
 * The attribute sets of the offline ad views and each attribute's index in them.
 */
public final class StyleableResourceIds {
    public static final int[] OfflineNativeAd = R.styleable.OfflineNativeAd;
    public static final int OfflineNativeAd_ad_app_url = R.styleable.OfflineNativeAd_ad_app_url;
    public static final int OfflineNativeAd_ad_title = R.styleable.OfflineNativeAd_ad_title;
    public static final int OfflineNativeAd_ad_body = R.styleable.OfflineNativeAd_ad_body;
    public static final int OfflineNativeAd_ad_button_text = R.styleable.OfflineNativeAd_ad_button_text;
    public static final int OfflineNativeAd_ad_icon = R.styleable.OfflineNativeAd_ad_icon;
    public static final int OfflineNativeAd_button_shape = R.styleable.OfflineNativeAd_button_shape;
    public static final int OfflineNativeAd_button_text_color = R.styleable.OfflineNativeAd_button_text_color;
    public static final int OfflineNativeAd_headline_text_color = R.styleable.OfflineNativeAd_headline_text_color;
    public static final int OfflineNativeAd_body_text_color = R.styleable.OfflineNativeAd_body_text_color;
    public static final int OfflineNativeAd_is_body = R.styleable.OfflineNativeAd_is_body;
    public static final int OfflineNativeAd_ad_feature_src = R.styleable.OfflineNativeAd_ad_feature_src;
    public static final int[] OfflineNativeBannerAd = R.styleable.OfflineNativeBannerAd;
    public static final int OfflineNativeBannerAd_ad_app_url = R.styleable.OfflineNativeBannerAd_ad_app_url;
    public static final int OfflineNativeBannerAd_ad_title = R.styleable.OfflineNativeBannerAd_ad_title;
    public static final int OfflineNativeBannerAd_ad_body = R.styleable.OfflineNativeBannerAd_ad_body;
    public static final int OfflineNativeBannerAd_ad_button_text = R.styleable.OfflineNativeBannerAd_ad_button_text;
    public static final int OfflineNativeBannerAd_ad_icon = R.styleable.OfflineNativeBannerAd_ad_icon;
    public static final int OfflineNativeBannerAd_button_shape = R.styleable.OfflineNativeBannerAd_button_shape;
    public static final int OfflineNativeBannerAd_button_text_color = R.styleable.OfflineNativeBannerAd_button_text_color;
    public static final int OfflineNativeBannerAd_headline_text_color = R.styleable.OfflineNativeBannerAd_headline_text_color;
    public static final int OfflineNativeBannerAd_body_text_color = R.styleable.OfflineNativeBannerAd_body_text_color;
    public static final int OfflineNativeBannerAd_is_body = R.styleable.OfflineNativeBannerAd_is_body;

    private StyleableResourceIds() {
    }
}
