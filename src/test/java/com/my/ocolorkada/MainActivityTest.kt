/*
 * Smoke test that Robolectric boots the app with MyApplication as its Application and that a
 * set-up MainActivity shows the 开始 start button.
 */
package com.my.ocolorkada

import android.widget.Button
import app.MyApplication
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launcherStartsWithItsApplicationAndShowsStart() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        // setup() drives the activity through create, start and resume, so its layout is inflated
        // before the lookup.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("开始", activity.findViewById<Button>(R.id.start_btn).text.toString())
    }
}
