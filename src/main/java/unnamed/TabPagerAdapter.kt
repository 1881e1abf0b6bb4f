package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The main screen's pages, one a title: 0 categories, 1 favorites, 2 recently viewed, 3 all
 * wallpapers, 4 about. Only the page in view is resumed, so a page refreshes as it comes back.
 */
class TabPagerAdapter(fragmentManager: FragmentManager, private val titles: List<String>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> CategoriesFragment()
        4 -> AboutFragment()
        else -> WallpaperListFragment.newInstance(position)
    }
}
