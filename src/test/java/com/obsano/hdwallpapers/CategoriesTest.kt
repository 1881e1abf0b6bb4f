/*
 * Robolectric tests of the category flow against a local test server started for each test.
 * MainActivity fetches and lists the categories and stores the fetched JSON, and it falls back to
 * the stored list when the fetch fails. A tapped category opens WallpapersActivity, whose grid
 * then opens the detail screen.
 */
package com.obsano.hdwallpapers

import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kawaiicute.hdwallpapers.R
import com.obsano.hdwallpapers.models.AppDatabase
import com.obsano.hdwallpapers.ui.MainActivity
import com.obsano.hdwallpapers.ui.WallpapersActivity
import com.obsano.hdwallpapers.ui.detail.DetailWallpaperActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.jsonbin.JsonBinServer
import unnamed.ServerConfig
import unnamed.WallpaperItem

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    private lateinit var server: JsonBinServer

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() {
        server.close()
        // Clearing the database singleton keeps one test's state out of the next.
        AppDatabase.instance = null
    }

    /**
     * Reads the names only after the list has an adapter; before that there is nothing to count.
     */
    private fun categoryNames(activity: MainActivity): List<String> {
        val list = activity.findViewById<ListView>(R.id.categoryList)
        waitUntil { list.adapter != null }
        return (0 until list.adapter.count).map { list.adapter.getItem(it) as String }
    }

    @Test
    fun categoriesPageListsTheFetchedCategoriesAndStoresThem() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf("Cute Animals", "Pastel Skies", "Sweets"), categoryNames(activity))
        // The stored JSON must hold a wallpaper url built on this server's base url, which shows
        // that the fetched list was saved.
        assertTrue(activity.getSharedPreferences("app_saf_demo", 0).getString("key_category_list", "")!!
            .contains(server.baseUrl() + "/images/animals_1.png"))
    }

    @Test
    fun failedFetchShowsTheStoredList() {
        // %s still takes the bin id, but the none- prefix gives a bin path that the test expects
        // to fail.
        ServerConfig.setServerUrl(server.baseUrl() + "/b/none-%s/latest")
        // With nothing stored yet, the failed fetch leaves the list empty.
        assertEquals(emptyList<String>(), categoryNames(Robolectric.buildActivity(MainActivity::class.java).setup().get()))

        val stored = """[{"id":"c","name":"Stored","wallpapers":[]}]"""
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("app_saf_demo", 0).edit().putString("key_category_list", stored).commit()
        // Once a list is stored, a fresh activity with the same failing url shows the stored list.
        assertEquals(listOf("Stored"), categoryNames(Robolectric.buildActivity(MainActivity::class.java).setup().get()))
    }

    @Test
    fun categoryOpensItsWallpapersInAGridThatOpensTheDetailScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        categoryNames(main)
        val list = main.findViewById<ListView>(R.id.categoryList)
        // Clicking the first row, Cute Animals, must start WallpapersActivity, and the test then
        // launches that activity with the same intent.
        list.performItemClick(list.getChildAt(0), 0, 0)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(WallpapersActivity::class.java.name, opened.component!!.className)

        val activity = Robolectric.buildActivity(WallpapersActivity::class.java, opened).setup().get()
        assertEquals("Cute Animals", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val layoutManager = grid.layoutManager as GridLayoutManager
        assertEquals(3, layoutManager.spanCount)
        // Seven wallpapers and an ad row after the sixth
        assertEquals(8, grid.adapter!!.itemCount)
        // Position 5 is the sixth wallpaper and takes one column; position 6 is the ad row and
        // takes all three.
        assertEquals(1, layoutManager.spanSizeLookup.getSpanSize(5))
        assertEquals(3, layoutManager.spanSizeLookup.getSpanSize(6))
        waitUntil { grid.findViewHolderForAdapterPosition(6) != null }
        // The measured width shows that the ad row really spans the row, beyond what the lookup
        // reports.
        assertTrue(grid.findViewHolderForAdapterPosition(6)!!.itemView.width > 2 * grid.findViewHolderForAdapterPosition(0)!!.itemView.width)

        // Position 2 comes before the ad row, so its grid position equals its index among the
        // wallpapers and key_position is 2.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailWallpaperActivity::class.java.name, detail.component!!.className)
        assertEquals(2, detail.getIntExtra("key_position", -1))
        val wallpapers = detail.getParcelableArrayListExtra<WallpaperItem>("key_list_wallpaper")!!
        // The detail list holds all seven wallpapers and no ad row.
        assertEquals((1..7).map { "animals-$it" }, wallpapers.map { it.id })
    }
}
