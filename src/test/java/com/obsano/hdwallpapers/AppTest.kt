/*
 * Robolectric tests of app start-up and the database. They cover the application's inits,
 * favorites and history through their repositories and DAOs, the AppDatabase singleton, and the
 * refusal of a database file with another schema identity. Each test clears AppDatabase.instance
 * afterwards, so the next test opens the database afresh.
 */
package com.obsano.hdwallpapers

import android.database.sqlite.SQLiteDatabase
import com.google.android.gms.ads.MobileAds
import com.obsano.hdwallpapers.models.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.Favorite
import unnamed.FavoriteRepository
import unnamed.History
import unnamed.HistoryRepository
import unnamed.ServerConfig

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Without this reset, a later test would reuse the database instance opened here.
        AppDatabase.instance = null
    }

    @Test
    fun appStartRunsBothInits() {
        assertTrue(app is MyApplication)
        assertTrue(MobileAds.isInitialized())
        // With no saved server url, the getter falls back to DEFAULT_SERVER_URL.
        assertEquals("https://api.jsonbin.io/b/%s/latest", ServerConfig.getServerUrl())
        ServerConfig.setTreeUri("content://tree")
        assertEquals("content://tree", ServerConfig.getTreeUri())
    }

    @Test
    fun favoritesAreAddedFoundAndRemoved() {
        val repository = FavoriteRepository(app)
        assertNull(repository.getFavorite("a"))
        // get() blocks until the insert task has finished, so the reads that follow see the row.
        FavoriteRepository.InsertAsyncTask(repository.dao).execute(Favorite("a", 1)).get()
        FavoriteRepository.InsertAsyncTask(repository.dao).execute(Favorite("b", 2)).get()
        assertEquals(1L, repository.getFavorite("a")!!.time)
        // The order b, a follows the times 2 and 1, newest first.
        assertEquals(listOf("b", "a"), repository.dao.getAll().map { it.id })
        FavoriteRepository.DeleteAsyncTask(repository.dao).execute(repository.getFavorite("a")).get()
        assertNull(repository.getFavorite("a"))
        assertEquals(listOf("b"), repository.dao.getAll().map { it.id })
    }

    @Test
    fun historyKeepsOneRowAWallpaperNewestFirst() {
        val repository = HistoryRepository(app)
        // x is inserted twice, and its later row with time 3 must replace the first, leaving x at
        // 3 ahead of y at 2.
        for (row in listOf(History("x", 1), History("y", 2), History("x", 3))) {
            HistoryRepository.InsertAsyncTask(repository.dao).execute(row).get()
        }
        assertEquals(listOf("x" to 3L, "y" to 2L), repository.dao.getAll().map { it.id to it.time })
    }

    @Test
    fun databaseIsOpenedAgainWithItsRowsAfterReset() {
        val first = AppDatabase.getDatabase(app)
        // getDatabase returns the same instance until instance is cleared. After that it builds a
        // new one over the same file, so the favorite inserted earlier is still found.
        assertSame(first, AppDatabase.getDatabase(app))
        FavoriteRepository.InsertAsyncTask(FavoriteRepository(app).dao).execute(Favorite("a", 5)).get()
        AppDatabase.instance = null
        assertNotSame(first, AppDatabase.getDatabase(app))
        assertNotNull(FavoriteRepository(app).getFavorite("a"))
        assertTrue(app.getDatabasePath("favorite-database").exists())
    }

    @Test
    fun fileOfAnotherSchemaIsRefused() {
        // Writes a file, under the app's database name, whose room_master_table holds another
        // identity hash. Opening it through the repository must then throw IllegalStateException.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("favorite-database").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT)")
            it.execSQL("INSERT INTO room_master_table VALUES (42, 'another')")
            it.version = 1
        }
        assertThrows(IllegalStateException::class.java) { FavoriteRepository(app).getFavorite("a") }
    }
}
