/*
 * Debug and error logging under one fixed tag. String.valueOf turns a null message into the text
 * "null", since Log rejects a null message.
 */
package com.jl.module_camera.core.utils;

import android.util.Log;

public class CMLog {
    private static final String TAG = "CameraModule";

    public static void show(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void showStackTrace(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
