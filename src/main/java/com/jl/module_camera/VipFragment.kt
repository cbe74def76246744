/*
 * Runs the VIP purchase page: it loads the offer list from a bundled JSON asset, offers a dialog
 * when a non-VIP user tries to close, and carries out payments. toPay and toWXPay both funnel into
 * pay. A successful PayUtils.pay marks the user VIP for good and shows a success dialog, while a
 * failure shows a toast and logs an analytics event.
 */
package com.jl.module_camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.gson.Gson
import com.jl.module_camera.component.DetainmentDialog
import com.jl.module_camera.component.DetainmentDialog2
import com.jl.module_camera.component.PaySuccessDialog
import com.jl.module_camera.core.data.VipTypeBean
import com.my.pay.PayUtils
import com.zm.common.BaseFragment
import com.zm.common.router.KueRouter
import com.zm.common.utils.ToastUtils
import configs.Constants
import datareport.BigDataReportV2Help

/** The VIP page ("/ycxj_mine/vip"): its offers come from assets/vip_type.json. */
class VipFragment : BaseFragment() {
    var vipTypeBean: VipTypeBean? = null
    /**
     * The "source" argument, 0 when absent; it is handed to the dialogs and into failure reports.
     */
    var source = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vip, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        source = arguments?.getInt("source") ?: 0
        // The asset is parsed again on every view creation, and use closes the reader even when
        // Gson throws on malformed JSON.
        vipTypeBean = requireContext().assets.open("vip_type.json").reader().use {
            Gson().fromJson(it, VipTypeBean::class.java)
        }
        // A trial offer still showing when the activity was re-created comes back without its page.
        (parentFragmentManager.findFragmentByTag("detainment") as DetainmentDialog?)?.apply {
            mFragment = this@VipFragment
            setData(vipTypeBean)
            setSource(source)
        }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // A VIP user leaves by popping the back stack, while anyone else sees the type 1
            // dialog first.
            if (Constants.isVip()) KueRouter.back() else showDetainmentDialog(1)
        }
    }

    /** 1: the trial offer dialog, 2: the lifetime offer bottom sheet. */
    fun showDetainmentDialog(type: Int) {
        when (type) {
            1 -> DetainmentDialog(this).apply {
                setData(vipTypeBean)
                setSource(source)
            }.show(parentFragmentManager, "detainment")
            // DetainmentDialog2 is shown without a fragment tag, so the restore in onViewCreated
            // only covers type 1.
            2 -> DetainmentDialog2(this, requireContext(), 0).apply {
                setData(vipTypeBean)
                setSource(source)
            }.show()
        }
    }

    /**
     * Pays with PayUtils.ALIPAY; signGoodsId and type default to 0 for callers that leave them
     * out.
     */
    fun toPay(name: String?, id: Int?, isDetainment: Boolean, signGoodsId: Int = 0, source: Int, type: Int = 0) {
        pay(name, id, signGoodsId, PayUtils.ALIPAY, source, type, isDetainment)
    }

    /**
     * Pays with PayUtils.WECHAT, with signGoodsId 0 and isDetainment always false.
     */
    fun toWXPay(name: String?, id: Int?, source: Int, type: Int) {
        pay(name, id, 0, PayUtils.WECHAT, source, type, false)
    }

    private fun pay(name: String?, id: Int?, signGoodsId: Int, payWay: Int, source: Int, type: Int, isDetainment: Boolean) {
        // A null id is sent as 0.
        if (PayUtils.pay(requireContext(), id ?: 0, signGoodsId, payWay)) {
            // Stored in shared preferences, so isVip stays true across restarts.
            Constants.setVip()
            PaySuccessDialog(requireContext()).show()
        } else {
            ToastUtils.toast(getString(R.string.pay_failed))
            // Example: source 2, type 0, the ALIPAY way, name and id null and isDetainment false
            // log "w_index p_f,2,0,ali,,0,0" through BigDataReportV2Help.
            BigDataReportV2Help.reportWIndex(
                "p_f", source.toString(), type.toString(), if (payWay == PayUtils.WECHAT) "wx" else "ali",
                name ?: "", (id ?: 0).toString(), if (isDetainment) "1" else "0"
            )
        }
    }
}
