/*
 * Shows the wallpapers of one category in a three-column grid. onCreate reads the category passed
 * in the intent and finds the category with the same id in the JSON list stored under
 * key_category_list. That category's wallpapers go into a WallpaperAdapter. A click opens
 * DetailWallpaperActivity with the full list and the clicked position. Items that are not
 * WallpaperItem span a whole row. The toolbar rate action opens the store and is hidden once
 * key_rate_app is set in the shared preferences.
 */
package com.obsano.hdwallpapers.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsano.hdwallpapers.ui.detail.DetailWallpaperActivity;
import com.kawaiicute.hdwallpapers.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.CategoryItem;
import unnamed.CategoryTypeToken;
import unnamed.RateHelper;
import unnamed.SpacingItemDecoration;
import unnamed.WallpaperAdapter;
import unnamed.WallpaperItem;

public final class WallpapersActivity extends AppCompatActivity {
    /**
     * Views keyed by resource id, filled on demand by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    /**
     * Null until onCreate builds it. The span lookup reads its items on every layout pass.
     */
    public WallpaperAdapter adapter;

    // Opens the detail screen for the clicked position of the given list
    final class WallpaperClickHandler extends Lambda implements Function2 {
        /**
         * A two-argument function: the clicked position first, then the wallpaper list.
         */
        WallpaperClickHandler() {
            super(2);
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            // p1 must be a Number and p2 an ArrayList, or the casts throw ClassCastException. A
            // null list fails the parameter check.
            int intValue = ((Number) p1).intValue();
            final ArrayList list = (ArrayList) p2;
            Intrinsics.checkNotNullParameter(list, "list");
            Activity activity = WallpapersActivity.this;
            Intent intent = new Intent(activity, DetailWallpaperActivity.class);
            intent.putExtra("key_position", intValue);
            // The list is sent as a parcelable array list, so every element must be Parcelable.
            intent.putParcelableArrayListExtra("key_list_wallpaper", list);
            // Request code 100. onActivityResult only passes the result to the superclass.
            activity.startActivityForResult(intent, 100);
            return Unit.INSTANCE;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Null when the intent has no such extra. The title then shows nothing, and the search
        // below looks for a stored category whose id is null.
        CategoryItem categoryItem = (CategoryItem) getIntent().getParcelableExtra("key_category");
        TextView textView = (TextView) _$_findCachedViewById(R.id.toolbar_title);
        Intrinsics.checkNotNullExpressionValue(textView, "toolbar_title");
        textView.setText(categoryItem != null ? categoryItem.name : null);
        if (this.adapter == null) {
            WallpaperClickHandler handler = new WallpaperClickHandler();
            WallpaperAdapter newAdapter = this.adapter = new WallpaperAdapter(handler);
            SharedPreferences sharedPreferences = getSharedPreferences("app_saf_demo", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…o\", Context.MODE_PRIVATE)");
            // A missing key gives the empty default and so an empty list. The search below then
            // finds nothing and throws.
            String string = sharedPreferences.getString("key_category_list", "");
            Iterable iterable;
            if (string != null && string.length() == 0) {
                iterable = EmptyList.INSTANCE;
            } else {
                // The type from CategoryTypeToken tells Gson which list to build. The elements are
                // then read as CategoryItem.
                Type type = new CategoryTypeToken().getType();
                Object fromJson = new Gson().fromJson(string, type);
                Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson<ArrayLis…ategory>>(jsonData, type)");
                iterable = (List) fromJson;
            }
            // Find the stored category that matches the one passed in the intent
            Iterator it = iterable.iterator();
            CategoryItem storedCategory;
            // Stops at the first stored category whose id equals the intent's id. For stored ids
            // a, b, c and an intent id of b, two items are read. With no match,
            // NoSuchElementException ends onCreate.
            do {
                if (!it.hasNext()) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                storedCategory = (CategoryItem) it.next();
            } while (!Intrinsics.areEqual(storedCategory.id, categoryItem != null ? categoryItem.id : null));
            // The wallpapers come from the stored category, not from the copy passed in the
            // intent.
            newAdapter.setItems(storedCategory.wallpapers);
        }
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        WallpaperAdapter wallpaperAdapter = this.adapter;
        if (wallpaperAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView.setAdapter(wallpaperAdapter);
        // Three spans per row, laid out vertically and not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // Wallpapers take one column, any other item spans the whole row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                WallpaperAdapter currentAdapter = WallpapersActivity.this.adapter;
                if (currentAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Reads adapter.items at the given position, so the adapter's list and the grid
                // must stay in step. For example, a non-wallpaper item at position 0 takes 3 spans
                // and a wallpaper at position 1 takes 1.
                return !(currentAdapter.items.get(i) instanceof WallpaperItem) ? 3 : 1;
            }
        });
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recyclerView");
        recyclerView2.setLayoutManager(gridLayoutManager);
        RecyclerView recyclerView3 = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        Resources resources = getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // Converts 3dp to pixels for the screen density. For example, a density of 2.0 gives 6.0,
        // which rounds to 6.
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, resources.getDisplayMetrics());
        if (Float.isNaN(applyDimension)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // The decoration's column count of 3 matches the grid's span count, and the gap is the
        // rounded pixel value.
        recyclerView3.addItemDecoration(new SpacingItemDecoration(3, Math.round(applyDimension), true));
    }

    /**
     * Same rule as MainActivity: the rate item is hidden once key_rate_app is true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.wallpapers_menu, menu);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the rate action is handled here; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != R.id.action_rate) {
            return super.onOptionsItemSelected(item);
        }
        RateHelper.openStore(this);
        return true;
    }

    /**
     * Same per-instance view cache as in MainActivity. A null result is looked up again on the
     * next call.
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
