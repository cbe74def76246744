/*
 * Sets up app-wide state when the process starts: a disk-backed video cache wrapped in a data
 * source factory that players read through, and the router pages reachable by path. It runs after
 * BaseApplication's onCreate, so the application reference and ARouter are ready first.
 */
package app

import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.jl.module_camera.CutoutImgFragment
import com.jl.module_camera.VipFragment
import com.zm.common.BaseApplication
import com.zm.common.router.KueRouter
import java.io.File

class MyApplication : BaseApplication() {
    companion object {
        /** Video sources read through a disk cache shared by all players. */
        var cacheDataSourceFactory: CacheDataSource.Factory? = null
    }

    override fun onCreate() {
        super.onCreate()
        // 100L * 1024 * 1024 caps the cache at 104,857,600 bytes, and past that the least recently
        // used content is evicted. ExoPlayer allows only one SimpleCache per directory at a time,
        // so players share this single instance.
        val cache = SimpleCache(
            File(cacheDir, "video"), LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
            ExoDatabaseProvider(this)
        )
        cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(DefaultDataSourceFactory(this))
        // Each lambda builds a new fragment per push, so every opened page is a fresh instance.
        KueRouter.register("/ycxj_mine/vip") { VipFragment() }
        KueRouter.register("/ycxj_mine/cutout_img") { CutoutImgFragment() }
        KueRouter.register("/ycxj_mine/secret") { WebFragment() }
    }
}
