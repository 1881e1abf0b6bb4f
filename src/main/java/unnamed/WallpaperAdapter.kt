package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evdeno.admoblib.ui.EvdeNoNativeAd
import com.kawaiicute.hdwallpapers.R

/**
 * The wallpaper grid: the wallpapers in order with an ad row after every six. A tap on a
 * wallpaper hands its position among the wallpapers and the wallpapers to onClick.
 */
class WallpaperAdapter(private val onClick: (Int, ArrayList<WallpaperItem>) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items = ArrayList<Any>()
    private val wallpapers = ArrayList<WallpaperItem>()

    fun setItems(list: List<WallpaperItem>?) {
        wallpapers.clear()
        items.clear()
        list?.forEachIndexed { index, wallpaper ->
            wallpapers.add(wallpaper)
            items.add(wallpaper)
            if ((index + 1) % AD_EVERY == 0) items.add(AD_ROW)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is WallpaperItem) TYPE_WALLPAPER else TYPE_AD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_WALLPAPER) {
            WallpaperViewHolder(inflater.inflate(R.layout.item_wallpaper, parent, false) as ImageView)
        } else {
            AdViewHolder(inflater.inflate(R.layout.item_ad, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WallpaperViewHolder) holder.bind(items[position] as WallpaperItem)
    }

    inner class WallpaperViewHolder(private val image: ImageView) : RecyclerView.ViewHolder(image) {
        fun bind(wallpaper: WallpaperItem) {
            image.setImageDrawable(null)
            image.tag = wallpaper.url
            image.setOnClickListener { onClick(wallpapers.indexOf(wallpaper), wallpapers) }
            // A recycled cell shows only the picture of the wallpaper it holds now
            BitmapDownloadTask(wallpaper.url, {}, { if (image.tag == wallpaper.url) image.setImageBitmap(it) }).execute()
        }
    }

    /** A full-width ad row: a shimmer until the native ad is bound in its place. */
    class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<EvdeNoNativeAd>(R.id.mAd1)
                .loadAd(view.context.getString(R.string.native_ad_unit_id), NativeAdBinder(this))
        }
    }

    private companion object {
        const val TYPE_WALLPAPER = 0
        const val TYPE_AD = 1
        const val AD_EVERY = 6
        val AD_ROW = Any()
    }
}
