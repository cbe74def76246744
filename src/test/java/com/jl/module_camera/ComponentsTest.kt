/*
 * Robolectric tests that drive single camera-module widgets inside a live MainActivity: a message
 * list that renders HTML with link spans, a picture-picking list with a header and selection
 * frames, video and picture pagers, and a bottom sheet for taking or choosing a picture. Each test
 * builds its widget through the recycler or pager helper, which hands it to the shared activity.
 * The test then idles the main looper with idleFor or idleUntil before reading views, because
 * rows, images and players show up only after the looper runs. Click handlers are checked by what
 * they leave behind: the top fragment, the reports() list, listener calls and whether the dialog
 * is still showing.
 */
package com.jl.module_camera

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.WebFragment
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.jl.module_camera.adapter.MessageListAdapter
import com.jl.module_camera.core.data.DressInfo
import com.jl.module_camera.core.data.MessageInfo
import com.jl.module_camera.funnypic.adapter.ChectPicAdapter
import com.jl.module_camera.funnypic.adapter.ViewPagerAdapter
import com.jl.module_camera.funnypic.adapter.ViewPagerPictureAdapter
import com.jl.module_camera.funnypic.room.AddPicEntity
import com.jl.module_camera.funnypic.widget.BottomDialog
import com.jl.module_camera.funnypic.widget.RecyclerItemNormalHolder
import com.my.ocolorkada.MainActivity
import com.my.ocolorkada.host
import com.my.ocolorkada.idleFor
import com.my.ocolorkada.idleUntil
import com.my.ocolorkada.photoFile
import com.my.ocolorkada.reports
import com.my.ocolorkada.top
import configs.H5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    /**
     * setup() takes the activity through create, start and resume. JUnit makes a new instance of
     * the class for each test, so every test gets its own activity and no test sees another's
     * views.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The layout manager and adapter are both set before host runs, so the list can lay out rows
     * once it is hosted. Callers read getChildAt right after this returns, and that only works if
     * rows have already been laid out.
     */
    private fun recycler(adapter: RecyclerView.Adapter<*>) = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        this.adapter = adapter
        activity.host(this)
    }

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView, which is why tests reach page holders
     * through getChildAt(0) cast to RecyclerView.
     */
    private fun pager(adapter: RecyclerView.Adapter<*>) = ViewPager2(activity).apply {
        this.adapter = adapter
        activity.host(this)
    }

    /**
     * Builds count items numbered from 1. Item n gets the video /dress/n.mp4 and a photo 10n wide
     * and 10 high, so dress(3) gives 10x10, 20x10 and 30x10 images, each with a different size.
     */
    private fun dress(count: Int) = (1..count).map {
        DressInfo().apply { video_url = "file:///dress/$it.mp4"; pic_url = photoFile(10 * it, 10).path }
    }

    @Test
    fun messageShowsItsHtmlAndALinkOpensTheAgreementPage() {
        val adapter = MessageListAdapter()
        val item = recycler(adapter)
        // The content holds two anchor tags. The adapter must strip the markup and keep one
        // clickable span for each anchor, in text order.
        adapter.setNewInstance(mutableListOf(MessageInfo().apply {
            message_title = "续费提醒"
            created_at = "2026-12-01"
            message_content = "会员将自动续费，详见<a href=\"https://a.example/x\">《自动续费协议》</a>与<a href=\"https://a.example/y\">隐私</a>"
        }))
        idleFor(100)
        val row = item.getChildAt(0)
        assertEquals("续费提醒", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("2026-12-01", row.findViewById<TextView>(R.id.time).text.toString())
        val content = row.findViewById<TextView>(R.id.content)
        val text = content.text as Spanned
        assertEquals("会员将自动续费，详见《自动续费协议》与隐私", text.toString())
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Each span's text is read back from its start and end, so the assertion checks which
        // words became links and not just how many there are.
        assertEquals(listOf("《自动续费协议》", "隐私"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        assertTrue(links.all { it is MessageListAdapter.MyURLSpan })
        // This anchor's href is the /y one, yet the test expects the page to load H5.AUTO_RENEWAL.
        // That pins MyURLSpan's click to this fixed page rather than to the href it was built
        // from.
        links[1].onClick(content)
        idleFor(100)
        // The click puts a WebFragment on top. Its root view is the WebView, and Robolectric's
        // shadow records the last URL passed to loadUrl.
        val page = activity.top() as WebFragment
        assertEquals(H5.AUTO_RENEWAL, shadowOf(page.requireView() as WebView).lastLoadedUrl)
    }

    @Test
    fun pictureListHeaderAddsAndPicturesShowTheirFrameWhenSelected() {
        val header = AddPicEntity(1)
        val picked = mutableListOf<AddPicEntity?>()
        // One header entity of type 1 and two pictures of type 2, one built with true and one with
        // false. The trailing "换装", 5 and 2 reappear as the last three fields of the reported
        // event.
        val adapter = ChectPicAdapter(mutableListOf(header, AddPicEntity(2, true, photoFile(20, 20).path), AddPicEntity(2, false, photoFile(30, 30).path)), "换装", 5, 2)
        adapter.setOnCCPicAdapterListener(object : ChectPicAdapter.CCPicAdapterListener {
            override fun addPic(item: AddPicEntity?) { picked.add(item) }
        })
        val list = recycler(adapter)
        // Clicking the header image calls addPic with the header entity itself and logs a c_1
        // event carrying the adapter's constructor arguments.
        list.getChildAt(0).findViewById<ImageView>(R.id.item_layout_h_recycle_header_iv).performClick()
        assertEquals(listOf(header), picked)
        assertTrue(reports().contains("hlxm c_1,,换装,5,2"))
        // Reads one row's frame visibility. The row built with true shows the frame and the row
        // built with false hides it.
        val frame = { row: Int -> list.getChildAt(row).findViewById<View>(R.id.item_change_clothing_checkpic_fl).visibility }
        assertEquals(View.VISIBLE, frame(1))
        assertEquals(View.GONE, frame(2))
        // The picture does not have to be set at bind time, so the test idles until the unselected
        // row's image has a drawable instead of asserting at once.
        idleUntil { list.getChildAt(2).findViewById<ImageView>(R.id.item_change_clothing_checkpic_iv).drawable != null }
    }

    @Test
    fun videoPagesGetALoopingPlayerWhileAttached() {
        val adapter = ViewPagerAdapter(activity, dress(3))
        val pages = pager(adapter)
        // The first page is bound during the pager's first layout, so its holder is available
        // right after pager() with no idling.
        val first = (pages.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) as RecyclerItemNormalHolder
        val player = first.playerView.player as SimpleExoPlayer
        // REPEAT_MODE_ONE loops the current item, and that item must be the first dress's video
        // URL.
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertEquals("file:///dress/1.mp4", player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // mPlayerPosList records which adapter positions currently own a player; at start only
        // page 0 does.
        assertEquals(listOf(0), adapter.mPlayerPosList)
        // Jumping without a smooth scroll detaches page 0 and attaches page 2, so 0 leaves the
        // list and 2 joins it.
        pages.setCurrentItem(2, false)
        idleFor(100)
        assertFalse(adapter.mPlayerPosList.contains(0))
        assertTrue(adapter.mPlayerPosList.contains(2))
        // SimpleExoPlayer exposes no public released flag, so the private playerReleased field is
        // read by reflection. It shows that page 0's player was released when its page detached.
        assertTrue(SimpleExoPlayer::class.java.getDeclaredField("playerReleased").apply { isAccessible = true }.getBoolean(player))
    }

    @Test
    fun picturePagesShowTheirPicture() {
        val pages = pager(ViewPagerPictureAdapter(activity, dress(2)))
        assertEquals(2, pages.adapter!!.itemCount)
        // findViewById returns the first matching picture view. The test idles until that view
        // gets its drawable.
        idleUntil { pages.findViewById<ImageView>(R.id.item_change_clothing_picture_iv).drawable != null }
    }

    @Test
    fun pictureSheetCallsItsListenerAndCloses() {
        val sheet = BottomDialog(activity, "换装", "5", "2").apply { show() }
        val take = sheet.findViewById<View>(R.id.dialog_take_pic_ll)!!
        // Before any listener is set, clicking take throws, and the test matches the exception's
        // message exactly.
        assertEquals("MyDialog -> OnChooseListener is null !", runCatching { take.performClick() }.exceptionOrNull()!!.message)
        val calls = mutableListOf<String>()
        // Once a listener is set, each option row calls its own method, and the calls are recorded
        // in click order.
        sheet.setOnChooseListener(object : BottomDialog.OnChooseListener {
            override fun takePic() { calls.add("take") }
            override fun choosePic() { calls.add("choose") }
        })
        take.performClick()
        sheet.findViewById<View>(R.id.dialog_choose_pic_ll)!!.performClick()
        assertEquals(listOf("take", "choose"), calls)
        // The close icon logs a c_pu event with the dialog's three constructor strings and
        // dismisses the sheet.
        sheet.findViewById<View>(R.id.dialog_dismiss_iv)!!.performClick()
        assertTrue(reports().contains("hlxmf c_pu,,换装,5,2"))
        assertFalse(sheet.isShowing)
    }
}
