/*
 * Launches MainActivity once in a Robolectric test with native graphics, then draws its window
 * into a bitmap and saves it as a PNG. This lets the screen be inspected without a device.
 */
package com.example.vpnservice

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The start command: launches MainActivity and writes what it shows to target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenLauncher {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs pending main-looper work so that composition and layout finish before drawing.
        ShadowLooper.idleMainLooper()
        val view = activity.window.decorView
        // createBitmap throws if the decor view has zero width or height, so the view must be laid
        // out first.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The target directory must already exist. PNG is lossless, so the quality value 100 does
        // not change the output.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
