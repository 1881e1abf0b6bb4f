/*
 * Creates one WallpaperFragment per list entry on demand; FragmentStatePagerAdapter may destroy
 * off-screen pages and keep only their saved state.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

/** One page a wallpaper, in the order given. */
class WallpaperPagerAdapter(activity: AppCompatActivity, private val wallpapers: List<WallpaperItem>) :
    FragmentStatePagerAdapter(activity.supportFragmentManager) {

    override fun getCount() = wallpapers.size

    override fun getItem(position: Int): Fragment = WallpaperFragment.newInstance(wallpapers[position])
}
