package unnamed

import android.content.Context
import com.google.gson.Gson

private const val PREFS = "app_saf_demo"
private const val KEY_CATEGORY_LIST = "key_category_list"

/**
 * Fetches the category list from the JSON bin server and keeps the response under
 * key_category_list, where WallpapersActivity and the pages read it.
 */
class CategoryFetchTask(context: Context, onLoadComplete: (result: ArrayList<CategoryItem>?) -> Unit) :
    JsonFetchTask<ArrayList<CategoryItem>?>({}, onLoadComplete) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    override fun parseResponse(responseString: String): ArrayList<CategoryItem>? {
        val categories: ArrayList<CategoryItem> = Gson().fromJson(responseString, CategoryTypeToken().type)
        prefs.edit().putString(KEY_CATEGORY_LIST, responseString).apply()
        return categories
    }
}

/** The category list stored by the last fetch, empty when there is none. */
fun storedCategories(context: Context): List<CategoryItem> {
    val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CATEGORY_LIST, "")
    if (json.isNullOrEmpty()) return emptyList()
    return Gson().fromJson<ArrayList<CategoryItem>>(json, CategoryTypeToken().type)
}
