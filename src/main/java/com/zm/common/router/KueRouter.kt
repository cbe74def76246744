/*
 * Maps string paths to fragment factories in one process-wide table and opens them on demand.
 * Pages register at startup. push looks up the factory, copies simple parameters into the new
 * fragment's arguments and adds the fragment over android.R.id.content, using the path as both tag
 * and back-stack name. The companion's push and back act on the BaseActivity that resumed last and
 * do nothing when none is set.
 */
package com.zm.common.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zm.common.BaseActivity
import com.zm.common.utils.LogUtils
import java.io.Serializable

/** Opens the fragment registered for a path over the activity's content, on the back stack. */
class KueRouter(private val activity: BaseActivity) {
    companion object {
        private val routes = HashMap<String, () -> Fragment>()

        /** The last resumed BaseActivity, which the companion's push and back act on. */
        var current: BaseActivity? = null

        fun register(path: String, page: () -> Fragment) {
            // Registering a path again replaces its earlier factory.
            routes[path] = page
        }

        fun push(path: String, params: Map<String, Any>) {
            current?.mRouter?.push(path, params)
        }

        fun back() {
            current?.supportFragmentManager?.popBackStack()
        }
    }

    fun push(path: String, params: Map<String, Any>) {
        val fragment = routes[path]?.invoke()
        // An unknown path is only logged, and nothing opens.
        if (fragment == null) {
            LogUtils.debug("KueRouter", "no page for $path")
            return
        }
        val arguments = Bundle()
        for ((key, value) in params) {
            // Int and String are both also Serializable, so they are matched first and go in
            // through their typed puts. A value of any other type is dropped without notice.
            when (value) {
                is Int -> arguments.putInt(key, value)
                is String -> arguments.putString(key, value)
                is Serializable -> arguments.putSerializable(key, value)
            }
        }
        fragment.arguments = arguments
        // add, rather than replace, keeps the page below in place, and back() pops this entry.
        // Example: push("/ycxj_mine/vip", mapOf("source" to 2)) opens a VipFragment whose
        // getInt("source") is 2.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, path)
            .addToBackStack(path)
            .commitAllowingStateLoss()
    }
}
