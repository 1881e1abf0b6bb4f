package unnamed;

import com.kawaiicute.hdwallpapers.R;

public final class DrawableResourceIds {
    public static final int rounded_button_bg = R.drawable.rounded_button_bg;

    private DrawableResourceIds() {
    }
}
