/*
 * Shared helpers for the Robolectric tests. They cover a local backend started on first use, loops
 * that drive the main looper while background work finishes, and a startHome that walks from the
 * launcher to a populated home list. Small readers return started intents, the latest toast and
 * BigDataReport logs. Tests call startHome first; it touches Backend, so the server and its
 * base-address property exist before any request is made.
 */
package com.my.ocolorkada

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import backend.CameraBackend
import com.jl.module_camera.HomeListFragment
import com.luck.picture.lib.tools.DoubleUtils
import com.my.pay.PayUtils
import com.zm.common.BaseFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The backend stand-in, started once; CameraApiImpl.BASE_URL points at it. */
object Backend {
    /**
     * Port 0 asks for a free port. The property is set while the object initializes, so it exists
     * before anything reads camera.api.base.
     */
    var server: CameraBackend = CameraBackend(0).also { System.setProperty("camera.api.base", it.baseUrl()) }

    /** Runs block with the backend down, then starts it again on its port. */
    fun down(block: () -> Unit) {
        val port = server.port()
        server.stop()
        try {
            block()
        } finally {
            // Rebinding the saved port keeps the address already in the property valid. If that
            // bind throws, its exception leaves from finally and replaces any exception from
            // block.
            server = CameraBackend(port)
        }
    }
}

/** Runs the main looper until cond holds (background work may post to it meanwhile). */
fun idleUntil(cond: () -> Boolean) {
    // Polls for at most ten seconds. The looper is idled before each check so posted callbacks
    // run, and the 10 ms sleep between rounds gives background threads time to post more work.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Starts the launcher, presses 开始 and waits for the home list, as a user would. */
fun startHome(): Pair<MainActivity, HomeListFragment> {
    // Reading the property forces Backend to initialize, starting the server if it has not yet
    // started.
    Backend.server
    // The billing stub keeps its answer in a static flag that an earlier test may have switched,
    // so it is set back to unpaid.
    PayUtils.answerPaidForTest(false)
    // the picker ignores a second open within 800 ms of the last one, on a clock each test restarts
    DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.findViewById<Button>(R.id.start_btn).performClick()
    // Waits twice: first until the click has added the fragment, then until it has resumed and
    // bound at least one template row.
    idleUntil { activity.supportFragmentManager.fragments.any { it is HomeListFragment } }
    val home = activity.supportFragmentManager.fragments.first { it is HomeListFragment } as HomeListFragment
    idleUntil { home.isResumed && home.recycler().childCount > 0 }
    return activity to home
}

fun HomeListFragment.recycler(): RecyclerView = requireView().findViewById(R.id.rv_template_gallery)

/** The page on top (library helper fragments aside). */
fun MainActivity.top() = supportFragmentManager.fragments.last { it is BaseFragment }

/** The activities started since the last call, by the app or any of its activities, newest first. */
fun started(): List<Intent> =
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

/** A PNG photo of the given size in the app's cache. */
fun photoFile(width: Int, height: Int): File {
    // The file name holds only the width, so a later call with the same width replaces the earlier
    // solid-red PNG.
    val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo$width.png")
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
    photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return photo
}

/** Shows view as the activity's screen. */
fun MainActivity.host(view: View) {
    setContentView(view)
    // Idling 100 ms of looper time lets layout and any posted work run before the test inspects
    // the view.
    idleFor(100)
}

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

/**
 * Keeps only the message text of each log entry under the BigDataReport tag.
 */
fun reports(): List<String> = ShadowLog.getLogsForTag("BigDataReport").map { it.msg }
