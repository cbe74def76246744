/*
 * Robolectric tests for the VIP purchase page and its two retention offers. The first offer is
 * DetainmentDialog, a fragment tagged "detainment" that is shown when a new user closes the page.
 * The second is DetainmentDialog2, a plain dialog with a lifetime price, a countdown and a choice
 * of pay way. Each test opens the page through KueRouter as the home list does, clicks through it,
 * and reads results from toasts, reports(), Constants.isVip() and the fragment manager. @After
 * resets the paid answer, so a test that makes payment succeed does not affect the next one.
 */
package com.jl.module_camera.component

import android.content.pm.PackageInfo
import android.graphics.Paint
import android.widget.CheckBox
import android.widget.TextView
import com.jl.module_camera.R
import com.jl.module_camera.VipFragment
import com.my.ocolorkada.MainActivity
import com.my.ocolorkada.idleFor
import com.my.ocolorkada.latestToast
import com.my.ocolorkada.reports
import com.my.ocolorkada.top
import com.my.pay.PayUtils
import com.zm.common.router.KueRouter
import configs.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipOffersTest {
    private val started = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A getter, not a stored value, because after recreate the router's current activity replaces
     * the one built at start. Until routing sets one, it falls back to the started activity.
     */
    private val activity get() = (KueRouter.current ?: started) as MainActivity

    @After
    fun unpaid() = PayUtils.answerPaidForTest(false)

    /** Opens the VIP page as the home list does for a new user. */
    private fun openVip(): VipFragment {
        KueRouter.push("/ycxj_mine/vip", mapOf("source" to 3))
        idleFor(100)
        return activity.top() as VipFragment
    }

    private fun closeVip(vip: VipFragment) {
        vip.requireView().findViewById<android.view.View>(R.id.iv_close).performClick()
        idleFor(100)
    }

    /**
     * Looked up by tag on every call, because recreation restores a new instance of the fragment.
     */
    private fun offer1() = activity.supportFragmentManager.findFragmentByTag("detainment") as DetainmentDialog

    private fun text(id: Int) = offer1().requireView().findViewById<TextView>(id).text.toString()

    private fun DetainmentDialog2.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * A pair of (alipay checked, wechat checked), compared with values such as true to false.
     */
    private fun DetainmentDialog2.checked() = findViewById<CheckBox>(R.id.alipay)!!.isChecked to findViewById<CheckBox>(R.id.wechat)!!.isChecked

    /**
     * Makes the package manager report that package as installed; the pay-way choice looks at
     * installed packages when a combo is install-related.
     */
    private fun install(packageName: String) =
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName })

    @Test
    fun closingAsANewUserOffersTheTrialWhichPaysThroughBilling() {
        val vip = openVip()
        // The routed page loads three combos.
        assertEquals(3, vip.vipTypeBean!!.combos.size)
        closeVip(vip)
        // Closing the page as a new user shows the trial offer: 9.9 for a 7-day trial membership.
        assertEquals("获得9.9元试用会员权益", text(R.id.txt_title))
        assertEquals("9.9", text(R.id.money))
        assertEquals("7天试用会员", text(R.id.detail))
        assertEquals("立即特价抢购（9.9）", text(R.id.special_price))
        // With no forced paid answer, paying toasts 支付失败, reports a p_f failure event and leaves
        // the user non-VIP.
        offer1().requireView().findViewById<android.view.View>(R.id.pay).performClick()
        assertEquals("支付失败", latestToast())
        assertTrue(reports().contains("w_index p_f,1,0,ali,7天试用会员,1,1"))
        assertFalse(Constants.isVip())

        // Closing the first offer removes its fragment and brings up DetainmentDialog2 next.
        offer1().requireView().findViewById<android.view.View>(R.id.iv_close).performClick()
        idleFor(100)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("detainment"))
        assertTrue(ShadowDialog.getLatestDialog() is DetainmentDialog2)
    }

    @Test
    fun theTrialOfferComesBackWithARecreatedActivity() {
        closeVip(openVip())
        // The offer fragment survives recreation. It is found again by tag in the new activity and
        // still leads to the second offer when closed.
        activity.recreate()
        idleFor(100)
        assertEquals("获得9.9元试用会员权益", text(R.id.txt_title))
        offer1().requireView().findViewById<android.view.View>(R.id.iv_close).performClick()
        idleFor(100)
        assertTrue(ShadowDialog.getLatestDialog() is DetainmentDialog2)
    }

    @Test
    fun lifetimeOfferShowsItsPricesCountsDownAndLeavesThePage() {
        val vip = openVip()
        // Shows the second offer for type 2 directly. The prices trace 298 daily minus 100 minus
        // 30 to 168 paid and 130 saved. 168/298 is about 0.56, which is shown as 5.6折.
        vip.showDetainmentDialog(2)
        val offer = ShadowDialog.getLatestDialog() as DetainmentDialog2
        assertEquals("5.6折!！", offer.text(R.id.discount))
        assertEquals("终身会员日常价298元", offer.text(R.id.daily_money))
        assertEquals("直降100元，再优惠30元", offer.text(R.id.preferential_money))
        assertEquals("168", offer.text(R.id.pay_money))
        assertEquals("298.0", offer.text(R.id.common_money))
        // The original price is drawn struck through, set through the paint's flags.
        assertTrue(offer.findViewById<TextView>(R.id.common_money)!!.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals("130", offer.text(R.id.preferential_peace))
        assertEquals("立即特价购买（已优惠130元)", offer.text(R.id.pay))
        // After 900 ms the countdown already reads 00:29:59, and each further 1000 ms lowers it by
        // one second.
        idleFor(900)
        assertEquals("限时优惠 00:29:59", offer.text(R.id.time))
        idleFor(1000)
        assertEquals("限时优惠 00:29:58", offer.text(R.id.time))

        // wechat starts checked. With no package installed, paying toasts 未安装微信~ and reports a
        // wx-1 failure. Tapping alipay_bg swaps the checks, and paying then fails with 支付失败.
        assertEquals(false to true, offer.checked())
        offer.findViewById<TextView>(R.id.pay)!!.performClick()
        assertEquals("未安装微信~", latestToast())
        assertTrue(reports().contains("w_index p_f,3,2,wx-1,,,2"))
        offer.findViewById<android.view.View>(R.id.alipay_bg)!!.performClick()
        assertEquals(true to false, offer.checked())
        offer.findViewById<TextView>(R.id.pay)!!.performClick()
        assertEquals("支付失败", latestToast())

        // Closing this dialog also leaves the VIP page, so no VipFragment remains.
        offer.findViewById<android.view.View>(R.id.iv_close)!!.performClick()
        idleFor(100)
        assertFalse(offer.isShowing)
        assertTrue(activity.supportFragmentManager.fragments.none { it is VipFragment })
    }

    @Test
    fun aPaidPurchaseMakesAVipWhoseCloseGoesBack() {
        val vip = openVip()
        closeVip(vip)
        // With payment forced to succeed, paying for the trial makes the user VIP and shows
        // PaySuccessDialog. Closing the page afterwards goes straight back without an offer.
        PayUtils.answerPaidForTest(true)
        offer1().requireView().findViewById<android.view.View>(R.id.pay).performClick()
        assertTrue(Constants.isVip())
        assertTrue(ShadowDialog.getLatestDialog() is PaySuccessDialog)
        closeVip(vip)
        assertTrue(activity.supportFragmentManager.fragments.none { it is VipFragment })
    }

    @Test
    fun countdownFormat() {
        // Seconds become minutes and seconds, each padded to two digits: 75 gives 01:15 and 605
        // gives 10:05. The test expects 3600 to give 00:60:00, so minutes are not carried into
        // hours.
        val offer = DetainmentDialog2(openVip(), activity, 0)
        assertEquals("00:00:05", offer.formatTimeStr(5))
        assertEquals("00:01:15", offer.formatTimeStr(75))
        assertEquals("00:10:05", offer.formatTimeStr(605))
        assertEquals("00:29:59", offer.formatTimeStr(1799))
        assertEquals("00:60:00", offer.formatTimeStr(3600))
    }

    @Test
    fun payWayFollowsInstalledAppsWhenRelatedElseTheDefault() {
        val vip = openVip()
        val bean = vip.vipTypeBean!!
        fun wayShown(): Pair<Boolean, Boolean> {
            vip.showDetainmentDialog(2)
            return (ShadowDialog.getLatestDialog() as DetainmentDialog2).checked()
        }
        // With is_related_install unset, default_pay_way alone decides, and 0 checks alipay.
        bean.combos[0].default_pay_way = 0
        assertEquals(true to false, wayShown())
        // Once the combo is install-related and no package is installed, default 1 checks wechat.
        bean.combos[0].is_related_install = 1
        bean.combos[0].default_pay_way = 1
        assertEquals(false to true, wayShown())
        // With only com.tencent.mm installed, wechat stays checked even though the default is 0.
        install("com.tencent.mm")
        bean.combos[0].default_pay_way = 0
        assertEquals(false to true, wayShown())
        // With both packages installed, default 1 is shown with alipay checked.
        install("com.eg.android.AlipayGphone")
        bean.combos[0].default_pay_way = 1
        assertEquals(true to false, wayShown())
    }
}
