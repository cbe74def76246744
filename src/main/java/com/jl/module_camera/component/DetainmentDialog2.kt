/*
 * Shows a full-screen, non-cancelable bottom sheet that sells the combo at index 2 of the
 * VipTypeBean at a discount, with a repeating 30-minute countdown. setData must run before the
 * dialog is shown, because onCreate calls initView, which reads mData at once to fill in the
 * prices and to choose the payment method. The payType field decides the route: 0 goes to the
 * fragment's toPay and 1 goes to toWXPay. The timer lives only until the dialog is dismissed.
 */
package com.jl.module_camera.component

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jl.module_camera.R
import com.jl.module_camera.VipFragment
import com.jl.module_camera.core.data.VipTypeBean
import com.my.pay.PayUtils
import com.zm.common.router.KueRouter
import com.zm.common.utils.ScreenUtils
import com.zm.common.utils.StringUtils
import com.zm.common.utils.ToastUtils
import datareport.BigDataReportV2Help

class DetainmentDialog2(fragment: VipFragment, context: Context, theme: Int) :
    BottomSheetDialog(context, theme) {
    var mData: VipTypeBean? = null
    var mSource = 0
    /**
     * Payment method choice: 0 selects the Alipay checkbox and calls toPay, and 1 selects the
     * WeChat checkbox and calls toWXPay.
     */
    var payType = 0
    private var timer: CountDownTimer? = null
    lateinit var paySuccessDialog: PaySuccessDialog
    var isRelated = 0
    var mFragment: VipFragment = fragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_detainment2)
        setCanceledOnTouchOutside(false)
        // With both off, only the close button can dismiss the dialog, and it also navigates back
        // through KueRouter.
        setCancelable(false)
        BigDataReportV2Help.reportWIndex("wlp_s", "2")
        initView()
        initData()
    }

    private fun initView() {

        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            BigDataReportV2Help.reportWIndex("wlp_clo", "2")
            this.dismiss()
            KueRouter.back()
        }

        // Clearing the sheet container's default background lets the layout's own background show
        // through.
        window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.background =
            ColorDrawable(Color.TRANSPARENT)
        val attributes = window?.attributes
        attributes?.width = ScreenUtils.getScreenWidth()
        attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.gravity = Gravity.CENTER
        window?.attributes = attributes

        // 1800000 ms is 30 minutes, ticking each second. onFinish restarts the timer, so the
        // countdown loops until dismiss cancels it.
        timer = object : CountDownTimer(1800000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 1799000 ms becomes 1799 s and shows "00:29:59".
                findViewById<TextView>(R.id.time)!!.text =
                    "限时优惠 ${formatTimeStr(millisUntilFinished / 1000)}"
            }

            override fun onFinish() {
                timer?.start()
            }
        }
        timer?.start()
        // 关闭弹窗时停止倒计时
        setOnDismissListener {
            if (timer != null) {
                timer?.cancel()
                timer = null
            }
        }

        // m1 is the extra discount. It is 0 when discount_price is empty, and toFloat throws if
        // the string is not numeric.
        val m1 = if (StringUtils.isNotEmpty(mData?.combos?.get(2)?.discount_price)) {
            mData?.combos?.get(2)?.discount_price?.toFloat() ?: 0f
        } else 0f
        val m2 = mData?.combos?.get(2)?.real_price?.toFloat() ?: 0f
        // m3 is the final price to pay: real price minus extra discount.
        val m3 = m2 - m1

        val d1 = mData?.combos?.get(2)?.price?.toFloat()?:0f
        val d2 = mData?.combos?.get(2)?.real_price?.toFloat()?:0f
        // d3 is the straight cut from list price to real price, and d4 adds the extra discount to
        // it. With price 198, real 98 and discount 20: m3 = 78, d3 = 100, d4 = 120, and the label
        // reads "3.9折".
        val d3 = d1-d2
        val d4 = d1-d2+m1

        findViewById<TextView>(R.id.discount)!!.text =
            String.format("%.1f", (m3 * 10) / d1) + "折!！"
        findViewById<TextView>(R.id.daily_money)!!.text = "终身会员日常价${d1.toInt()}元"
        findViewById<TextView>(R.id.preferential_money)!!.text = "直降${d3.toInt()}元，再优惠${m1.toInt()}元"
        // toInt truncates, so a price of 78.9 is shown as 78.
        findViewById<TextView>(R.id.pay_money)!!.text = m3.toInt().toString()
        findViewById<TextView>(R.id.common_money)!!.text = d1.toString()
        findViewById<TextView>(R.id.common_money)!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        findViewById<TextView>(R.id.preferential_peace)!!.text = d4.toInt().toString()
        findViewById<TextView>(R.id.pay)!!.text = "立即特价购买（已优惠${d4.toInt()}元)"
        setPayValue()
        findViewById<TextView>(R.id.pay)!!.setOnClickListener {
            BigDataReportV2Help.reportWIndex("wlp_cz", "2")
            // WeChat needs the app installed. If it is missing, a failure event is reported and no
            // payment starts.
            if (payType == 1) {
                if (!PayUtils.isWeiXinInstalled()) {
                    ToastUtils.toast("未安装微信~")
                    BigDataReportV2Help.reportWIndex("p_f", mSource.toString(),"2","wx-1", "", "","2")
                    return@setOnClickListener
                }
                toWXPay(mData?.combos?.get(2)?.name, mData?.combos?.get(2)?.id)
            } else
                toPay(mData?.combos?.get(2)?.name, mData?.combos?.get(2)?.id)

        }

        findViewById<RelativeLayout>(R.id.alipay_bg)!!.setOnClickListener {
            BigDataReportV2Help.reportWIndex("wlp_ff", "2", "1")
            // Tapping the method that is already selected does nothing beyond reporting the tap.
            if (payType == 0) return@setOnClickListener
            payType = 0
            setPayTypeUi()
        }
        findViewById<RelativeLayout>(R.id.wechat_bg)!!.setOnClickListener {
            BigDataReportV2Help.reportWIndex("wlp_ff", "2", "2")
            if (payType == 1) return@setOnClickListener
            payType = 1
            setPayTypeUi()
        }

    }

    private fun initData() {}
    private fun toPay(name: String?, id: Int?) {
        mFragment.toPay(name, id, false, source = 2, type = 1)
    }
    private fun toWXPay(name: String?, id: Int?) {
        mFragment.toWXPay(name, id,2,1)

    }

    private fun setPayValue() {
        // Reads combos[0] while the prices use combos[2]. The !! throws if mData, combos or the
        // flag is null.
        isRelated = mData?.combos?.get(0)?.is_related_install!!
        // When the flag is 1, the first installed app wins, Alipay before WeChat. Otherwise the
        // server default from setDefaultPayType applies.
        if (isRelated == 1) {
            if (PayUtils.isAliPayInstalled(context)) {
                payType = 0
                setPayTypeUi()
            } else if (PayUtils.isWeiXinInstalled()) {
                payType = 1
                setPayTypeUi()
            } else
                setDefaultPayType()
        } else {
            setDefaultPayType()
        }
    }

    private fun setPayTypeUi() {
        if (payType == 0) {
            findViewById<CheckBox>(R.id.alipay)!!.setTextColor(Color.WHITE)
            findViewById<CheckBox>(R.id.wechat)!!.setTextColor(Color.parseColor("#FF999999"))
            findViewById<CheckBox>(R.id.alipay)!!.isChecked = true
            findViewById<CheckBox>(R.id.wechat)!!.isChecked = false
        } else {
            findViewById<CheckBox>(R.id.alipay)!!.setTextColor(Color.parseColor("#FF999999"))
            findViewById<CheckBox>(R.id.wechat)!!.setTextColor(Color.WHITE)
            findViewById<CheckBox>(R.id.wechat)!!.isChecked = true
            findViewById<CheckBox>(R.id.alipay)!!.isChecked = false
        }
    }

    /**
     * 设置默认支付方式
     */
    fun setDefaultPayType() {
        // Any default_pay_way other than 1 falls through to Alipay (0).
        payType = mData?.combos?.get(0)?.default_pay_way!!
        if (payType == 1) {
            payType = 1
            setPayTypeUi()
        } else {
            payType = 0
            setPayTypeUi()
        }
    }

    fun setData(data: VipTypeBean?) {
        mData = data
    }

    fun setSource(id: Int) {
        mSource = id
    }

    /**
     * 将秒数格式化为 00:mm:ss
     */
    fun formatTimeStr(time: Long): String {
        // Minutes are not wrapped into hours, so the hour field is always "00". For example, 65 s
        // gives "00:01:05" and 3700 s gives "00:61:40".
        val m = time / 60
        val s = time - m * 60
        var ms = ""
        var ss = ""
        if (m < 10 && s < 10) {
            ms = "0$m"
            ss = "0$s"
        }
        if (m < 10 && s >= 10) {
            ms = "0$m"
            ss = "$s"
        }
        if (m >= 10 && s < 10) {
            ms = "$m"
            ss = "0$s"
        }
        if (m >= 10 && s >= 10) {
            ms = "$m"
            ss = "$s"
        }
        return "00:$ms:${ss}"
    }

}
