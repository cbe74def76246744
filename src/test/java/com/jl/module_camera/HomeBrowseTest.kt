/*
 * Robolectric tests that walk the home template list end to end against the fake Backend server.
 * They cover the first page load, surviving recreation, pull-to-refresh and load-more paging, and
 * what tapping a template does for a new user, for users who deny or grant storage, and for a VIP
 * who reaches the cutout screen. startHome returns the activity and its HomeListFragment. Helpers
 * then tap rows, answer the runtime permission request, push a picked photo straight into the
 * picture selector's result listener, and drag the refresh layout with synthetic touch events.
 * Results are read from the top fragment, dialogs, toasts, started intents, the homeList log tag
 * and the requests the server received.
 */
package com.jl.module_camera

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.widget.ImageView
import org.json.JSONObject
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.provider.Settings
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jl.module_camera.component.PermissionsTipsDialog
import com.jl.module_camera.core.CameraApi
import com.jl.module_camera.core.data.template.TemplateInfo
import com.jl.module_camera.core.data.template.TitleInfo
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.my.ocolorkada.Backend
import com.my.ocolorkada.MainActivity
import com.my.ocolorkada.idleFor
import com.my.ocolorkada.idleUntil
import com.my.ocolorkada.latestToast
import com.my.ocolorkada.photoFile
import com.my.ocolorkada.recycler
import com.my.ocolorkada.started
import com.my.ocolorkada.startHome
import com.my.ocolorkada.top
import com.my.pay.PayUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zm.common.router.KueRouter
import configs.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeBrowseTest {
    /**
     * Scrolls first because a RecyclerView holds holders only for rows it has laid out. Without
     * the scroll, findViewHolderForAdapterPosition returns null for an off-screen position and the
     * !! throws.
     */
    private fun RecyclerView.titleAt(position: Int): String {
        scrollToPosition(position)
        idleFor(100)
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_title).text.toString()
    }

    /**
     * Clicks the row's item view, then idles so that any navigation, dialog or permission request
     * the click posts has run before the caller asserts.
     */
    private fun tap(home: HomeListFragment, position: Int) {
        home.recycler().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idleFor(100)
    }

    /**
     * Sets the app-wide granted state of both storage permissions. Permission checks read this
     * state, which is separate from the result array passed to onRequestPermissionsResult.
     */
    private fun grantStorage(granted: Boolean) {
        val app = shadowOf(RuntimeEnvironment.getApplication() as Application)
        val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (granted) app.grantPermissions(*storage) else app.denyPermissions(*storage)
    }

    /** Answers the permission request that the tap made. */
    private fun answerPermissions(activity: MainActivity, write: Int) {
        // The request must ask for camera, write storage and read storage, in that order. Storage
        // is then granted or denied to match write, so later permission checks agree with the
        // result given here, and all three entries receive the same value.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(
            listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            request.requestedPermissions.toList()
        )
        grantStorage(write == PackageManager.PERMISSION_GRANTED)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(write, write, write))
        idleFor(100)
    }

    private fun pickPhoto(path: String) {
        // Skips the picker's UI. It builds a LocalMedia with only compressPath set and hands it to
        // the static result listener that the selector was given, as if the user had picked that
        // file.
        val media = LocalMedia().apply { compressPath = path }
        PictureSelectionConfig.listener.onResult(mutableListOf(media))
        idleFor(100)
    }

    /** A finger dragged dy pixels down the refresh layout (negative is up) and lifted. */
    private fun SmartRefreshLayout.drag(dy: Int) {
        val x = width / 2f
        // An upward drag starts near the bottom and a downward one near the top, so the whole drag
        // stays inside the view.
        val y = if (dy < 0) height * 0.9f else height * 0.1f
        var time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // Twenty moves, 16 ms apart, each cover another twentieth of dy. For dy = -2000 the finger
        // moves 100 px up per step, and the last move and the lift both land at y - 2000.
        for (step in 1..20) {
            idleFor(16)
            time += 16
            dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + dy * step / 20f, 0))
        }
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + dy, 0))
        // The long idle lets the refresh or load-more animation settle and the page request return
        // before the caller asserts.
        idleFor(3000)
    }

    /** The adapter position of the last cell that the list has laid out. */
    private fun RecyclerView.lastShown() = getChildAdapterPosition(getChildAt(childCount - 1))

    @Test
    fun startShowsTheFirstTitlesFirstPage() {
        val (_, home) = startHome()
        // Startup must have posted GetHomePage to the fake server. The first title and its page of
        // 10 templates come from that answer.
        assertTrue(Backend.server.received.any { it.path.endsWith("/GetHomePage") })
        assertEquals("精选", home.mTitleInfo.title)
        val recycler = home.recycler()
        assertEquals(10, recycler.adapter!!.itemCount)
        val first = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        val second = recycler.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("精选模板1", first.findViewById<TextView>(R.id.tv_title).text.toString())
        // Only the first cell shows card_view and the lottie animation; the second cell hides
        // both.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.card_view).visibility)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.lottieView_template).visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.card_view).visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.lottieView_template).visibility)
        // Position 9 is the tenth and last item of the first page; titleAt scrolls to reach it.
        assertEquals("精选模板10", recycler.titleAt(9))
    }

    @Test
    fun aRecreatedActivityListsTheSameTitleAgain() {
        // recreate destroys and rebuilds the activity, so the new HomeListFragment is found
        // through KueRouter.current rather than through the old reference.
        startHome().first.recreate()
        idleFor(100)
        val home = (KueRouter.current as MainActivity).top() as HomeListFragment
        assertEquals("精选", home.mTitleInfo.title)
        assertEquals("精选模板1", home.recycler().titleAt(0))
    }

    @Test
    fun loadMoreAppendsTheNextPageAndRefreshReloadsTheFirst() {
        val (_, home) = startHome()
        val layout = home.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        val recycler = home.recycler()
        // Counts loads by the messages the fragment logs under the homeList tag. Only refresh and
        // loadMore are kept, so other log lines don't change the counts.
        val loads = { ShadowLog.getLogsForTag("homeList").map { it.msg }.filter { it == "loadMore" || it == "refresh" } }
        // An upward drag at the top of the list. The log shows the initial refresh, then one
        // loadMore that appends the 3 remaining templates: 10 + 3 = 13, with the last cell at
        // position 12.
        layout.drag(-2000)
        assertEquals(listOf("refresh", "loadMore"), loads())
        assertEquals(13, recycler.adapter!!.itemCount)
        assertEquals(12, recycler.lastShown())
        assertEquals("精选模板13", recycler.getChildAt(recycler.childCount - 1).findViewById<TextView>(R.id.tv_title).text.toString())
        // A second upward drag logs a third load but adds nothing. The layout also returns to
        // RefreshState.None, so an empty page does not leave load-more stuck.
        layout.drag(-2000)
        assertEquals(3, loads().size)
        assertEquals(13, recycler.adapter!!.itemCount)
        assertEquals(RefreshState.None, layout.state)
        // A downward drag refreshes: the 13 items are replaced by the first page of 10, and the
        // first laid-out cell is position 0 again.
        layout.drag(2000)
        assertEquals("refresh", loads().last())
        assertEquals(10, recycler.adapter!!.itemCount)
        assertEquals(0, recycler.getChildAdapterPosition(recycler.getChildAt(0)))
        // Refreshing resets paging, so the next load-more again brings the list to 13.
        layout.drag(-2000)
        assertEquals(13, recycler.adapter!!.itemCount)
        assertEquals(12, recycler.lastShown())
    }

    @Test
    fun firstTemplateSendsANewUserToTheVipPage() {
        val (activity, home) = startHome()
        // A new user tapping position 0 lands on a resumed VipFragment that was opened with source
        // 3.
        tap(home, 0)
        val vip = activity.top() as VipFragment
        assertEquals(3, vip.requireArguments().getInt("source"))
        assertTrue(vip.isResumed)
    }

    /**
     * Runs under the zh-rCN qualifier so that the toast and dialog texts match the Chinese strings
     * asserted below. The first tap shows PermissionsTipsDialog while the runtime request is
     * pending. A denial closes that dialog and toasts a request to turn on storage permission.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    fun laterTemplateAsksForStorageThenForSettings() {
        val (activity, home) = startHome()
        tap(home, 1)
        assertTrue(ShadowDialog.getLatestDialog() is PermissionsTipsDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        answerPermissions(activity, PackageManager.PERMISSION_DENIED)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("请打开存储权限", latestToast())

        // the device's settings app, which opens the app's details
        val settingsApp = ComponentName("com.android.settings", "Details")
        // Registers an activity for ACTION_APPLICATION_DETAILS_SETTINGS, in the default category
        // with a package data scheme, so that the settings intent the dialog starts has somewhere
        // to resolve.
        shadowOf(activity.packageManager).addActivityIfNotPresent(settingsApp)
        shadowOf(activity.packageManager).addIntentFilterForActivity(settingsApp, IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("package")
        })
        // With storage now denied, a second tap shows the dialog titled 提示 instead of making a new
        // request. Its commit button starts the app-details intent for this package and dismisses
        // the dialog.
        tap(home, 1)
        val settings = ShadowDialog.getLatestDialog()
        assertEquals("提示", settings.findViewById<TextView>(R.id.tvTitle).text.toString())
        val commit = settings.findViewById<Button>(R.id.btn_commit)
        assertEquals("去设置", commit.text.toString())
        commit.performClick()
        val settingsPage = started().first()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.action)
        assertEquals("package:com.my.ocolorkada", settingsPage.dataString)
        assertFalse(settings.isShowing)

        // The same dialog appears again on each tap while storage stays denied, and cancel only
        // dismisses it.
        tap(home, 1)
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<Button>(R.id.btn_cancel).performClick()
        assertFalse(again.isShowing)
    }

    @Test
    fun grantedStorageOpensTheGalleryAndAPickedPhotoNeedsVip() {
        val (activity, home) = startHome()
        // With storage granted, the tap opens the PictureSelector activity. A photo picked by a
        // non-VIP user still leads to the VIP page with source 3.
        tap(home, 1)
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED)
        assertTrue(started().any { it.component?.className?.contains("PictureSelector") == true })
        pickPhoto("/sdcard/photo.jpg")
        assertEquals(3, (activity.top() as VipFragment).requireArguments().getInt("source"))
    }

    /** Becomes VIP by a paid purchase, then picks a photo for the template at position. */
    private fun vipPicks(position: Int, path: String): CutoutImgFragment {
        val (activity, home) = startHome()
        tap(home, 0)
        // Payment is made to succeed only around toPay and is turned back straight after, so later
        // pay attempts in the test fail again.
        PayUtils.answerPaidForTest(true)
        (activity.top() as VipFragment).toPay("终身会员", 3, false, source = 3)
        PayUtils.answerPaidForTest(false)
        assertTrue(Constants.isVip())
        // Pops the VIP page so the home list is on top again before the template is tapped.
        activity.supportFragmentManager.popBackStack()
        grantStorage(true)
        tap(home, position)
        pickPhoto(path)
        return activity.top() as CutoutImgFragment
    }

    @Test
    fun aVipsPickedPhotoGoesToTheCutoutWhichToastsAMissingFile() {
        // The picked path is not a real file. The cutout still receives templateInfo for the third
        // template, imgLocalPath and pageSource 2, and then toasts 抠图失败.
        val args = vipPicks(2, "/sdcard/photo.jpg").requireArguments()
        assertEquals("精选模板3", (args.getSerializable("templateInfo") as TemplateInfo).templateName)
        assertEquals("/sdcard/photo.jpg", args.getString("imgLocalPath"))
        assertEquals(2, args.getInt("pageSource"))
        idleUntil { latestToast() == "抠图失败" }
    }

    @Test
    fun cutoutShowsTheReturnedPortraitBetweenTheTemplatesImages() {
        // A real 64x48 photo is picked, and the test waits until the portrait, background and
        // foreground images are all set. The portrait comes back 64 wide, and the image posted as
        // base64_img to SegmentPortraitPic decodes to 48 high, so the photo was sent and returned
        // at its own size.
        val view = vipPicks(0, photoFile(64, 48).path).requireView()
        val image = { id: Int -> view.findViewById<ImageView>(id).drawable }
        idleUntil { image(R.id.iv_portrait) != null && image(R.id.iv_bg) != null && image(R.id.iv_fg) != null }
        assertEquals(64, (image(R.id.iv_portrait) as BitmapDrawable).bitmap.width)
        val sent = Backend.server.received.last { it.path.endsWith("/SegmentPortraitPic") }
        val png = Base64.decode(JSONObject(sent.body).getString("base64_img"), Base64.NO_WRAP)
        assertEquals(48, BitmapFactory.decodeByteArray(png, 0, png.size).height)
    }

    @Test
    fun pagingRules() {
        startHome()
        val title = CameraApi.getTitleInfos()[0]
        // The first title has 13 templates and the page size is 10. A call with true returns
        // templates 1–10, the next call with false returns 11–13, a further one returns nothing,
        // and true starts again with 10.
        assertEquals((1..10).map { "精选模板$it" }, CameraApi.loadMainDataWhitPageSize(title, 10, true).map { it.templateName })
        assertEquals(listOf("精选模板11", "精选模板12", "精选模板13"), CameraApi.loadMainDataWhitPageSize(title, 10, false).map { it.templateName })
        assertTrue(CameraApi.loadMainDataWhitPageSize(title, 10, false).isEmpty())
        assertEquals(10, CameraApi.loadMainDataWhitPageSize(title, 10, true).size)
        // A title that isn't in the data yields an empty list rather than an error.
        val none = TitleInfo().apply { this.title = "无此标题" }
        assertTrue(CameraApi.loadMainDataWhitPageSize(none, 10, true).isEmpty())
    }
}
