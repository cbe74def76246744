/*
 * Shows a WebView on an opaque white background that loads the URL passed in its arguments.
 */
package app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.zm.common.BaseFragment

/** A page that shows the web address of its "url" argument. */
class WebFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            setBackgroundColor(0xFFFFFFFF.toInt())
            // requireArguments throws when no arguments were set, but pages opened by
            // KueRouter.push always get a Bundle.
            loadUrl(requireArguments().getString("url", ""))
        }
}
