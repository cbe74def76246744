/*
 * On each update, fills every placed home-screen widget with the same static layout, passing no
 * data.
 */
package com.my.ocolorkada.component

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.my.ocolorkada.R

class WidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            appWidgetManager.updateAppWidget(id, RemoteViews(context.packageName, R.layout.app_widget_layout))
        }
    }
}
