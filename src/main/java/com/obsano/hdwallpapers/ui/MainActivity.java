/*
 * Main screen: a toolbar, a navigation drawer and tabs over a ViewPager whose pages come from a
 * TabPagerAdapter built from the tab_titles array. A drawer or toolbar choice does one of these:
 * switches the pager page, opens the store, the privacy policy or a more-apps link, starts a share
 * or feedback-email chooser, or finishes the activity. Every drawer choice then closes the drawer.
 * The key_rate_app flag in the app_saf_demo preferences is set by RateDialogListener. It decides
 * whether back shows a rating dialog and whether the toolbar rate item is visible. Views are
 * looked up through a per-activity HashMap cache.
 */
package com.obsano.hdwallpapers.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obsano.hdwallpapers.models.AppDatabase;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.kawaiicute.hdwallpapers.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import unnamed.RateHelper;
import unnamed.TabPagerAdapter;

public final class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Views keyed by resource id. The map is created on the first lookup in _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    /**
     * Set in onCreate before the pager uses it. The null check there throws the
     * uninitialized-property exception if it is ever missing.
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * Maps each drawer item to an action. Favorite goes to page 1, recent to page 2 and about to
     * page 4; these indexes follow the order of the pages TabPagerAdapter builds from tab_titles.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        Intrinsics.checkNotNullParameter(item, "item");
        switch (item.getItemId()) {
            case R.id.nav_about:
                ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.viewPager);
                Intrinsics.checkNotNullExpressionValue(viewPager, "viewPager");
                viewPager.setCurrentItem(4);
                break;
            case R.id.nav_contact_us:
                // The subject format takes one placeholder, filled with the app name. For example,
                // a format of "%s Feedback" with an app name of Walls yields "Walls Feedback".
                String string = getString(R.string.subject_feedback_email);
                Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.str…g.subject_feedback_email)");
                Object[] formatArgs = new Object[1];
                formatArgs[0] = getString(R.string.app_name);
                String subject = String.format(string, Arrays.copyOf(formatArgs, 1));
                Intrinsics.checkNotNullExpressionValue(subject, "java.lang.String.format(format, *args)");
                String[] recipients = new String[1];
                recipients[0] = getString(R.string.contact_email);
                ShareCompat.IntentBuilder emailBuilder = ShareCompat.IntentBuilder.from(this);
                Intrinsics.checkNotNullExpressionValue(emailBuilder, "ShareCompat.IntentBuilder.from(activity)");
                // The message/rfc822 type limits the chooser to apps that handle email messages.
                emailBuilder.getIntent().setType("message/rfc822");
                // setEmailTo drops any pending recipients, so these are the only ones used
                emailBuilder.setEmailTo(recipients);
                emailBuilder.getIntent().putExtra("android.intent.extra.SUBJECT", subject);
                emailBuilder.startChooser();
                break;
            case R.id.nav_exit:
                finish();
                break;
            case R.id.nav_favorite:
                ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(R.id.viewPager);
                Intrinsics.checkNotNullExpressionValue(viewPager2, "viewPager");
                viewPager2.setCurrentItem(1);
                break;
            case R.id.nav_privacy_policy:
                // Opens the privacy policy URL from resources in whatever app handles VIEW for it.
                // If no app can handle it, startActivity throws ActivityNotFoundException.
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(getString(R.string.privacy_policy_url)));
                startActivity(intent);
                break;
            case R.id.nav_rate_app:
                RateHelper.openStore(this);
                break;
            case R.id.nav_recent_wallpapers:
                ViewPager viewPager3 = (ViewPager) _$_findCachedViewById(R.id.viewPager);
                Intrinsics.checkNotNullExpressionValue(viewPager3, "viewPager");
                viewPager3.setCurrentItem(2);
                break;
            case R.id.nav_share_app:
                ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(this);
                Intrinsics.checkNotNullExpressionValue(shareBuilder, "ShareCompat.IntentBuilder.from(activity)");
                shareBuilder.getIntent().setType("text/plain");
                String appName = getString(R.string.app_name);
                shareBuilder.getIntent().putExtra("android.intent.extra.SUBJECT", appName);
                // The shared text links to this app's own store page through its package name.
                String text = "Check this out!\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                shareBuilder.getIntent().putExtra("android.intent.extra.TEXT", (CharSequence) text);
                shareBuilder.startChooser();
                break;
            // An unknown id does nothing here but still reaches the drawer close below.
            default:
                break;
        }
        // Every item, exit included, then closes the start-edge drawer.
        // A layout without a start drawer makes this throw.
        DrawerLayout drawerLayout = (DrawerLayout) _$_findCachedViewById(R.id.drawerLayout);
        drawerLayout.closeDrawer(GravityCompat.START, true);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same preferences file and key as onCreateOptionsMenu and RateDialogListener. The flag
        // defaults to false, so until the user rates, back shows the dialog.
        SharedPreferences sharedPreferences = getSharedPreferences("app_saf_demo", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…o\", Context.MODE_PRIVATE)");
        String key = "key_rate_app";
        // Ask for a rating until the user has rated; afterwards back works as usual
        if (!sharedPreferences.getBoolean(key, false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_star);
            String string = getString(R.string.title_rate_dialog);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.title_rate_dialog)");
            Object[] formatArgs = new Object[1];
            formatArgs[0] = getString(R.string.short_app_name);
            String title = String.format(string, Arrays.copyOf(formatArgs, 1));
            Intrinsics.checkNotNullExpressionValue(title, "java.lang.String.format(format, *args)");
            builder.setTitle(title);
            builder.setMessage(R.string.msg_rate_dialog);
            // Both buttons use RateDialogListener and differ only in the action code passed here,
            // 0 for rating and 1 for exit.
            RateDialogListener rateListener = new RateDialogListener(0, this);
            builder.setPositiveButton(R.string.rate_app, rateListener);
            RateDialogListener exitListener = new RateDialogListener(1, this);
            builder.setNegativeButton(R.string.exit, exitListener);
            builder.create().show();
        } else {
            // Once the user has rated, back is handed to the dispatcher. With no callback
            // registered, it falls back to the platform's default back behaviour.
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Builds the UI in this order: toolbar as action bar, drawer listener, pager adapter, and then
     * tabs linked to the pager, so that tab labels come from the adapter.
     */
    @Override
    public void onCreate(Bundle param1) {
        super.onCreate(param1);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation button arrives as android.R.id.home in onOptionsItemSelected,
        // which opens the drawer.
        toolbar.setNavigationIcon(R.mipmap.ic_menu_white);
        ((NavigationView) _$_findCachedViewById(R.id.navView)).setNavigationItemSelectedListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        String[] tabTitles = getResources().getStringArray(R.array.tab_titles);
        Intrinsics.checkNotNullExpressionValue(tabTitles, "resources.getStringArray(R.array.tab_titles)");
        int length = tabTitles.length;
        List titleList;
        // Copies the titles into a list. Zero titles give an empty list, one title gives a
        // single-element list, and more give an ArrayList copy; for example, three titles give a
        // three-element ArrayList.
        if (length != 0) {
            if (length != 1) {
                List titlesView = Arrays.asList(tabTitles);
                titleList = new ArrayList<>(titlesView);
            } else {
                titleList = Collections.singletonList(tabTitles[0]);
                Intrinsics.checkNotNullExpressionValue(titleList, "java.util.Collections.singletonList(element)");
            }
        } else {
            titleList = EmptyList.INSTANCE;
        }
        this.pagerAdapter = new TabPagerAdapter(fragmentManager, titleList);
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.viewPager);
        Intrinsics.checkNotNullExpressionValue(viewPager, "viewPager");
        TabPagerAdapter tabPagerAdapter = this.pagerAdapter;
        if (tabPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
            throw null;
        }
        viewPager.setAdapter(tabPagerAdapter);
        ((TabLayout) _$_findCachedViewById(R.id.tabLayout)).setupWithViewPager((ViewPager) _$_findCachedViewById(R.id.viewPager));
    }

    /**
     * Hides the toolbar rate action once key_rate_app is true. The flag is read only when this
     * method runs, so a rating given later takes effect the next time the menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SharedPreferences sharedPreferences = getSharedPreferences("app_saf_demo", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…o\", Context.MODE_PRIVATE)");
        String key = "key_rate_app";
        if (sharedPreferences.getBoolean(key, false)) {
            MenuItem findItem = menu.findItem(R.id.action_rate);
            Intrinsics.checkNotNullExpressionValue(findItem, "menu.findItem(R.id.action_rate)");
            findItem.setVisible(false);
        }
        return true;
    }

    /**
     * Clears the cached database, so the next AppDatabase.getDatabase call builds a new instance.
     */
    @Override
    public void onDestroy() {
        AppDatabase.instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        switch (item.getItemId()) {
            // The toolbar navigation button opens the start-edge drawer.
            case android.R.id.home:
                DrawerLayout drawerLayout = (DrawerLayout) _$_findCachedViewById(R.id.drawerLayout);
                drawerLayout.openDrawer(GravityCompat.START, true);
                return true;
            case R.id.action_more_app:
                // Opens the more-apps link from resources in whatever app handles VIEW for it.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.play_more_apps))));
                return true;
            case R.id.action_rate:
                RateHelper.openStore(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only delegates to the superclass, which still passes results on to fragments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each time the screen returns, every drawer item is unchecked, so no item stays highlighted
     * after its action.
     */
    @Override
    public void onResume() {
        super.onResume();
        NavigationView navView = (NavigationView) _$_findCachedViewById(R.id.navView);
        Intrinsics.checkNotNullExpressionValue(navView, "navView");
        Menu menu = navView.getMenu();
        Intrinsics.checkNotNullExpressionValue(menu, "navView.menu");
        int length = menu.size();
        for (int i = 0; i < length; i++) {
            MenuItem menuItem = menu.getItem(i);
            Intrinsics.checkNotNullExpressionValue(menuItem, "menu.getItem(i)");
            menuItem.setChecked(false);
        }
    }

    /**
     * Looks a view up once by id and caches it. A lookup that finds nothing stores null, so the
     * next call tries findViewById again. The cache lasts only as long as this activity instance.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
}
