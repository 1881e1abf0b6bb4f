/*
 * Extension properties that give an Activity typed access to the views of the detail layout. Each
 * read calls findViewById again, so nothing is cached, and a read whose id is not found in the
 * current content view throws instead of returning null, because the declared types are non-null.
 */
package kotlinx.android.synthetic.main.activity_detail

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.kawaiicute.hdwallpapers.R

// The views of layout activity_detail, each found by its id in the activity's content.

val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
/**
 * FabExpandMenu finds its main button, fabMain, inside this group.
 */
val Activity.fabMenu: LinearLayout get() = findViewById(R.id.fabMenu)
/**
 * Each fab property below pairs with the lab TextView of the same suffix.
 */
val Activity.fabSetAsWallpaper: FloatingActionButton get() = findViewById(R.id.fabSetAsWallpaper)
val Activity.labSetAsWallpaper: TextView get() = findViewById(R.id.labSetAsWallpaper)
val Activity.fabSetAsLockScreen: FloatingActionButton get() = findViewById(R.id.fabSetAsLockScreen)
val Activity.labSetAsLockScreen: TextView get() = findViewById(R.id.labSetAsLockScreen)
val Activity.fabShare: FloatingActionButton get() = findViewById(R.id.fabShare)
val Activity.labShare: TextView get() = findViewById(R.id.labShare)
val Activity.fabSave: FloatingActionButton get() = findViewById(R.id.fabSave)
val Activity.labSave: TextView get() = findViewById(R.id.labSave)
val Activity.fabFavorite: FloatingActionButton get() = findViewById(R.id.fabFavorite)
val Activity.labFavorite: TextView get() = findViewById(R.id.labFavorite)
