/*
 * Fills a three-column grid from stored data each time the page resumes. onResume calls
 * wallpapers(), which flattens every stored category into one list. For the favorites or recent
 * page it keeps only the ids that the matching DAO returns, in DAO order; any other page gets the
 * whole list. The adapter inserts the ad rows, the span lookup widens them, and a tap starts the
 * detail activity with the position and the list.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kawaiicute.hdwallpapers.R
import com.obsano.hdwallpapers.ui.detail.DetailWallpaperActivity
import kotlin.math.roundToInt

/**
 * A page of wallpapers in the grid of WallpapersActivity: the favorites or the recently viewed
 * ones, newest first, or all wallpapers of every category. It reads its list again each time it
 * comes into view.
 */
class WallpaperListFragment : Fragment() {

    /**
     * The adapter passes the position among wallpapers, not among grid rows, so ad rows never
     * shift the page the detail screen opens on.
     */
    private val adapter = WallpaperAdapter { position, list ->
        startActivity(
            Intent(requireContext(), DetailWallpaperActivity::class.java)
                .putExtra("key_position", position)
                .putParcelableArrayListExtra("key_list_wallpaper", list)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = inflater.inflate(R.layout.wallpaper_list, container, false) as RecyclerView
        recyclerView.adapter = adapter
        val layoutManager = GridLayoutManager(context, 3)
        // Wallpapers take one column, ad rows the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (adapter.items[position] is WallpaperItem) 1 else 3
        }
        recyclerView.layoutManager = layoutManager
        // The spacing is 3 dp in pixels: at density 2.0 that is 6 px, shared out so that each of
        // the 3 columns keeps an equal width.
        recyclerView.addItemDecoration(SpacingItemDecoration(3, (3 * resources.displayMetrics.density).roundToInt(), true))
        return recyclerView
    }

    override fun onResume() {
        super.onResume()
        adapter.setItems(wallpapers())
    }

    private fun wallpapers(): List<WallpaperItem> {
        val all = storedCategories(requireContext()).flatMap { it.wallpapers.orEmpty() }
        val application = requireActivity().application
        val ids = when (requireArguments().getInt(KEY_PAGE)) {
            PAGE_FAVORITES -> FavoriteRepository(application).dao.getAll().map { it.id }
            PAGE_RECENT -> HistoryRepository(application).dao.getAll().map { it.id }
            else -> return all
        }
        // Ids with no wallpaper in the stored categories are dropped. For example, ids [b, z, a]
        // over all = [a, b, c] give [b, a].
        return ids.mapNotNull { id -> all.firstOrNull { it.id == id } }
    }

    companion object {
        private const val KEY_PAGE = "key_page"
        private const val PAGE_FAVORITES = 1
        private const val PAGE_RECENT = 2

        fun newInstance(page: Int) = WallpaperListFragment().apply {
            arguments = Bundle().apply { putInt(KEY_PAGE, page) }
        }
    }
}
