package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.kawaiicute.hdwallpapers.R

/**
 * The detail screen's button menu: a main button that opens and closes the added buttons and
 * their labels.
 */
class FabExpandMenu(context: Context, fabMenu: ViewGroup) {
    val mainFab: FloatingActionButton = fabMenu.findViewById(R.id.fabMain)
    val fabs = ArrayList<View>()
    val labels = ArrayList<View>()
    val listeners = ArrayList<View.OnClickListener>()
    var isOpen = false
        private set

    fun addButton(fab: View, label: View, listener: View.OnClickListener) {
        fabs.add(fab)
        labels.add(label)
        listeners.add(listener)
    }

    fun toggle() = show(!isOpen)

    fun close() = show(false)

    private fun show(open: Boolean) {
        isOpen = open
        val visibility = if (open) View.VISIBLE else View.GONE
        fabs.forEach { it.visibility = visibility }
        labels.forEach { it.visibility = visibility }
        mainFab.rotation = if (open) 45f else 0f
    }
}

/** Opens or closes the menu. */
class MainFabClickListener(private val menu: FabExpandMenu) : View.OnClickListener {
    override fun onClick(view: View) = menu.toggle()
}

/** Runs the listener of the button at index, then closes the menu. */
class FabClickListener(private val index: Int, private val menu: FabExpandMenu) : View.OnClickListener {
    override fun onClick(view: View) {
        menu.listeners[index].onClick(view)
        menu.close()
    }
}
