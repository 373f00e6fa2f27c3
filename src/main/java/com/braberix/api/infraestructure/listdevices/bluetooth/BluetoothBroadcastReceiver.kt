/*
 * Hands every received broadcast to BluetoothActionExecuter and passes itself along, so the
 * executer can unregister this receiver when discovery ends.
 */
package com.braberix.api.infraestructure.listdevices.bluetooth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BluetoothBroadcastReceiver(
    private val bluetoothActionExecuter: BluetoothActionExecuter
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        bluetoothActionExecuter.actionReceived(context, intent, this)
    }
}
