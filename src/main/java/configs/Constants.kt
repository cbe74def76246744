/*
 * Keeps the VIP flag in private shared preferences, next to an in-memory type mark.
 */
package configs

import android.content.Context
import com.zm.common.BaseApplication

object Constants {
    private const val PREFS = "constants"
    private const val KEY_VIP = "vip"

    /** The alive type's mark, set by MergeUtils.uploadAliveType. */
    var TYPE = 0

    /** True only after a paid purchase. */
    fun isVip(): Boolean = prefs().getBoolean(KEY_VIP, false)

    fun setVip() {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so isVip reads true right after this call.
        prefs().edit().putBoolean(KEY_VIP, true).apply()
    }

    private fun prefs() = BaseApplication.app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
