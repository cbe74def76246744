/*
 * Pages through DressInfo items as still pictures, using the item_change_clothing_picture layout
 * and RecyclerItemNormalPictureHolder. Binding passes the holder this adapter and the DressInfo at
 * its position, and no players or attach hooks are involved.
 */
package com.jl.module_camera.funnypic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jl.module_camera.R
import com.jl.module_camera.core.data.DressInfo
import com.jl.module_camera.funnypic.widget.RecyclerItemNormalPictureHolder

class ViewPagerPictureAdapter(
        // 上下文
        private var mContext: Context,
        // 数据
        data: List<out DressInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mData = data
    /**
     * This holds only the most recently inflated view.
     */
    private lateinit var view: View

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        view = LayoutInflater.from(mContext).inflate(R.layout.item_change_clothing_picture, parent, false)
        return RecyclerItemNormalPictureHolder(mContext, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates RecyclerItemNormalPictureHolder.
        val viewHolder = holder as RecyclerItemNormalPictureHolder
        viewHolder.setRecyclerBaseAdapter(this)
        viewHolder.onBind(position, mData[position])
    }

    /**
     * The count follows the list passed to the constructor.
     */
    override fun getItemCount(): Int = mData.size
}
