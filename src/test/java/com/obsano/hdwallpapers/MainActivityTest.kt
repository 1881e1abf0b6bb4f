/*
 * Drives MainActivity under Robolectric and checks, through its drawer, options menu, back key and
 * ViewPager pages, which page it shows, which intents it starts and what it stores in the
 * "app_saf_demo" preferences. Before each test a local JsonBinServer is started and the app's
 * server setting is pointed at it, and only then is the activity built. After each test the server
 * is closed and AppDatabase.instance is cleared. The helpers drive the main looper through
 * waitUntil until the asserted state appears. Started intents are taken one at a time from
 * Robolectric's queue with nextStartedActivity.
 */
package com.obsano.hdwallpapers

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.kawaiicute.hdwallpapers.R
import com.obsano.hdwallpapers.models.AppDatabase
import com.obsano.hdwallpapers.ui.MainActivity
import com.obsano.hdwallpapers.ui.detail.DetailWallpaperActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.jsonbin.JsonBinServer
import unnamed.Favorite
import unnamed.FavoriteRepository
import unnamed.WallpaperAdapter
import unnamed.WallpaperItem

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: JsonBinServer
    /**
     * Kept so that a test can run more lifecycle steps, such as pause and resume, after setup.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Runs before the activity is built, so the server URL is already set when the activity is
        // created.
        server = startServer()
        // setup() runs create, start, postCreate, resume and visible, so every test begins with a
        // resumed, shown activity.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
    }

    @After
    fun tearDown() {
        server.close()
        // Clears the database instance set during the test, so the next test does not reuse this
        // one's favorites.
        AppDatabase.instance = null
    }

    private val drawer get() = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
    private val navView get() = activity.findViewById<NavigationView>(R.id.navView)
    private val viewPager get() = activity.findViewById<ViewPager>(R.id.viewPager)
    /**
     * Mode 0 is MODE_PRIVATE. The same file holds key_rate_app and key_category_list, which the
     * tests read.
     */
    private val prefs get() = activity.getSharedPreferences("app_saf_demo", 0)

    /**
     * Opens the drawer without animation and calls the selection listener directly. It then draws
     * the root view until the close animation ends and returns the next started intent, or null if
     * the item started nothing.
     */
    private fun selectDrawerItem(id: Int): Intent? {
        drawer.openDrawer(GravityCompat.START, false)
        activity.onNavigationItemSelected(navView.menu.findItem(id))
        waitUntil(drawer.rootView) { !drawer.isDrawerVisible(GravityCompat.START) }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Fails unless the intent is a chooser, then returns the wrapped intent; the !! fails the test
     * if EXTRA_INTENT is missing.
     */
    private fun Intent.chosen(): Intent {
        assertEquals(Intent.ACTION_CHOOSER, action)
        return getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun homeButtonOpensTheDrawer() {
        shadowOf(activity).clickMenuItem(android.R.id.home)
        waitUntil(drawer.rootView) { drawer.isDrawerOpen(GravityCompat.START) }
    }

    @Test
    fun drawerItemsSwitchPagesAndCloseTheDrawer() {
        // Pairs each menu id with the page index it should show. These items start no activity, so
        // each selection must return null.
        for ((id, page) in listOf(R.id.nav_favorite to 1, R.id.nav_recent_wallpapers to 2, R.id.nav_about to 4)) {
            assertNull(selectDrawerItem(id))
            assertEquals(page, viewPager.currentItem)
        }
    }

    @Test
    fun drawerItemsStartTheirActions() {
        val email = selectDrawerItem(R.id.nav_contact_us)!!.chosen()
        assertEquals("message/rfc822", email.type)
        assertEquals(listOf("support@kawaiicute.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Feedback on Kawaii Cute HD Wallpapers", email.getStringExtra(Intent.EXTRA_SUBJECT))

        val share = selectDrawerItem(R.id.nav_share_app)!!.chosen()
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!
            .endsWith("https://play.google.com/store/apps/details?id=com.kawaiicute.hdwallpapers"))

        val privacy = selectDrawerItem(R.id.nav_privacy_policy)!!
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("https://kawaiicute.example/privacy", privacy.dataString)

        assertEquals("market://details?id=com.kawaiicute.hdwallpapers", selectDrawerItem(R.id.nav_rate_app)!!.dataString)

        // Exit starts nothing worth checking; only that the activity finishes is asserted.
        selectDrawerItem(R.id.nav_exit)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun optionsMenuRatesOrOpensMoreApps() {
        shadowOf(activity).clickMenuItem(R.id.action_rate)
        assertEquals("market://details?id=com.kawaiicute.hdwallpapers", shadowOf(activity).nextStartedActivity.dataString)
        shadowOf(activity).clickMenuItem(R.id.action_more_app)
        assertEquals(activity.getString(R.string.play_more_apps), shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun backAsksForARatingUntilRated() {
        // The first back press shows a rating dialog instead of finishing. Its positive button
        // stores key_rate_app, opens the store page and leaves the activity running.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { prefs.getBoolean("key_rate_app", false) }
        assertEquals("market://details?id=com.kawaiicute.hdwallpapers", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(activity.isFinishing)

        // Once rated, back shows no new dialog, so the count of shown dialogs stays the same, and
        // the activity finishes.
        val shown = ShadowDialog.getShownDialogs().size
        activity.onBackPressed()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exitInTheRateDialogFinishesWithoutRating() {
        activity.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil { activity.isFinishing }
        assertFalse(prefs.getBoolean("key_rate_app", false))
    }

    @Test
    fun rateActionIsHiddenOnceRated() {
        // A bare MenuBuilder lets onCreateOptionsMenu run twice. commit writes synchronously, so
        // the second run sees key_rate_app. clear() is needed because findItem would otherwise
        // return the first, still visible, copy of the item.
        val menu = MenuBuilder(activity)
        activity.onCreateOptionsMenu(menu)
        assertTrue(menu.findItem(R.id.action_rate).isVisible)
        prefs.edit().putBoolean("key_rate_app", true).commit()
        menu.clear()
        activity.onCreateOptionsMenu(menu)
        assertFalse(menu.findItem(R.id.action_rate).isVisible)
    }

    @Test
    fun drawerItemsAreUncheckedOnResume() {
        navView.menu.findItem(R.id.nav_about).isChecked = true
        // Pausing and resuming runs onResume again, which must uncheck every drawer item,
        // including the one checked by hand.
        controller.pause().resume()
        assertTrue((0 until navView.menu.size()).none { navView.menu.getItem(it).isChecked })
    }

    @Test
    fun favoritesPageShowsFavoritesNewestFirstAndOpensThem() {
        // The categories page stores the fetched list that the other pages look wallpapers up in
        waitUntil { activity.getSharedPreferences("app_saf_demo", 0).contains("key_category_list") }
        // The expected order, animals-1 then skies-2, is the reverse of insertion and follows the
        // second arguments, 2 and 1, newest first.
        val dao = FavoriteRepository(activity.application).dao
        dao.insert(Favorite("skies-2", 1))
        dao.insert(Favorite("animals-1", 2))
        viewPager.currentItem = 1
        waitUntil { pageGrid(1)?.adapter?.itemCount == 2 }
        val grid = pageGrid(1)!!
        assertEquals(listOf("animals-1", "skies-2"), (grid.adapter as WallpaperAdapter).items.map { (it as WallpaperItem).id })

        viewPager.currentItem = 3
        waitUntil { pageGrid(3)?.adapter?.itemCount == 16 }

        viewPager.currentItem = 1
        waitUntil { grid.findViewHolderForAdapterPosition(1) != null }
        // Position 1 in [animals-1, skies-2] is skies-2, and the detail intent must carry that
        // position as key_position.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailWallpaperActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("key_position", -1))
    }

    /**
     * The page check compares only the pager's current item, not the fragment. So the item counts
     * that callers wait for (2 on page 1, 16 on page 3) are what tell the grids apart.
     */
    private fun pageGrid(page: Int): RecyclerView? =
        activity.supportFragmentManager.fragments.firstOrNull { it.isResumed && it.view is RecyclerView && viewPager.currentItem == page }
            ?.view as RecyclerView?
}
