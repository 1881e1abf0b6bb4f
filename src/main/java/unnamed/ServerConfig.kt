package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * Settings kept in the app's preferences: the document tree the user picked for saving and the
 * address of the JSON bin server.
 */
object ServerConfig {
    private const val PREFS = "app_saf_demo"
    private const val KEY_TREE_URI = "key_tree_uri"
    private const val KEY_SERVER_URL = "key_server_url"
    const val DEFAULT_SERVER_URL = "https://api.jsonbin.io/b/%s/latest"

    private lateinit var prefs: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getTreeUri(): String? = prefs.getString(KEY_TREE_URI, null)

    @JvmStatic
    fun setTreeUri(treeUri: String) {
        prefs.edit().putString(KEY_TREE_URI, treeUri).apply()
    }

    // The bin address, with %s where the bin id goes
    @JvmStatic
    fun getServerUrl(): String = prefs.getString(KEY_SERVER_URL, null) ?: DEFAULT_SERVER_URL

    @JvmStatic
    fun setServerUrl(serverUrl: String) {
        prefs.edit().putString(KEY_SERVER_URL, serverUrl).apply()
    }
}
