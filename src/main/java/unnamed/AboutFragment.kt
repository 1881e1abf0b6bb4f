/*
 * Fills aboutVersion with the about_version string, formatted with the versionName read from the
 * installed package's info.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kawaiicute.hdwallpapers.R

/** The app's name and version. */
class AboutFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_about, container, false)
        val context = view.context
        // Reads the app's own package info with no extra flags, so only the basic fields such as
        // versionName are filled.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        view.findViewById<TextView>(R.id.aboutVersion).text = getString(R.string.about_version, versionName)
        return view
    }
}
