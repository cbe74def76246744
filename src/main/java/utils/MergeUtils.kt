/*
 * Turns RC4-encrypted JSON responses into Gson-mapped beans and stores the current alive type in
 * the shared Constants.
 */
package utils

import android.util.Base64
import com.google.gson.Gson
import com.zm.common.utils.LogUtils
import configs.Constants
import enum_.AliveType
import java.nio.charset.Charset
import org.json.JSONObject

object MergeUtils {
    //RC4.解码
    fun <T> cr4Encode(json: String, clazz: Class<T>): T {
        val responseJSONObject = JSONObject(json)
        val data = responseJSONObject.getString("data")
        // The "data" field holds Base64 text; NO_WRAP means it contains no line breaks.
        val dataBase64Decode = Base64.decode(data.toByteArray(), Base64.NO_WRAP)
        val bytes = "RC4_KEY_PLACEHOLDER".toByteArray()
        // Decrypts with a fixed key, and the plain bytes are then read as UTF-8 JSON.
        val decrypt = RC4Utils(bytes).decrypt(dataBase64Decode)
        val dataJson = String(decrypt, charset("UTF-8"))
        val bean = Gson().fromJson(dataJson, clazz)
        LogUtils.debug("MergeUtils", clazz.simpleName + "=" + bean)
        return bean
    }
    //设置Type
    fun uploadAliveType(aliveType: AliveType) {
        // Overwrites the global Constants.TYPE with the enum's mark, so the last call wins.
        Constants.TYPE = aliveType.mark
    }
}
