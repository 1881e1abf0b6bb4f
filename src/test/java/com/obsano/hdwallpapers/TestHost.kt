package com.obsano.hdwallpapers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf
import stubs.jsonbin.JsonBinServer
import unnamed.ServerConfig
import java.time.Duration

/** The JSON bin stand-in on the sample data, with the app's server setting pointed at it. */
fun startServer(): JsonBinServer = JsonBinServer(JsonBinServer.SAMPLE_DATA).also {
    ServerConfig.setServerUrl(it.binUrlFormat())
}

/** Runs the main looper, drawing root when given so animations move, until done holds. */
fun waitUntil(root: View? = null, done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        root?.let { it.draw(Canvas(Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) }
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}
