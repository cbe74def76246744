/*
 * Shows short toasts with the application context, so callers on any thread need no activity.
 */
package com.zm.common.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zm.common.BaseApplication

object ToastUtils {
    /** Shows a short toast; a call from another thread is handed to the main thread. */
    fun toast(msg: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.app, msg, Toast.LENGTH_SHORT).show()
        } else {
            // The posted lambda calls toast again, which now runs on the main thread and takes the
            // first branch.
            Handler(Looper.getMainLooper()).post { toast(msg) }
        }
    }
}
