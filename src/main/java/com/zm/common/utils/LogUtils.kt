/*
 * Debug logging, with the tag given on each call or bound once in a Tagged. A null message is
 * logged as the text "null".
 */
package com.zm.common.utils

import android.util.Log

object LogUtils {
    class Tagged(private val tag: String) {
        fun d(msg: String?) {
            Log.d(tag, msg.toString())
        }
    }

    fun tag(t: String) = Tagged(t)

    fun debug(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }
}
