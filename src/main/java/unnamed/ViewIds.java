package unnamed;

import com.kawaiicute.hdwallpapers.R;

/**
 * The view ids that the activities look up through their view caches.
 */
public final class ViewIds {
    public static final int drawerLayout = R.id.drawerLayout;
    public static final int navView = R.id.navView;
    public static final int tabLayout = R.id.tabLayout;
    public static final int viewPager = R.id.viewPager;
    public static final int recyclerView = R.id.recyclerView;
    public static final int toolbar_title = R.id.toolbar_title;

    private ViewIds() {
    }
}
