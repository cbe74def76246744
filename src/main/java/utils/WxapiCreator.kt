package utils

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zm.common.BaseApplication

internal object WxapiCreator: () -> IWXAPI {
    override operator fun invoke(): IWXAPI {
        var m_Context: Context? = BaseApplication.app
        val wxApi = WXAPIFactory.createWXAPI( m_Context, "WX_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER")
        return wxApi
    }
}
