/*
 * Robolectric tests of DetailWallpaperActivity. Paging records history and updates the favorite
 * heart, the button menu appears and toggles, and each action (set wallpaper, set lock screen,
 * share, save, favorite) runs against a local test server and a document tree over a temporary
 * folder. Other tests cover the storage permission request, picking a new tree when the stored one
 * is unusable, and failure on missing or undecodable images. Each test launches with four
 * wallpapers and waits until the pager shows the requested position.
 */
package com.obsano.hdwallpapers

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.view.View
import com.kawaiicute.hdwallpapers.R
import com.obsano.hdwallpapers.models.AppDatabase
import com.obsano.hdwallpapers.ui.detail.DetailWallpaperActivity
import kotlinx.android.synthetic.main.activity_detail.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.documents.ExternalStorageDocuments
import stubs.jsonbin.JsonBinServer
import unnamed.Favorite
import unnamed.FavoriteRepository
import unnamed.HistoryRepository
import unnamed.ImageDownloadTask
import unnamed.ImageFileDownloadTask
import unnamed.ServerConfig
import unnamed.ShareImageTask
import unnamed.WallpaperItem
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetailWallpaperActivityTest {
    /**
     * Holds the files written into the registered document tree, and is deleted after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: JsonBinServer
    private lateinit var treeUri: Uri

    @Before
    fun setUp() {
        server = startServer()
        // A tree uri for the Pictures folder under the temporary root, which saved() lists.
        treeUri = ExternalStorageDocuments.register(folder.root, "Pictures")
        // Granted by default; the permission test denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        server.close()
        AppDatabase.instance = null
    }

    /**
     * Passing null for tree skips storing one. image is a format pattern whose %d takes the
     * wallpaper number, 1 to 4.
     */
    private fun launch(position: Int = 0, tree: Uri? = treeUri, image: String = "animals_%d.png"): DetailWallpaperActivity {
        tree?.let { ServerConfig.setTreeUri(it.toString()) }
        val wallpapers = ArrayList((1..4).map { WallpaperItem("animals-$it", server.baseUrl() + "/images/" + image.format(it)) })
        val intent = Intent(app, DetailWallpaperActivity::class.java)
            .putExtra("key_position", position).putParcelableArrayListExtra("key_list_wallpaper", wallpapers)
        return Robolectric.buildActivity(DetailWallpaperActivity::class.java, intent).setup().get()
            .also { waitUntil { it.viewPager.currentItem == position } }
    }

    /**
     * The names of the files in the tree's Pictures folder, sorted so that lists compare whatever
     * the write order.
     */
    private fun saved() = File(folder.root, "Pictures").list()!!.sorted()

    private fun waitForToast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Waits until the most recently shown dialog has been dismissed.
     */
    private fun waitForDialogToClose() = waitUntil { !ShadowDialog.getLatestDialog().isShowing }

    /**
     * The resource id that the favorite button's drawable came from, which tells the two heart
     * icons apart.
     */
    private fun heart(activity: Activity) = shadowOf(activity.fabFavorite.drawable).createdFromResId

    @Test
    fun opensAtThePositionAndTurningPagesRecordsHistoryAndSetsTheHeart() {
        // animals-2 is a favorite and animals-3 is not. Position 2 opens animals-3, so the heart
        // shows the plain ic_heart.
        FavoriteRepository(app).dao.insert(Favorite("animals-2", 1))
        val activity = launch(position = 2)
        val history = HistoryRepository(app).dao
        waitUntil { history.getAll().isNotEmpty() }
        assertEquals(listOf("animals-3"), history.getAll().map { it.id })
        assertEquals(R.drawable.ic_heart, heart(activity))

        // Turning to position 1 shows animals-2, which history then lists first as newest, and the
        // heart switches to the favorite icon.
        activity.viewPager.currentItem = 1
        waitUntil { history.getAll().size == 2 }
        assertEquals(listOf("animals-2", "animals-3"), history.getAll().map { it.id })
        assertEquals(R.drawable.ic_favorite_heart_button_white, heart(activity))
    }

    @Test
    fun theFirstPageShownRecordsHistoryAndSetsTheHeartAndNoPagesStillOpen() {
        FavoriteRepository(app).dao.insert(Favorite("animals-1", 1))
        val activity = launch()
        waitUntil { HistoryRepository(app).dao.getAll().isNotEmpty() }
        assertEquals(listOf("animals-1"), HistoryRepository(app).dao.getAll().map { it.id })
        assertEquals(R.drawable.ic_favorite_heart_button_white, heart(activity))

        // This launch with no extras, and the main-looper work it posts, must run without
        // throwing.
        Robolectric.buildActivity(DetailWallpaperActivity::class.java, Intent(app, DetailWallpaperActivity::class.java)).setup()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun buttonMenuShowsAfter600msThenOpensAndCloses() {
        val activity = launch()
        assertEquals(View.GONE, activity.fabMenu.visibility)
        // The menu stays hidden at launch and appears after 600 ms of main-looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(View.VISIBLE, activity.fabMenu.visibility)
        val buttons = listOf(activity.fabSetAsWallpaper, activity.labSetAsWallpaper, activity.fabFavorite, activity.labSave)
        // The first click on fabMain must show all the listed buttons and labels, and the second
        // must hide them all; distinct() reduces their visibilities to a single value.
        activity.findViewById<View>(R.id.fabMain).performClick()
        assertEquals(listOf(View.VISIBLE), buttons.map { it.visibility }.distinct())
        activity.findViewById<View>(R.id.fabMain).performClick()
        assertEquals(listOf(View.GONE), buttons.map { it.visibility }.distinct())
    }

    @Test
    fun setAsWallpaperSetsTheSystemAndLockWallpapers() {
        launch().fabSetAsWallpaper.performClick()
        waitForToast("Wallpaper set")
        // One click must give both the system and the lock wallpaper a bitmap.
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun setAsLockScreenSavesIntoTheTreeAndOffersSetAs() {
        val activity = launch()
        activity.fabSetAsLockScreen.performClick()
        // The chooser is not started during the click itself, so the test waits for it. Its setAs
        // intent must point at Pictures/temp, the only file written.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(50, chooser.requestCode)
        assertEquals("Set as:", chooser.intent.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val setAs = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.action)
        assertEquals("Pictures/temp", DocumentsContract.getDocumentId(setAs.data))
        assertEquals(listOf("temp"), saved())

        // A RESULT_OK from the chooser must bring the Wallpaper set toast.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        waitForToast("Wallpaper set")
    }

    @Test
    fun lockScreenWithNoStoredTreeAsksForOneThenOffersSetAs() {
        val activity = launch(tree = null)
        activity.fabSetAsLockScreen.performClick()
        // With no stored tree, the click opens the tree picker at once, not the chooser.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        // The picker's answer carries read and write grants; the activity must store its uri and
        // then go on to the set-as chooser.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(treeUri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
        assertEquals(treeUri.toString(), ServerConfig.getTreeUri())
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals("Set as:", chooser.intent.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val setAs = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.action)
        assertEquals("Pictures/temp", DocumentsContract.getDocumentId(setAs.data))
        assertEquals(listOf("temp"), saved())
        // Drains every activity started so far and requires exactly one chooser that wraps
        // ATTACH_DATA.
        val chooserActions = generateSequence { shadowOf(activity).nextStartedActivity }
            .mapNotNull { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action }.toList()
        assertEquals(listOf(Intent.ACTION_ATTACH_DATA), chooserActions)
    }

    @Test
    fun shareSavesIntoTheTreeAndStartsTheShareChooser() {
        val activity = launch()
        activity.fabShare.performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // Share must write shared_image.png into the tree and send its document uri as
        // EXTRA_STREAM of an ACTION_SEND inside a chooser.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Pictures/shared_image.png",
            DocumentsContract.getDocumentId(send.getParcelableExtra(Intent.EXTRA_STREAM)))
        assertEquals(listOf("shared_image.png"), saved())
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun saveWritesThePictureIntoTheTree() {
        launch().fabSave.performClick()
        waitForToast("Wallpaper saved")
        // The saved name is Image__ followed by the url's file name, here Image__animals_1.png,
        // and the file must not be empty.
        assertEquals(listOf("Image__animals_1.png"), saved())
        assertTrue(File(folder.root, "Pictures/Image__animals_1.png").length() > 0)
    }

    @Test
    fun saveOfAMissingPictureToastsSavedFail() {
        // missing_%d.png names images that the server lacks, so the save must fail with a toast
        // and write no file.
        launch(image = "missing_%d.png").fabSave.performClick()
        waitForToast("Could not save the wallpaper")
        assertEquals(emptyList<String>(), saved())
    }

    @Test
    fun favoriteAddsAndRemovesWithTheHeart() {
        val activity = launch()
        // The toast, the stored favorite and the heart are checked straight after each click, so
        // adding and removing must finish within the click.
        activity.fabFavorite.performClick()
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())
        assertNotNull(FavoriteRepository(app).getFavorite("animals-1"))
        assertEquals(R.drawable.ic_favorite_heart_button_white, heart(activity))

        activity.fabFavorite.performClick()
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast())
        assertNull(FavoriteRepository(app).getFavorite("animals-1"))
        assertEquals(R.drawable.ic_heart, heart(activity))
    }

    @Test
    fun withoutThePermissionEachButtonAsksAndActsOnceGranted() {
        // Denied at launch, the activity asks for the permission with code 100, and each button
        // asks again with its own code instead of acting.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launch()
        assertEquals(100, shadowOf(activity).lastRequestedPermission.requestCode)
        for ((button, code) in listOf(activity.fabSetAsWallpaper to 10, activity.fabSetAsLockScreen to 20,
                activity.fabShare to 40, activity.fabSave to 30)) {
            button.performClick()
            assertEquals(code, shadowOf(activity).lastRequestedPermission.requestCode)
        }
        assertEquals(emptyList<String>(), saved())

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Reporting the grant for code 30 must run the save that fabSave asked for.
        activity.onRequestPermissionsResult(30, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitForToast("Wallpaper saved")
        assertEquals(listOf("Image__animals_1.png"), saved())
    }

    @Test
    fun withNoUsableTreeThePickerOpensAndItsAnswerIsStoredAndUsed() {
        // The stored tree names a document id the registered root lacks. Save and share must each
        // open the tree picker first, with request codes 100 and 200.
        val activity = launch(tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageDocuments.AUTHORITY, "gone"))
        val answer = Intent().setData(treeUri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        activity.fabSave.performClick()
        val savePicker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, savePicker.intent.action)
        assertEquals(100, savePicker.requestCode)
        shadowOf(activity).receiveResult(savePicker.intent, Activity.RESULT_OK, answer)
        // The picked tree replaces the unusable one in preferences before the save goes on.
        assertEquals(treeUri.toString(), ServerConfig.getTreeUri())
        waitForToast("Wallpaper saved")

        // The unusable tree is stored again, so share takes the same picker path.
        ServerConfig.setTreeUri(DocumentsContract.buildTreeDocumentUri(ExternalStorageDocuments.AUTHORITY, "gone").toString())
        activity.fabShare.performClick()
        val sharePicker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(200, sharePicker.requestCode)
        shadowOf(activity).receiveResult(sharePicker.intent, Activity.RESULT_OK, answer)
        // Clears what has been started so far, so the next started activity checked is the share
        // chooser.
        shadowOf(activity).clearNextStartedActivities()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        // Both files end up in the picked tree: the save's file and the share's file.
        assertEquals(listOf("Image__animals_1.png", "shared_image.png"), saved())
    }

    @Test
    fun setAsWallpaperAndShareOfAMissingPictureCloseTheirDialogsAndReportNothing() {
        // With missing images, both buttons must close their dialogs and leave no toast, no
        // wallpaper, no started activity and no saved file.
        val activity = launch(image = "missing_%d.png")
        for (button in listOf(activity.fabSetAsWallpaper, activity.fabShare)) {
            button.performClick()
            waitForDialogToClose()
        }
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(emptyList<String>(), saved())
    }

    /**
     * Native graphics mode makes bitmap decoding real, so an HTML page served as a png fails to
     * decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shareAndSaveTasksOfAMissingOrUndecodablePictureFailCleanly() {
        val activity = launch()
        val images = folder.newFolder("site", "images")
        // A second server serves this HTML as page.png, an image that downloads but cannot be
        // decoded.
        File(images, "page.png").writeText("<html>Server error</html>")
        JsonBinServer(images.parentFile.toPath()).use { site ->
            for (url in listOf(server.baseUrl() + "/images/missing.png", site.baseUrl() + "/images/page.png")) {
                ShareImageTask(activity).execute(url)
                waitForDialogToClose()
                for (task in listOf(::ImageFileDownloadTask, ::ImageDownloadTask)) {
                    // Uri.EMPTY marks that no callback has come yet, so the wait can tell a silent
                    // task from one that reported null.
                    var saved: Uri? = Uri.EMPTY
                    // Both download tasks take the same three arguments, and each must call back
                    // with null for every bad url.
                    task(activity, false) { saved = it }.execute(url)
                    waitUntil { saved != Uri.EMPTY }
                    assertNull(saved)
                }
            }
        }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(emptyList<String>(), saved())
        // Nothing may be left in the tree, nor in the saved folder on external storage.
        assertTrue(File(Environment.getExternalStorageDirectory(), app.getString(R.string.saved_folder_name)).list().isNullOrEmpty())
    }
}
