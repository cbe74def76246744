/*
 * Exercises app pieces that need no backend. It covers the generated view bindings against their
 * layouts, the home-screen widget's provider metadata and pin request, and the app id the WeChat
 * API wrapper holds. It also checks that MergeUtils decodes an RC4-encrypted, Base64 answer and
 * records the alive type into Constants. Each test builds its inputs directly and reads results
 * through Robolectric shadows or reflection.
 */
package com.my.ocolorkada

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.util.Base64
import android.widget.RelativeLayout
import com.my.ocolorkada.component.WidgetProvider
import com.my.ocolorkada.databinding.ActivityMainBinding
import com.my.ocolorkada.databinding.AppWidgetLayoutBinding
import com.my.ocolorkada.databinding.ComMyOcolorkadaNewzkAappnm12ActivityAlbjpf5Binding
import com.my.ocolorkada.databinding.ComMyOcolorkadaNewzkAappnm12ActivityBjymho14Binding
import configs.Constants
import entity.VideoConfigBean
import enum_.AliveType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import utils.MergeUtils
import utils.WidgetUtils
import utils.WxapiCreator
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class AppPartsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun bindingsInflateTheirLayouts() {
        // The inflater comes from a fully set-up MainActivity, so the layouts inflate with that
        // activity's context and theme.
        val inflater = Robolectric.buildActivity(MainActivity::class.java).setup().get().layoutInflater
        assertEquals("开始", ActivityMainBinding.inflate(inflater).startBtn.text.toString())
        val widget = AppWidgetLayoutBinding.inflate(inflater)
        // The widget layout's root is itself the view with id widget_layout, so the binding
        // exposes one view under two names.
        assertSame(widget.root, widget.widgetLayout)
        assertEquals(R.id.widget_today, widget.widgetToday.id)
        assertEquals(R.id.tv_text, ComMyOcolorkadaNewzkAappnm12ActivityAlbjpf5Binding.inflate(inflater).tvText.id)
        assertEquals(R.id.tv_text, ComMyOcolorkadaNewzkAappnm12ActivityBjymho14Binding.inflate(inflater).tvText.id)
        // An empty RelativeLayout has no start_btn child, so bind throws, naming the missing id by
        // its full resource name.
        val missing = runCatching { ActivityMainBinding.bind(RelativeLayout(app)) }.exceptionOrNull()!!
        assertEquals("Missing required view with ID: com.my.ocolorkada:id/start_btn", missing.message)
    }

    @Test
    fun widgetIsDeclaredPinnedAndUpdatedWithItsLayout() {
        val provider = ComponentName(app, WidgetProvider::class.java)
        val info = app.packageManager.getReceiverInfo(provider, PackageManager.GET_META_DATA)
        val xml = app.resources.getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
        // Steps past the document start and any earlier tags until the parser sits on the
        // appwidget-provider start tag, whose attributes can only be read there.
        while (xml.name != "appwidget-provider") xml.next()
        assertEquals(R.layout.app_widget_layout, xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0))

        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // The same call gives false and then true: pinning is refused until the shadow reports
        // that the launcher supports pinned widgets.
        assertFalse(WidgetUtils.setWidgetToHome(app))
        manager.setRequestPinAppWidgetSupported(true)
        assertTrue(WidgetUtils.setWidgetToHome(app))
        // With views recreated on every update, the view seen after createWidget is rebuilt from
        // what the provider sends. Its root id widget_layout shows that the provider's layout
        // replaced the activity_main given here.
        manager.setAlwaysRecreateViewsDuringUpdate(true)
        val id = manager.createWidget(WidgetProvider::class.java, R.layout.activity_main)
        assertEquals(R.id.widget_layout, manager.getViewFor(id).id)
    }

    @Test
    fun weChatApiIsCreatedForTheAppId() {
        val api = WxapiCreator()
        // getDeclaredField finds only fields declared by that exact class, so appId is looked up
        // on WxapiCreator's superclass and opened with isAccessible.
        val appId = api.javaClass.superclass.getDeclaredField("appId").apply { isAccessible = true }.get(api)
        assertEquals("WX_APP_ID_PLACEHOLDER", appId)
        assertFalse(api.isWXAppInstalled)
    }

    @Test
    fun rc4AnswerIsDecodedAndAliveTypeSet() {
        // Builds the kind of answer cr4Encode decodes: the JSON payload is RC4-encrypted with the
        // key, Base64-encoded without line breaks and placed in the data field of a code-0
        // envelope.
        val rc4 = Cipher.getInstance("ARCFOUR").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec("RC4_KEY_PLACEHOLDER".toByteArray(), "ARCFOUR")) }
        val secret = rc4.doFinal("""{"name":"舞","url":"u.mp4","cover_img_url":"c.png"}""".toByteArray())
        val answer = """{"code":0,"data":"${Base64.encodeToString(secret, Base64.NO_WRAP)}"}"""
        val bean = MergeUtils.cr4Encode(answer, VideoConfigBean::class.java)
        assertEquals(listOf("舞", "u.mp4", "c.png"), listOf(bean.name, bean.url, bean.cover_img_url))

        MergeUtils.uploadAliveType(AliveType.ALIVE)
        assertEquals(AliveType.ALIVE.mark, Constants.TYPE)
        // Constants.TYPE is a static value that outlives this test, so it is reset and later code
        // does not start from ALIVE's mark.
        Constants.TYPE = 0
    }
}
