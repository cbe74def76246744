/*
 * Shows a list of AddPicEntity rows in two layouts. Rows of item type 1 are a header whose image,
 * when tapped, sends a "c_1" report and passes the row to the registered CCPicAdapterListener.
 * Rows of item type 2 load the entity's image with Glide and show or hide an overlay by status.
 * Every tap or bind that reports sends the current mName, mId and mType.
 */
package com.jl.module_camera.funnypic.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jl.module_camera.R
import com.jl.module_camera.funnypic.CLog
import com.jl.module_camera.funnypic.room.AddPicEntity

import datareport.BigDataReportV2Help

class ChectPicAdapter(
    data: MutableList<AddPicEntity>?,
    name: String,
    mId: Int,
    type: Int
) : BaseMultiItemQuickAdapter<AddPicEntity, BaseViewHolder>(data) {
    /**
     * This is lateinit and is set only by setOnCCPicAdapterListener, so tapping the header before
     * a listener is registered throws UninitializedPropertyAccessException.
     */
    private lateinit var mCCPicAdapterListener: CCPicAdapterListener

    /**
     * The click lambda reads these properties at tap time, so a change made after binding still
     * reaches later reports.
     */
    var mName = name
    var mId = mId
    var mType = type

    /**
     * The item type of each entity picks the layout: 1 gives the header and 2 gives a picture row.
     */
    init {
        addItemType(1, R.layout.item_layout_h_recycle_header)
        addItemType(2, R.layout.item_change_clothing_pic)
    }

    override fun convert(helper: BaseViewHolder, item: AddPicEntity) {
        // Any item type other than 1 or 2 binds nothing.
        when (helper.itemViewType) {
            1 -> {
                CLog.i("----------------- > header !")
                helper.getView<ImageView>(R.id.item_layout_h_recycle_header_iv)
                    .setOnClickListener {
                        CLog.i(" ----------------> head")
                        BigDataReportV2Help.reportHLXM("c_1","",mName,mId.toString(),mType.toString())
                        mCCPicAdapterListener.addPic(item)
                    }
            }
            2 -> {
                CLog.i(" ----------------> content")
                val imageView = helper.getView<ImageView>(R.id.item_change_clothing_checkpic_iv)
                val frameLayout = helper.getView<FrameLayout>(R.id.item_change_clothing_checkpic_fl)
                CLog.i(" ----------------> item.status=${item.status}")
                // The "c_3" report is sent on every bind of a row whose status is true, so a row
                // that scrolls back into view is reported again.
                if (item.status) {
                    BigDataReportV2Help.reportHLXM("c_3","",mName,mId.toString(),mType.toString())
                    frameLayout.visibility = View.VISIBLE
                } else {
                    frameLayout.visibility = View.GONE
                }
                // When the image is null nothing is loaded and the case is only logged.
                if (item.image != null) {
                    Glide.with(context)
                        .load(item.image)
                        .into(imageView)
                } else {
                    CLog.i("-----------> image is null")
                }
            }
        }
    }

    override fun replaceData(newData: Collection<AddPicEntity>) {
        super.replaceData(newData)
    }

    interface CCPicAdapterListener {
        fun addPic(item: AddPicEntity?)
    }

    /**
     * A null argument is ignored, so the previous listener stays, or the property stays unset.
     */
    fun setOnCCPicAdapterListener(beginMakePicListener: CCPicAdapterListener?) {
        if (null != beginMakePicListener) mCCPicAdapterListener = beginMakePicListener
    }
}
