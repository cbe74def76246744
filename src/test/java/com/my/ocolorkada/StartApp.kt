/*
 * Relies on startHome for the backend, the launch and the click. It then waits until the first
 * row's image has loaded before it reads titles and draws the window, so the saved screen shows
 * artwork.
 */
package com.my.ocolorkada

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start command (see README): starts the backend stand-in, launches MainActivity, presses
 * 开始, prints the templates on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val (activity, home) = startHome()
        val recycler = home.recycler()
        idleUntil { recycler.getChildAt(0).findViewById<ImageView>(R.id.img_template).drawable != null }
        for (i in 0 until recycler.childCount) {
            println("template: " + recycler.getChildAt(i).findViewById<TextView>(R.id.tv_title).text)
        }
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, and drawing the decor view captures the
        // whole window content.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, and the target folder must
        // already exist or opening the stream throws FileNotFoundException.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to target/start.png")
    }
}
