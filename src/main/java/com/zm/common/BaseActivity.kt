/*
 * Gives each activity its own KueRouter and keeps KueRouter.current pointing at the activity that
 * resumed most recently.
 */
package com.zm.common

import androidx.appcompat.app.AppCompatActivity
import com.zm.common.router.KueRouter

open class BaseActivity : AppCompatActivity() {
    val mRouter = KueRouter(this)

    override fun onResume() {
        super.onResume()
        KueRouter.current = this
    }

    override fun onDestroy() {
        // The identity check keeps an older activity's destroy from clearing a newer one that has
        // resumed since.
        if (KueRouter.current === this) KueRouter.current = null
        super.onDestroy()
    }
}
