/*
 * Reads the login token from the private "token" preferences file. The elvis operator turns a
 * platform null into the given default.
 */
package configs

import android.content.Context

object TokenHelper {
    /** The saved login token, "" if none. */
    fun getToken(context: Context): String =
        context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "") ?: ""
}
