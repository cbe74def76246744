/*
 * A dialog in the NoBackGroundDialog style whose single OK button dismisses it. Its layout is set
 * in onCreate, which Dialog runs on the first show.
 */
package com.jl.module_camera.component

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.jl.module_camera.R

/** Shown after a paid purchase. */
class PaySuccessDialog(context: Context) : Dialog(context, R.style.NoBackGroundDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_success)
        findViewById<TextView>(R.id.pay_success_ok).setOnClickListener { dismiss() }
    }
}
