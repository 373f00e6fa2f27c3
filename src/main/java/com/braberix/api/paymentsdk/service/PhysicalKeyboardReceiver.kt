/*
 * Listens for the physical-key broadcast, turns its key_num extra into a PAXKeyboardKey and,
 * unless that key is UNDEFINED, hands the key's value to the shared EventHandler.
 */
package com.braberix.api.paymentsdk.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.enums.PAXKeyboardKey

class PhysicalKeyboardReceiver : BroadcastReceiver() {
    private val physicalKeyAction = "com.pax.physical.key"

    private val sendDataKey = "key_num"
    override fun onReceive(context: Context, intent: Intent) {
        if (physicalKeyAction == intent.action) {
            // If the key_num extra is missing, getStringExtra gives null and the template turns it
            // into the text KEY_null.
            val key = "KEY_${intent.getStringExtra(sendDataKey)}"
            val keyboardKey = PAXKeyboardKey.fromCodeString(key)
            if (keyboardKey != PAXKeyboardKey.UNDEFINED) EventHandler.getInstance().onKeyPressed(
                keyboardKey.value
            )
        }
    }
}
