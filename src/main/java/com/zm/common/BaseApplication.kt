/*
 * Publishes the running Application as a static reference before ARouter starts. Reading app
 * before onCreate throws, since it is lateinit.
 */
package com.zm.common

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

open class BaseApplication : Application() {
    companion object {
        lateinit var app: BaseApplication
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        ARouter.init(this)
    }
}
