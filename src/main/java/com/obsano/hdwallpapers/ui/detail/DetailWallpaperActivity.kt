/*
 * Shows the wallpapers passed in the launching intent as a swipeable pager and lets the user
 * apply, lock-screen, share, save or favorite the page on screen through an expandable FAB menu.
 * Each menu button goes through ButtonClickListener, which runs its action when storage write is
 * granted or requests it, and onRequestPermissionsResult maps the request codes back to the same
 * actions. On Android Q and up, saving, sharing and lock-screen first need a writable document
 * tree stored in ServerConfig; checkTreeAccess opens a picker and onActivityResult resumes the
 * action. Selecting a page refreshes the favorite icon and records a history entry, and
 * currentTask and progressDialog are shared between setAsWallpaper and onDestroy.
 */
package com.obsano.hdwallpapers.ui.detail

import android.Manifest
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.kawaiicute.hdwallpapers.R
import java.util.Date
import kotlinx.android.synthetic.main.activity_detail.*
import unnamed.ActionCallback
import unnamed.ActionHelper
import unnamed.BitmapDownloadTask
import unnamed.DocumentHelper
import unnamed.FabClickListener
import unnamed.FabExpandMenu
import unnamed.Favorite
import unnamed.FavoriteRepository
import unnamed.History
import unnamed.HistoryRepository
import unnamed.ImageDownloadTask
import unnamed.ImageFileDownloadTask
import unnamed.LockScreenFileAction
import unnamed.LockScreenUriAction
import unnamed.MainFabClickListener
import unnamed.SaveDoneAction
import unnamed.SaveFileCallback
import unnamed.SaveWallpaperTask
import unnamed.ServerConfig
import unnamed.ShareImageTask
import unnamed.WallpaperAppliedAction
import unnamed.WallpaperFragment
import unnamed.WallpaperItem
import unnamed.WallpaperPagerAdapter

class DetailWallpaperActivity : AppCompatActivity() {


    /**
     * Filled from the intent in onCreate; when the extra is missing it is an empty list and the
     * pager has no pages.
     */
    private lateinit var mListWallpaper: List<WallpaperItem>
    /**
     * Holds only the set-as-wallpaper download, so that onDestroy can cancel it; the other tasks
     * started here are not kept.
     */
    private var currentTask: BitmapDownloadTask? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Kept as a field so DelayedAction kind 0 can call onPageSelected directly for the page shown
     * first.
     */
    private lateinit var pageChangeListener: ViewPager.OnPageChangeListener

    /**
     * Used by the action methods to reach the page now on screen; each of them acts only if the
     * result is a WallpaperFragment.
     */
    private fun currentFragment(): Fragment {
        val viewPager = this.viewPager

        return viewPager.adapter?.instantiateItem(viewPager, viewPager.currentItem) as Fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)

        mListWallpaper =
            intent.getParcelableArrayListExtra("key_list_wallpaper") ?: emptyList()
        viewPager.adapter = WallpaperPagerAdapter(
            this,
            mListWallpaper
        )
        // Keeps two pages on each side of the current one alive, so nearby pages are not rebuilt
        // when swiping back and forth.
        viewPager.offscreenPageLimit = 2
        pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(index: Int) {
                val fragment = viewPager.adapter?.instantiateItem(viewPager, index) as Fragment

                if (fragment is WallpaperFragment) {
                    //Update state favorite icon
                    updateFavoriteIcon(FavoriteRepository(application).getFavorite(fragment.wallpaper?.id) != null)

                    //Update date viewed
                    val historyRepository = HistoryRepository(application)
                    // Each selection writes a History row keyed by the wallpaper id with the
                    // current time in milliseconds; get() waits for the insert before the listener
                    // returns.
                    HistoryRepository.InsertAsyncTask(historyRepository.dao)
                        .execute(History(fragment.wallpaper?.id, Date().time)).get()
                }
            }
        }
        viewPager.addOnPageChangeListener(pageChangeListener)

        // Posted so the jump to key_position runs after onCreate has set the adapter.
        viewPager.post(DelayedAction(0, this))

        // The kind given to each ButtonClickListener picks its action: 0 sets the wallpaper, 1 the
        // lock screen, 2 shares, 3 saves and 4 toggles the favorite.
        val fabExpandState = FabExpandMenu(applicationContext, fabMenu)

        //Buttons
        fabExpandState.addButton(
            fabSetAsWallpaper,
            labSetAsWallpaper,
            ButtonClickListener(0, this)
        )
        fabExpandState.addButton(
            fabSetAsLockScreen,
            labSetAsLockScreen,
            ButtonClickListener(1, this)
        )
        fabExpandState.addButton(fabShare, labShare, ButtonClickListener(2, this))
        fabExpandState.addButton(fabSave, labSave, ButtonClickListener(3, this))
        fabExpandState.addButton(fabFavorite, labFavorite, ButtonClickListener(4, this))

        //Set a listener to each FAB.
        fabExpandState.fabs.forEachIndexed { index, fabView ->
            (fabView as FloatingActionButton).setOnClickListener(
                FabClickListener(
                    index,
                    fabExpandState
                )
            )
        }

        //Set a listener to the main FAB.
        fabExpandState.mainFab.setOnClickListener(
            MainFabClickListener(
                fabExpandState
            )
        )

        // The menu stays hidden until DelayedAction kind 1 makes fabMenu visible 600 ms later.
        Handler().postDelayed(DelayedAction(1, this), 600)

        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Asked on entry with code 100; onRequestPermissionsResult has no branch for 100, so a
            // grant here only lets later button presses run their action at once.
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
        }
    }

    private fun hasPermission(permission: String): Boolean {
        // Below Android M permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                return false
            }
        }
        return true
    }

    /**
     * Called on page change and after each toggle, so the icon follows the favorite state of the
     * page on screen.
     */
    private fun updateFavoriteIcon(isFavorite: Boolean) {
        val favoriteIcon = when (isFavorite) {
            true -> R.drawable.ic_favorite_heart_button_white
            else -> R.drawable.ic_heart
        }

        fabFavorite.setImageResource(favoriteIcon)
    }

    /**
     * Looks up the current page's wallpaper id, inserts a Favorite with the current time when none
     * exists or deletes the one found, waits for the write with get(), then sets the icon and
     * shows a toast naming the result.
     */
    private fun toggleFavorite(activity: DetailWallpaperActivity) {
        val viewPager = activity.viewPager
        val fragment = viewPager.adapter?.instantiateItem(viewPager, viewPager.currentItem) as Fragment

        if (fragment is WallpaperFragment) {
            val favoriteId = fragment.wallpaper?.id
            val favoriteRepository = FavoriteRepository(activity.application)
            val favorite = favoriteRepository.getFavorite(favoriteId)

            val result: String = if (favorite == null) {
                //Add to favorite
                FavoriteRepository.InsertAsyncTask(favoriteRepository.dao)
                    .execute(Favorite(favoriteId, Date().time)).get()
                activity.updateFavoriteIcon(true)
                activity.getString(R.string.added_to_favorite)
            } else {
                //Remove from favorite
                FavoriteRepository.DeleteAsyncTask(favoriteRepository.dao).execute(favorite).get()
                activity.updateFavoriteIcon(false)
                activity.getString(R.string.removed_from_favorite)
            }

            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first result is read, as each request here asks for one permission; an empty
        // array counts as denied.
        val permissionAccepted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

        // Codes match those passed by ButtonClickListener: 10 wallpaper, 20 lock screen, 40 share,
        // 30 save. A denial, or any other code, does nothing.
        when {
            requestCode == 10 && permissionAccepted         -> setAsWallpaper()
            requestCode == 20 && permissionAccepted         -> setAsLockScreen()
            requestCode == 40 && permissionAccepted         -> shareWallpaper()
            requestCode == 30 && permissionAccepted         -> saveWallpaper()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode) {
            // Code 50 comes from the chooser in openSetAsChooser; the success toast is shown
            // through ActionHelper whatever resultCode the chooser returned.
            50 -> {
                // Handle set as
                ActionHelper.perform(this, object : ActionCallback {
                    override fun onComplete() {
                        Toast.makeText(this@DetailWallpaperActivity, getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show()
                    }
                })
            }
            // A tree picked for saving. A cancelled picker gives no data, and a tree that cannot
            // be written is dropped without asking again.
            100 -> {
                // Handle write folder
                if (data == null) return // cancelled
                val treeUri = data.data ?: return

                val docFile = DocumentHelper.fromTreeUri(this, treeUri)
                if (docFile == null || !docFile.canWrite()) return

                // Only the read and write grant bits from the result are kept; taking them as
                // persistable keeps access across restarts, and storing the tree lets
                // checkTreeAccess find it next time.
                val takeFlags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                contentResolver.takePersistableUriPermission(treeUri, takeFlags)

                ServerConfig.setTreeUri(treeUri.toString())
                saveWallpaperToMediaStore()
            }
            // Same checks as code 100; then 200 resumes sharing and 300 calls setAsLockScreen
            // again, whose checkTreeAccess now finds the stored tree and proceeds.
            200, 300 -> {
                // Handle share or lock-screen folder
                if (data == null) return // cancelled
                val treeUri = data.data ?: return

                val docFile = DocumentHelper.fromTreeUri(this, treeUri)
                if (docFile == null || !docFile.canWrite()) return

                val takeFlags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                contentResolver.takePersistableUriPermission(treeUri, takeFlags)

                ServerConfig.setTreeUri(treeUri.toString())
                if (requestCode == 200) shareWallpaperToMediaStore() else setAsLockScreen()
            }

            else -> { /* No Op */ }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Only a task still running is cancelled; one that already finished or was never started
        // is left alone.
        if (currentTask?.status == AsyncTask.Status.RUNNING) {
            currentTask?.cancel(true) //cancel task
        }
        // A cancelled task never reaches its callback, so its dialog is closed with the screen.
        progressDialog?.dismiss()
    }

    /**
     * activity is typed Any and cast back inside run; kind 0 jumps to the intended page and kind 1
     * reveals the FAB menu.
     */
    class DelayedAction(private val kind: Int, private val activity: Any) : Runnable {
        override fun run() {
            when (kind) {
                0 -> {
                    val activity = activity as DetailWallpaperActivity
                    val viewPager = activity.viewPager
                    val shownItem = viewPager.currentItem
                    // Smooth-scrolls to key_position, or to 0 when the extra is missing. For
                    // example key_position 3 moves from page 0 to 3 and the listener fires, while
                    // key_position 0 leaves the pager where it was.
                    viewPager.setCurrentItem(
                        activity.intent.getIntExtra(
                            "key_position",
                            0
                        ), true
                    )
                    // onPageSelected fires only when the page changes, so the page already shown
                    // gets the same work here.
                    if (viewPager.currentItem == shownItem && activity.mListWallpaper.isNotEmpty()) {
                        activity.pageChangeListener.onPageSelected(shownItem)
                    }
                }
                1 -> {
                    val activity = activity as DetailWallpaperActivity
                    val fabMenu = activity.fabMenu
                    fabMenu.visibility = View.VISIBLE
                }
                else -> throw NullPointerException()
            }
        }
    }

    private fun setAsWallpaper() {
        val fragment = currentFragment()

        if (fragment is WallpaperFragment) {
            val wallpaper = fragment.wallpaper

            // The first lambda opens a non-cancelable indeterminate dialog and the second receives
            // the downloaded bitmap.
            currentTask = BitmapDownloadTask(
                wallpaper?.url,
                {
                    //Show loading
                    progressDialog = ProgressDialog(this)
                    progressDialog?.setMessage(getString(R.string.applying_wallpaper))
                    progressDialog?.isIndeterminate = true
                    progressDialog?.setCancelable(false)
                    progressDialog?.show()
                },
                {
                    // A failed download sets nothing and reports no success.
                    if (it == null) {
                        progressDialog?.dismiss()
                        return@BitmapDownloadTask
                    }
                    val wallpaperManager = WallpaperManager.getInstance(this)

                    // From N on the same bitmap is set separately for the home and the lock
                    // screen, with no crop hint and allowBackup true; older versions have only the
                    // single-argument setBitmap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wallpaperManager.setBitmap(it, null, true, WallpaperManager.FLAG_SYSTEM)
                        wallpaperManager.setBitmap(it, null, true, WallpaperManager.FLAG_LOCK)
                    } else {
                        wallpaperManager.setBitmap(it)
                    }

                    // When the screen is already finishing, the dialog is left to onDestroy and no
                    // applied action runs.
                    if (!isFinishing) {
                        progressDialog?.dismiss()
                        ActionHelper.perform(this, WallpaperAppliedAction(this))
                    }
                }
            )

            currentTask?.execute()
        }
    }

    /**
     * On Q and up the stored tree is needed first; if checkTreeAccess opens the picker,
     * onActivityResult code 300 calls this method again. The downloaded image is passed on as a
     * Uri on Q and up and as a file before that.
     */
    private fun setAsLockScreen() {
        val fragment = currentFragment()

        if (fragment is WallpaperFragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (checkTreeAccess(300)) {
                    ImageDownloadTask(this, true) { uri ->
                        ActionHelper.perform(
                            this,
                            LockScreenUriAction(this, uri)
                        )
                    }.execute(fragment.wallpaper?.url)
                }
            } else {
                ImageFileDownloadTask(this, true) {
                    ActionHelper.perform(this, LockScreenFileAction(this, it))
                }.execute(fragment.wallpaper?.url)
            }
        }
    }

    /**
     * On Q and up sharing goes through SaveWallpaperTask once a tree is available, via code 200 if
     * the picker had to open; older versions hand the URL to ShareImageTask.
     */
    private fun shareWallpaper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkTreeAccess(200)) shareWallpaperToMediaStore()
        } else {
            val fragment = currentFragment()

            if (fragment is WallpaperFragment) {
                ShareImageTask(this).execute(fragment.wallpaper?.url)
            }
        }
    }

    private fun shareWallpaperToMediaStore() {
        val fragment = currentFragment()

        if (fragment is WallpaperFragment) {
            SaveWallpaperTask(this).execute(fragment.wallpaper?.url)
        }
    }

    /**
     * A null uri is reported with the saved_fail message. Otherwise ACTION_ATTACH_DATA with the
     * image/jpeg type lets apps that accept images offer to use it, and the chooser result returns
     * to onActivityResult as code 50.
     */
    fun openSetAsChooser(uri: Uri?) {
        if (uri == null) {
            Toast.makeText(applicationContext, getString(R.string.saved_fail), Toast.LENGTH_SHORT).show()
        } else {
            //---set as wallpaper---
            val intent = Intent(Intent.ACTION_ATTACH_DATA)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setDataAndType(uri, "image/jpeg")
            intent.putExtra("mimeType", "image/jpeg")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    val builder = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                    builder.invoke(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            startActivityForResult(
                Intent.createChooser(intent, "Set as:"),
                50
            )
        }
    }

    /**
     * On Q and up saving waits for a writable tree, resuming from onActivityResult code 100 if the
     * picker opens; older versions download to a file and report through SaveFileCallback.
     */
    private fun saveWallpaper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkTreeAccess(100)) saveWallpaperToMediaStore()
        } else {
            val fragment = currentFragment()

            if (fragment is WallpaperFragment) {
                ImageFileDownloadTask(
                    this,
                    false, SaveFileCallback(this)
                ).execute(fragment.wallpaper?.url)
            }
        }
    }

    /**
     * A null uri from the download is reported with the saved_fail message; any other uri runs
     * SaveDoneAction.
     */
    private fun saveWallpaperToMediaStore() {
        val fragment = currentFragment()

        if (fragment is WallpaperFragment) {
            ImageDownloadTask(
                this,
                false
            ) { uri ->
                if (uri == null) {
                    Toast.makeText(applicationContext, getString(R.string.saved_fail), Toast.LENGTH_SHORT).show()
                } else {
                    ActionHelper.perform(this, SaveDoneAction(this))
                }
            }.execute(fragment.wallpaper?.url)
        }
    }

    // Returns true when the stored document tree is still writable; otherwise asks the user to pick one.
    private fun checkTreeAccess(requestCode: Int): Boolean {
        // A missing or blank stored value goes straight to the picker, and so does a stored tree
        // that no longer resolves or cannot be written.
        val statedUri = ServerConfig.getTreeUri()
        if (!statedUri.isNullOrBlank()) {
            val treeUri = Uri.parse(statedUri)
            val df = DocumentHelper.fromTreeUri(this, treeUri)
            if (df != null && df.canWrite()) return true
        }

        // Returns false after opening the picker. The action then resumes in onActivityResult
        // under requestCode: 100 saves, 200 shares, 300 offers it to set as the lock screen.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        startActivityForResult(intent, requestCode)
        return false
    }


    /**
     * kind follows the order the buttons were added in onCreate; each storage action is wrapped in
     * withWriteFolderPermission with its own request code, while the favorite toggle needs no
     * permission.
     */
    class ButtonClickListener(private val kind: Int, private val activity: Any) :
        View.OnClickListener {
        override fun onClick(view: View) {
            val activity = activity as DetailWallpaperActivity

            when (kind) {
                0 -> withWriteFolderPermission(
                    activity,
                    10
                ) {
                    activity.setAsWallpaper()
                }
                1 -> withWriteFolderPermission(
                    activity,
                    20
                ) {
                    activity.setAsLockScreen()
                }
                2 -> withWriteFolderPermission(
                    activity,
                    40
                ) {
                    activity.shareWallpaper()
                }
                3 -> withWriteFolderPermission(
                    activity,
                    30
                ) {
                    activity.saveWallpaper()
                }
                4 -> activity.toggleFavorite(activity)
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        /**
         * Runs action at once if storage write is granted. Otherwise it requests it with requestCode,
         * and onRequestPermissionsResult runs the matching action. For example, Save uses 30, and
         * a grant then calls saveWallpaper.
         */
        private fun withWriteFolderPermission(
            activity: DetailWallpaperActivity,
            requestCode: Int, action: () -> Unit
        ) {
            // Below Android M hasPermission returns true, so there the action always runs at once.
            val isGranted = activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            if (isGranted) action()
            else activity.requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                requestCode
            )
        }
    }
}
