/*
 * Loads a URL into an ImageView with Glide, tying the request to the lifecycle of the view's host.
 */
package com.zm.common.extensions

import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.load(url: String?) {
    Glide.with(this).load(url).into(this)
}
