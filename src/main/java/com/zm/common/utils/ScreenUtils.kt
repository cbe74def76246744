/*
 * Reads display metrics from the application object, which must already be created.
 */
package com.zm.common.utils

import com.zm.common.BaseApplication

object ScreenUtils {
    fun dpToPxInt(dp: Float): Int =
        (dp * BaseApplication.app.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(): Int = BaseApplication.app.resources.displayMetrics.widthPixels
}
