/*
 * Builds a Runnable that tells a BluetoothReconnectionThread delegate to start its reconnection
 * thread, with no captured state.
 */
package com.braberix.api.shared

class StartBluetoothReconnectionThreadRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as InternalEvents.BluetoothReconnectionThread).startBluetoothReconnectionThread()
    }
}
