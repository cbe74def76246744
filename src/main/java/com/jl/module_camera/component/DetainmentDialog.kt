/*
 * Shows a full-screen, non-cancelable offer dialog built from the first combo of a VipTypeBean.
 * The host VipFragment must be passed in and setData called before the view is built, because
 * initData reads mData once in onViewCreated and later calls back into mFragment. The pay area
 * hands that combo's name, id and sign_goods_id to mFragment.toPay with isDetainment set to true.
 * The close button dismisses the dialog and, for a non-VIP user, asks mFragment to show the
 * detainment dialog again with 2. The dialog reports each showing, pay tap and close tap through
 * BigDataReportV2Help.
 */
package com.jl.module_camera.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.jl.module_camera.R
import com.jl.module_camera.VipFragment
import com.jl.module_camera.core.data.VipTypeBean
import com.zm.common.BaseActivity
import com.zm.common.router.KueRouter
import configs.Constants
import datareport.BigDataReportV2Help

/**
 * The trial offer. The fragment manager re-creates a showing dialog through the no-argument
 * constructor; VipFragment then hands it the page and its data again.
 */
class DetainmentDialog() : DialogFragment() {
    constructor(vipFragment: VipFragment) : this() { mFragment = vipFragment }
     /**
      * lateinit with no value from the no-argument constructor, so any tap handler that reads it
      * before it is assigned throws UninitializedPropertyAccessException.
      */
     lateinit var mFragment:VipFragment
    var mData:VipTypeBean? = null
    lateinit var paySuccessDialog: PaySuccessDialog
    protected lateinit var router:KueRouter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casts the host context, so the dialog only works inside a BaseActivity; any other host
        // throws ClassCastException here.
        router = (context as BaseActivity).mRouter

        ARouter.getInstance().inject(this)
        setStyle(STYLE_NORMAL, R.style.NoBackGroundDialog)
        dialog?.let {
            with(it.window) {
                this?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                var decorView = this!!.decorView
                val option = (decorView.systemUiVisibility
                        ///隐藏状态栏
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        // 隐藏导航栏
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
                decorView.setSystemUiVisibility(option)
            }
        }
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false) //点击空白处不消失
        // With cancelable off, neither the back key nor an outside touch closes the dialog; only
        // the close button or a pay flow does.
        this.setCancelable(false) //禁用或启用物理返回键取消对话框
    }

    /**
     * DialogFragment reads getTheme when it builds its dialog, so this style applies even where
     * setStyle has not run yet.
     */
    override fun getTheme(): Int {
        return R.style.NoBackGroundDialog
    }
    var mSource = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(
            R.layout.dialog_detainment,
            container,
            false
        )
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BigDataReportV2Help.reportWIndex("wlp_s","1")
        initView()
        initData()
    }

    private fun initData() {
        // combos must hold at least one entry or get(0) throws; if mData or combos is null, Kotlin
        // string concatenation puts the word null into the title.
        requireView().findViewById<TextView>(R.id.txt_title).text ="获得" + mData?.combos?.get(0)?.real_price + "元试用会员权益"
        requireView().findViewById<TextView>(R.id.money).text = mData?.combos?.get(0)?.real_price
        requireView().findViewById<TextView>(R.id.detail).text = mData?.combos?.get(0)?.name
        requireView().findViewById<TextView>(R.id.special_price).text ="立即特价抢购（"+ mData?.combos?.get(0)?.real_price + "）"
        requireView().findViewById<RelativeLayout>(R.id.pay).setOnClickListener(){
            BigDataReportV2Help.reportWIndex("wlp_cz","1")
            // A missing sign_goods_id is sent as 0.
            mFragment.toPay(name = mData?.combos?.get(0)?.name,mData?.combos?.get(0)?.id,isDetainment = true,mData?.combos?.get(0)?.sign_goods_id ?:0,1)
        }
    }
    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(){
            BigDataReportV2Help.reportWIndex("wlp_clo","1")
            // Both branches dismiss; only a non-VIP user gets the follow-up dialog, requested with
            // source 2.
            if (Constants.isVip()) {
                dismissAllowingStateLoss()
            } else {
                dismissAllowingStateLoss()
                mFragment.showDetainmentDialog(2)
            }
        }

    }

    /**
     * Read only in onViewCreated, so data set after the view exists does not change what is shown.
     */
    fun setData(info: VipTypeBean?) {
        this.mData = info
    }

    fun setSource(source: Int) {
        mSource = source
    }


}
