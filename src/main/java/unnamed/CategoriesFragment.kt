/*
 * onCreateView returns the list at once and starts a CategoryFetchTask. When the task completes,
 * its result goes to show, or the stored list does when the result is null. show sets an adapter
 * of category names and a click listener.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.kawaiicute.hdwallpapers.R
import com.obsano.hdwallpapers.ui.WallpapersActivity

/**
 * Lists the categories fetched from the JSON bin server, or the ones stored before when the
 * fetch fails. A tap opens the category's wallpapers.
 */
class CategoriesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val listView = inflater.inflate(R.layout.category_list, container, false) as ListView
        CategoryFetchTask(listView.context) { fetched ->
            show(listView, fetched ?: storedCategories(listView.context))
        }.execute(getString(R.string.json_bin_id))
        return listView
    }

    private fun show(listView: ListView, categories: List<CategoryItem>) {
        // Names and taps share one list, so a tap at position 2 sends the third CategoryItem.
        listView.adapter = ArrayAdapter(listView.context, R.layout.item_category, categories.map { it.name })
        // The whole CategoryItem, wallpapers included, goes into the intent as a Parcelable under
        // key_category.
        listView.setOnItemClickListener { _, _, position, _ ->
            startActivity(
                Intent(listView.context, WallpapersActivity::class.java).putExtra("key_category", categories[position])
            )
        }
    }
}
