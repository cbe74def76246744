/*
 * Builds and registers a WeChat API client; as a function object, WxapiCreator() returns a new
 * client on each call.
 */
package utils

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zm.common.BaseApplication

internal object WxapiCreator: () -> IWXAPI {
    override operator fun invoke(): IWXAPI {
        val wxApi = WXAPIFactory.createWXAPI(BaseApplication.app, "WX_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER")
        return wxApi
    }
}
