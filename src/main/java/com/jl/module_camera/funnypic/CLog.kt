/*
 * Writes info-level log lines under the fixed tag FunnyPic.
 */
package com.jl.module_camera.funnypic

import android.util.Log

object CLog {
    private const val TAG = "FunnyPic"

    fun i(msg: String) {
        Log.i(TAG, msg)
    }
}
