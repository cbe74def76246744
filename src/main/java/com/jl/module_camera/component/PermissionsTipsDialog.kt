/*
 * A dialog tied to an activity that only displays the permissions tip layout. It has no button, so
 * it closes through the caller's dismiss or a Dialog's default back-key cancel.
 */
package com.jl.module_camera.component

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.jl.module_camera.R

/** Tells why the camera and storage permissions are asked for, while the system asks. */
class PermissionsTipsDialog(activity: Activity) : Dialog(activity, R.style.NoBackGroundDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permissions_tips)
    }
}
