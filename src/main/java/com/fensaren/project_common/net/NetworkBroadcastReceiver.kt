/*
 * Routes connectivity broadcasts to callbacks on a shared NetworkState: a connected active network
 * fires onNetworkChanged, anything else fires onNetworkLost, while a set isConnected flag swallows
 * one broadcast.
 */
package com.fensaren.project_common.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di4.NetworkState
import util.bool.orFalse

class NetworkBroadcastReceiver : BroadcastReceiver() {
    /**
     * Must be assigned before the first broadcast arrives, or reading this lateinit property
     * throws.
     */
    lateinit var manager: NetworkState

    override fun onReceive(context: Context?, intent: Intent?) {
        // while the flag is set, clear it and ignore this broadcast
        if (manager.isConnected) {
            manager.isConnected = false
        } else {
            val networkInfo = manager.connectivityManager?.activeNetworkInfo
            if (networkInfo?.isConnected.orFalse()) {
                manager.onNetworkChanged?.invoke()
            } else {
                manager.onNetworkLost?.invoke()
            }
        }
    }
}
