/*
 * A bound service that gives every client the same CheckoutTaskManager, starting or cancelling the
 * poll of the platform named in each bind intent for its shop. When the service is created, it
 * replays the platforms left in CheckoutSessionStore.pendingIds into that binder and then empties the list. When it is
 * destroyed, it tears the binder down. The companion's shared ServiceConnection keeps a
 * process-wide connected flag and logs connect and disconnect events through NetLogger.
 */
package com.fensaren.data.delivery.common.service

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.compose.runtime.internal.StabilityInferred
import dagger.hilt.android.AndroidEntryPoint
import app.session.CheckoutSessionStore
import app.session.CheckoutTaskManager
import netlog.NetLogger

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class PollService : Hilt_PollService() {

    private val poller = CheckoutTaskManager()

    companion object {
        private var connected = false

        val connection: ServiceConnection = object : ServiceConnection {
            private var pollBinder: CheckoutTaskManager? = null
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                // The flag is set before the null check, so a null binder still counts as
                // connected.
                connected = true
                if (binder == null) return
                pollBinder = binder as CheckoutTaskManager
                val eventMap = mapOf(
                    "msg" to "onServiceConnected"
                )
                NetLogger.writeLog("PollService", eventMap)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                val eventMap = mapOf(
                    "msg" to "onServiceDisconnected"
                )
                NetLogger.writeLog("PollService", eventMap)
                connected = false
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        val shopId = intent?.getStringExtra("shopId")
        val platform = intent?.getStringExtra("platform")
        // A missing extra defaults to true, but a null intent leaves this null, and the
        // addOrDelete call below turns that into false.
        val isCancel = intent?.getBooleanExtra("isCancel", true)
        CheckoutSessionStore.currentShopId = shopId ?: ""
        poller.startTask(shopId ?: "", platform ?: "", isCancel ?: false)
        return poller
    }

    override fun onCreate() {
        // 重新登记存储中遗留的轮询
        if (CheckoutSessionStore.pendingIds.isNotEmpty()) {
            // The loop runs over a copy, so it is unaffected if addOrDelete changes the stored
            // collection.
            val cut = ArrayList<String>()
            cut.addAll(CheckoutSessionStore.pendingIds)
            cut.forEach {
                poller.startTask(CheckoutSessionStore.currentShopId, it, false)
            }
        }
        // The map is cleared after the replay, so each leftover entry is re-registered once per
        // service creation.
        CheckoutSessionStore.pendingIds.clear()
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        poller.flushTasks()
        // The flag is reset here because Android calls onServiceDisconnected only when the
        // connection is lost unexpectedly, not on a normal unbind.
        connected = false
        val eventMap = mapOf(
            "msg" to "PollService onDestroy"
        )
        NetLogger.writeLog("PollService", eventMap)
        super.onDestroy()
    }

}
