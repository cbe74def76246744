/*
 * Gives fragments the host activity's router, plus a hook that runs once, on the first resume of
 * each instance.
 */
package com.zm.common

import androidx.fragment.app.Fragment
import com.zm.common.router.KueRouter

open class BaseFragment : Fragment() {
    private var visibleBefore = false

    /**
     * Throws ClassCastException if the host is not a BaseActivity.
     */
    val router: KueRouter
        get() = (requireActivity() as BaseActivity).mRouter

    override fun onResume() {
        super.onResume()
        // The flag is not saved, so a fragment re-created by the system fires the hook again.
        if (!visibleBefore) {
            visibleBefore = true
            onFragmentFirstVisible()
        }
    }

    open fun onFragmentFirstVisible() {}
}
