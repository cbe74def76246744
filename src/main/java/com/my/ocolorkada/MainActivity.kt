/*
 * Shows a start button. A tap loads the home data through CameraApi. If the load succeeds and
 * there is at least one title, HomeListFragment opens over the activity's content for the first
 * title; otherwise a failure toast is shown.
 */
package com.my.ocolorkada

import android.os.Bundle
import com.jl.module_camera.HomeListFragment
import com.jl.module_camera.core.CameraApi
import com.my.ocolorkada.databinding.ActivityMainBinding
import com.zm.common.BaseActivity
import com.zm.common.utils.ToastUtils

class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.startBtn.setOnClickListener {
            // loadMainData calls back on a worker thread, so the result moves to the UI thread
            // before any view is touched.
            CameraApi.loadMainData { success -> runOnUiThread { showHome(success) } }
        }
    }

    private fun showHome(success: Boolean) {
        val titles = CameraApi.getTitleInfos()
        if (!success || titles.isEmpty()) {
            ToastUtils.toast(getString(R.string.load_failed))
            return
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws when the result
        // arrives after the activity has saved its state.
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, HomeListFragment(titles[0]))
            .commitAllowingStateLoss()
    }
}
