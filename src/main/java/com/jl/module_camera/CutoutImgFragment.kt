/*
 * Shows a template's background and foreground images around a portrait cut out of a local photo.
 * Once the view exists, it looks up the template detail through CameraApi. It then hands
 * JavaThreadPool the work of compressing the photo, Base64-encoding it and sending it to
 * ReqImpl.reqGrab. The reply's data.base64_img is decoded into a bitmap and posted to the portrait
 * view. Any failure, whether thrown or reported, is logged and shown as a toast.
 */
package com.jl.module_camera

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cp.sdk.common.network.HttpResponse
import com.cp.sdk.common.network.JavaThreadPool
import com.jl.module_camera.core.CameraApi
import com.jl.module_camera.core.data.template.TemplateInfo
import com.jl.module_camera.core.req.ReqImpl
import com.jl.module_camera.core.req.respone.BaseResp
import com.jl.module_camera.core.utils.BitmapHelper
import com.jl.module_camera.core.utils.CMLog
import com.jl.module_camera.core.utils.CompressHelper
import com.zm.common.BaseFragment
import com.zm.common.extensions.load
import com.zm.common.utils.ToastUtils
import java.io.ByteArrayOutputStream

/** "/ycxj_mine/cutout_img": the portrait cut out of the picked photo, between the template's bg and fg. */
class CutoutImgFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cutout_img, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val templateInfo = requireArguments().getSerializable("templateInfo") as TemplateInfo?
        val path = requireArguments().getString("imgLocalPath")
        val detail = CameraApi.loadTemplateDetailInfo(templateInfo)
        view.findViewById<ImageView>(R.id.iv_bg).load(detail?.bgUrl)
        view.findViewById<ImageView>(R.id.iv_fg).load(detail?.fgUrl)
        val portrait = view.findViewById<ImageView>(R.id.iv_portrait)
        // The message is read now, while the fragment is attached, because getString needs a
        // context and would throw in a callback that runs after the fragment is detached.
        val failed = getString(R.string.cutout_failed)
        JavaThreadPool.doIt {
            try {
                val out = ByteArrayOutputStream()
                // Re-encodes the thumbnail at quality 100 in the format of the source file: PNG,
                // WEBP or else JPEG.
                CompressHelper.getThumb(path).compress(BitmapHelper.getBmpFormat(path), 100, out)
                // NO_WRAP keeps the Base64 text on one line with no line breaks.
                ReqImpl().reqGrab(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP), object : HttpResponse {
                    override fun success(body: String) {
                        val image = BaseResp(body).data?.optString("base64_img")
                        // A missing or empty base64_img goes through fail with code 0 and the raw
                        // body as message. This includes a body that is not JSON, since BaseResp
                        // then has no data.
                        if (image.isNullOrEmpty()) return fail(0, body)
                        val bytes = Base64.decode(image, Base64.NO_WRAP)
                        // decodeByteArray returns null for bytes it can't decode, and that null
                        // then clears the portrait.
                        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        // post runs the update on the view's UI thread, whichever thread the reply
                        // arrives on.
                        portrait.post { portrait.setImageBitmap(bitmap) }
                    }

                    override fun fail(code: Int, message: String?) {
                        CMLog.show("抠图失败：$code $message")
                        ToastUtils.toast(failed)
                    }
                })
            } catch (throwable: Throwable) {
                CMLog.showStackTrace(throwable)
                ToastUtils.toast(failed)
            }
        }
    }
}
