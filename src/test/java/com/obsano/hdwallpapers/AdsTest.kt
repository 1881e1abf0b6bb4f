/*
 * Robolectric tests for the ad views: a native ad row inside the wallpaper grid, and the two
 * offline ad views built from XML attributes. The grid test stores a category list in preferences,
 * opens WallpapersActivity on it and reads the row after the sixth wallpaper. The offline tests
 * build attribute sets, then check the texts, colors, icon, body visibility and the button's
 * intent, and check that a missing app url throws.
 */
package com.obsano.hdwallpapers

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdeno.admoblib.ui.EvdeNoNativeAd
import com.evdeno.admoblib.ui.OfflineNativeAd
import com.evdeno.admoblib.ui.OfflineNativeBannerAd
import com.facebook.shimmer.ShimmerFrameLayout
import com.kawaiicute.hdwallpapers.R
import com.obsano.hdwallpapers.ui.WallpapersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppUrlRequiredException
import unnamed.CategoryItem
import unnamed.DimenResourceIds
import unnamed.WallpaperItem

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * A bare activity given the app theme; it is the context of the offline ad views, so intents
     * started by their buttons show up in its shadow.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }

    @Test
    fun adRowInTheGridShowsTheLoadedAd() {
        val server = startServer()
        // Six wallpapers make exactly one full group, so the adapter puts its single ad row at
        // position 6.
        val wallpapers = ArrayList((1..6).map { WallpaperItem("w$it", server.baseUrl() + "/images/animals_$it.png") })
        // The same six wallpapers also go into the stored category list, in the preferences file
        // that ServerConfig uses.
        activity.getSharedPreferences("app_saf_demo", 0).edit().putString("key_category_list",
            """[{"id":"c","name":"C","wallpapers":[${wallpapers.joinToString { """{"id":"${it.id}","url":"${it.url}"}""" }}]}]""").commit()
        val intent = Intent(activity, WallpapersActivity::class.java).putExtra("key_category", CategoryItem("c", "C", wallpapers))
        val grid = Robolectric.buildActivity(WallpapersActivity::class.java, intent).setup().get()
            .findViewById<RecyclerView>(R.id.recyclerView)
        // Position 6 has a view holder only once the grid has laid it out, so the test waits for
        // that before it reads the row.
        waitUntil { grid.findViewHolderForAdapterPosition(6) != null }
        val row = grid.findViewHolderForAdapterPosition(6)!!.itemView

        assertEquals(View.GONE, row.findViewById<ShimmerFrameLayout>(R.id.shimmerViewContainer).visibility)
        val ad = row.findViewById<EvdeNoNativeAd>(R.id.mAd1)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals("Test Ad: Native ad", ad.findViewById<TextView>(R.id.ad_headline).text.toString())
        assertEquals("This is a test native ad.", ad.findViewById<TextView>(R.id.ad_body).text.toString())
        assertNotNull(ad.findViewById<ImageView>(R.id.ad_app_icon).drawable)
        assertEquals("Install", ad.findViewById<Button>(R.id.ad_call_to_action).text.toString())
        server.close()
    }

    /**
     * Builds an AttributeSet from attribute id and value pairs, as if the view were inflated from
     * XML with those values.
     */
    private fun attributes(vararg values: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { values.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * Attributes that both shown offline ads get: three texts, three colors, an icon and the app
     * url the button opens.
     */
    private val shown = arrayOf(
        R.attr.ad_title to "Cute Stickers", R.attr.ad_body to "Hundreds of stickers", R.attr.ad_button_text to "Get",
        R.attr.headline_text_color to "#FFFFEB3B", R.attr.body_text_color to "#FF00BCD4", R.attr.button_text_color to "#FF000000",
        R.attr.ad_icon to "@drawable/ic_star", R.attr.ad_app_url to "market://details?id=com.kawaiicute.stickers"
    )

    /**
     * Checks an offline view built from shown: texts and colors as set, an icon drawable, the
     * body's visibility as given, and a button click that starts ACTION_VIEW on the app url.
     * Color.parseColor turns #FF000000 into the same int as Color.BLACK.
     */
    private fun checkShown(view: View, bodyVisibility: Int) {
        val headline = view.findViewById<TextView>(R.id.ad_headline)
        assertEquals("Cute Stickers", headline.text.toString())
        assertEquals(Color.parseColor("#FFFFEB3B"), headline.currentTextColor)
        val body = view.findViewById<TextView>(R.id.ad_body)
        assertEquals("Hundreds of stickers", body.text.toString())
        assertEquals(Color.parseColor("#FF00BCD4"), body.currentTextColor)
        assertEquals(bodyVisibility, body.visibility)
        assertNotNull(view.findViewById<ImageView>(R.id.ad_app_icon).drawable)
        val button = view.findViewById<Button>(R.id.ad_call_to_action)
        assertEquals("Get", button.text.toString())
        assertEquals(Color.BLACK, button.currentTextColor)
        button.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("market://details?id=com.kawaiicute.stickers", opened.dataString)
    }

    @Test
    fun offlineAdShowsItsAttributes() {
        // The full ad also gets a feature image, and its media view must come from that drawable's
        // resource id.
        val ad = OfflineNativeAd(activity, attributes(*shown, R.attr.ad_feature_src to "@drawable/ic_heart"))
        checkShown(ad, View.VISIBLE)
        assertEquals(R.drawable.ic_heart, shadowOf(ad.findViewById<ImageView>(R.id.ad_media).drawable).createdFromResId)
        // DimenResourceIds holds these two by number, which the resource build pins
        assertEquals(R.dimen._100sdp, DimenResourceIds._100sdp)
        assertEquals(R.dimen._0dp, DimenResourceIds._0dp)
        // The parent view's height must equal the pixel size of the _100sdp dimension.
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen._100sdp), ad.findViewById<View>(R.id.ad_parent_view).layoutParams.height)
    }

    @Test
    fun offlineBannerShowsItsAttributesAndHidesTheBody() {
        // With is_body set to false, the banner must hide its body, so the expected visibility is
        // GONE.
        checkShown(OfflineNativeBannerAd(activity, attributes(*shown, R.attr.is_body to "false")), View.GONE)
    }

    @Test
    fun offlineAdsWithoutAppUrlThrow() {
        // A title alone is not enough: both views must throw AppUrlRequiredException when
        // ad_app_url is absent.
        assertThrows(AppUrlRequiredException::class.java) { OfflineNativeAd(activity, attributes(R.attr.ad_title to "T")) }
        assertThrows(AppUrlRequiredException::class.java) { OfflineNativeBannerAd(activity, attributes(R.attr.ad_title to "T")) }
    }
}
