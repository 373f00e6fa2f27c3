/*
 * Brings the integrating app to the front. The cloud path calls launchApp when a cloud request
 * arrives while the app is in the background; a broadcast to this receiver does the same.
 */
package com.braberix.api.paymentsdk.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.braberix.api.shared.Logger

class BraberixBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        launchApp(context)
    }

    companion object {
        /**
         * Starts the app's launcher activity in its existing task, or a new one. Does nothing
         * without a context or a launcher activity.
         */
        @JvmStatic
        fun launchApp(context: Context?) {
            val appContext = context ?: return
            val launchIntent = appContext.packageManager.getLaunchIntentForPackage(appContext.packageName)
            if (launchIntent == null) {
                Logger.info("No launcher activity to bring to the front")
                return
            }
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            appContext.startActivity(launchIntent)
        }
    }
}
