package unnamed;

import com.kawaiicute.hdwallpapers.R;

public final class LayoutResourceIds {
    public static final int offline_native_ad = R.layout.offline_native_ad;
    public static final int offline_native_banner_ad = R.layout.offline_native_banner_ad;

    private LayoutResourceIds() {
    }
}
