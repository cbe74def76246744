/*
 * Pages through DressInfo items, giving each attached holder its own looping ExoPlayer.
 * onBindViewHolder only hands the holder its data. When a holder attaches, a new player is built
 * for that item's video_url, reading through the app's cache data source. The player is prepared
 * and attached to the holder's PlayerView, and its position is added to mPlayerPosList. When the
 * holder detaches, its player is released and the position is removed from the list.
 */
package com.jl.module_camera.funnypic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.MyApplication

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.jl.module_camera.R
import com.jl.module_camera.core.data.DressInfo
import com.jl.module_camera.funnypic.widget.RecyclerItemNormalHolder

class ViewPagerAdapter(
        // 上下文
        private var mContext: Context,
        // 数据
        data: List<out DressInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // player位置列表
    var mPlayerPosList = ArrayList<Int>()
    /**
     * This keeps a reference to the caller's list, so getItemCount and each lookup by position
     * read that list as it is now.
     */
    private var mData = data
    /**
     * This holds only the most recently inflated item view.
     */
    private lateinit var view: View

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        view = LayoutInflater.from(mContext).inflate(R.layout.item_change_clothing  , parent, false)
        return RecyclerItemNormalHolder(mContext, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates RecyclerItemNormalHolder.
        val viewHolder = holder as RecyclerItemNormalHolder
        viewHolder.setRecyclerBaseAdapter(this)
        viewHolder.onBind(position, mData[position])
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        var viewHolder = holder as RecyclerItemNormalHolder
        // Decoder fallback lets ExoPlayer try another decoder when the first one fails to
        // initialise.
        val renderersFactory: RenderersFactory = DefaultRenderersFactory(mContext)
            .setEnableDecoderFallback(true)
        val player = SimpleExoPlayer.Builder(mContext, renderersFactory).build();
//设置播放源
        val mediaItem =
            MediaItem.fromUri(mData[viewHolder.layoutPosition].video_url)
        // The !! throws NullPointerException if the application's cache factory is null.
        val mediaSource = ProgressiveMediaSource.Factory(MyApplication.cacheDataSourceFactory!!)
            .createMediaSource(mediaItem)
        player.setMediaSource(mediaSource)
        // prepare starts loading the media, but this code never sets playWhenReady.
        player.prepare()
        // REPEAT_MODE_ONE restarts the same video each time it ends.
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.addListener(object : Player.EventListener {
        })
        mPlayerPosList.add(viewHolder.layoutPosition)
        // This is a safe call, so a holder without a PlayerView gets no player.
        viewHolder.playerView?.player = player
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val viewHolder = holder as RecyclerItemNormalHolder
        viewHolder.playerView?.player?.release()
        try {
            // On an ArrayList<Int> this removes the first element equal to the position rather
            // than the element at that index. For example, with the list [3, 4], removing 4 leaves
            // [3].
            mPlayerPosList.remove(viewHolder.layoutPosition)
            viewHolder.playerView?.player?.release()
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    override fun getItemCount(): Int = mData.size
}
