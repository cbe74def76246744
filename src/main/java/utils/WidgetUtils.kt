/*
 * Asks the home-screen launcher to pin the app's widget and returns whether the request was sent.
 */
package utils

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build

@Deprecated(level = DeprecationLevel.WARNING,message = "")
object WidgetUtils {
    //给APP创建widget
    fun setWidgetToHome(context: Context): Boolean {
        try {
            // Widget pinning needs API 26 (O), so older devices fall through to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager : AppWidgetManager = context.getSystemService(AppWidgetManager::class.java)
                val widgetProvider = ComponentName(context.packageName, "com.my.ocolorkada.component.WidgetProvider")
                if (manager.isRequestPinAppWidgetSupported) {
                    // Null extras and a null callback mean the app gets no notice when pinning
                    // succeeds.
                    return manager.requestPinAppWidget(widgetProvider, null, null)
                }
            }
        } catch(e : Exception) {
            e.printStackTrace()
        }
        return false
    }
}
