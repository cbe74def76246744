/*
 * Robolectric tests that call the two request clients, ReqImpl and RequestApi.getInstance(),
 * against the fake Backend server. They check both the parsed answers and the raw requests the
 * server recorded. Answer turns the asynchronous success/fail callback into a blocking result.
 * received() picks the last request made to an endpoint and checks the common headers, plus the
 * md5 sign and udi when given a salt. The @Before step makes sure the server exists and stores the
 * token that the Authorization header must carry.
 */
package com.jl.module_camera.core.req

import android.content.Context
import backend.CameraBackend
import com.cp.sdk.common.network.HttpResponse
import com.jl.module_camera.funnypic.net.RequestApi
import com.my.ocolorkada.Backend
import magicx.device.Device
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.MessageDigest
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BackendCallsTest {
    /** What the callback got: the body, or "fail CODE". */
    private class Answer : HttpResponse {
        /**
         * The callback may arrive on another thread. The future keeps the first result, and get()
         * blocks for up to 15 seconds, throwing TimeoutException instead of hanging the test.
         */
        private val result = CompletableFuture<String>()
        override fun success(body: String) { result.complete(body) }
        /**
         * A failure completes with plain text, so calling data() after a failure fails to parse it
         * as JSON.
         */
        override fun fail(code: Int, message: String?) { result.complete("fail $code $message") }
        fun data(): JSONObject = JSONObject(get()).getJSONObject("data")
        fun get(): String = result.get(15, TimeUnit.SECONDS)
    }

    /**
     * Lowercase hex of the MD5 digest, two digits per byte.
     */
    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The last request to endpoint, checked for its common headers and, with a salt, its sign. */
    private fun received(endpoint: String, salt: String? = null): CameraBackend.Received {
        val request = Backend.server.received.last { it.path == "/video/camera/$endpoint" }
        assertEquals("application/json", request.header("Content-Type"))
        assertEquals("YOUR_APP_ID", request.header("app-id"))
        assertEquals("t0ken", request.header("Authorization"))
        if (salt != null) {
            val timestamp = request.header("timestamp")
            // sign must equal md5(md5(salt + body + timestamp) + timestamp), built with the
            // timestamp header the request itself sent.
            assertEquals(md5(md5(salt + request.body + timestamp) + timestamp), request.header("sign"))
            assertEquals(Device.getUDI(), request.header("udi"))
        }
        return request
    }

    @Before
    fun loggedIn() {
        // Backend.server is referenced first so it exists before any request. commit() writes the
        // token synchronously, so it is stored before the first call reads it.
        Backend.server
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
            .edit().putString("token", "t0ken").commit()
    }

    @Test
    fun homeDataIsPostedWithoutBodyOrSign() {
        val answer = Answer()
        // The home call sends an empty body and no sign or udi headers.
        ReqImpl().reqData(answer)
        assertEquals("精选", answer.data().getJSONArray("level_one_category").getJSONObject(0).getString("name"))
        val request = received("GetHomePage")
        assertEquals("", request.body)
        assertEquals(null, request.header("sign"))
        assertEquals(null, request.header("udi"))
    }

    @Test
    fun cameraRequestsAreSigned() {
        val age = Answer()
        // Each signed call is checked twice: the data echoed in the answer and a field of the
        // request body. The check call must send the job_id that submit returned.
        ReqImpl().reqAge(60, "aW1n", age)
        assertEquals("aW1n", age.data().getString("base64_img"))
        assertEquals(60, JSONObject(received("ChangeAgePic", "YOUR_SIGN_SALT").body).getInt("age"))

        val grab = Answer()
        ReqImpl().reqGrab("cG9ydHJhaXQ=", grab)
        assertEquals("cG9ydHJhaXQ=", grab.data().getString("base64_img"))
        received("SegmentPortraitPic", "YOUR_SIGN_SALT")

        val submit = Answer()
        ReqImpl().reqSubmitFaceTask(7, "ZmFjZQ==", submit)
        val jobId = submit.data().getString("job_id")
        assertEquals(7, JSONObject(received("SubmitVideoFaceFusionJob", "YOUR_SIGN_SALT").body).getInt("video_id"))
        val check = Answer()
        ReqImpl().reqCheckFaceTask(jobId, check)
        assertEquals("done", check.data().getString("status"))
        assertEquals(jobId, JSONObject(received("QueryVideoFaceFusionJob", "YOUR_SIGN_SALT").body).getString("job_id"))
    }

    @Test
    fun faceFusionRequestsAreSigned() {
        val picture = Answer()
        // RequestApi's requests pass the check with YOUR_SIGN_SECRET as the salt, while ReqImpl's
        // pass with YOUR_SIGN_SALT. The picture call also asks for rsp_img_type url and gets its
        // image back with a jpeg data-URI prefix.
        RequestApi.getInstance().reqSubmitFacePictureTask(3, "ZmFjZQ==", picture)
        assertEquals("data:image/jpeg;base64,ZmFjZQ==", picture.data().getString("image"))
        assertEquals("url", JSONObject(received("FaceFusionImage", "YOUR_SIGN_SECRET").body).getString("rsp_img_type"))

        val submit = Answer()
        RequestApi.getInstance().reqSubmitFaceTask(4, "ZmFjZQ==", submit)
        val jobId = submit.data().getString("job_id")
        received("SubmitVideoFaceFusionJob", "YOUR_SIGN_SECRET")
        val check = Answer()
        RequestApi.getInstance().reqCheckFaceTask(jobId, check)
        assertEquals("done", check.data().getString("status"))
        assertEquals(jobId, JSONObject(received("QueryVideoFaceFusionJob", "YOUR_SIGN_SECRET").body).getString("job_id"))
    }

    @Test
    fun aDownBackendFailsWithCodeZero() {
        // While the backend is down, both clients report failure code 0 instead of throwing.
        Backend.down {
            val reqImpl = Answer()
            ReqImpl().reqGrab("aW1n", reqImpl)
            assertTrue(reqImpl.get().startsWith("fail 0 "))
            val requestApi = Answer()
            RequestApi.getInstance().reqCheckFaceTask("job", requestApi)
            assertTrue(requestApi.get().startsWith("fail 0 "))
        }
    }
}
