package unnamed;

import com.kawaiicute.hdwallpapers.R;

/**
 * The view ids of the offline ad layouts.
 */
public final class IdResourceIds {
    public static final int ad_parent_view = R.id.ad_parent_view;
    public static final int ad_media = R.id.ad_media;
    public static final int ad_app_icon = R.id.ad_app_icon;
    public static final int ad_headline = R.id.ad_headline;
    public static final int ad_body = R.id.ad_body;
    public static final int ad_call_to_action = R.id.ad_call_to_action;

    private IdResourceIds() {
    }
}
