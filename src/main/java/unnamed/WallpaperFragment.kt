/*
 * Shows a single wallpaper picture. newInstance puts the item into the fragment's arguments, and
 * the wallpaper property reads it back from there. onCreateView starts a BitmapDownloadTask for
 * the item's url that puts the bitmap it gets into the inflated image view.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.kawaiicute.hdwallpapers.R

/** Shows one wallpaper's picture, loaded from its url. */
class WallpaperFragment : Fragment() {

    /**
     * Null when the fragment was built without newInstance, because the arguments then lack this
     * key.
     */
    val wallpaper: WallpaperItem?
        get() = arguments?.getParcelable(KEY_WALLPAPER)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val image = inflater.inflate(R.layout.fragment_wallpaper, container, false) as ImageView
        BitmapDownloadTask(wallpaper?.url, {}, { image.setImageBitmap(it) }).execute()
        return image
    }

    companion object {
        private const val KEY_WALLPAPER = "key_wallpaper"

        fun newInstance(wallpaper: WallpaperItem) = WallpaperFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_WALLPAPER, wallpaper) }
        }
    }
}
