/*
 * Builds a Runnable that tells a BluetoothReconnectionThread delegate to stop its reconnection
 * thread, with no captured state.
 */
package com.braberix.api.shared

class StopBluetoothReconnectionThreadRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as InternalEvents.BluetoothReconnectionThread).stopBluetoothReconnectionThread()
    }
}
