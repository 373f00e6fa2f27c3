/*
 * Reads the battery state from the sticky ACTION_BATTERY_CHANGED broadcast. Without an application
 * context or a battery broadcast, the device counts as having no battery and the level is -1.
 */
package com.braberix.api.paymentsdk.device

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.braberix.api.applicationprovider.ApplicationProvider

class BatteryInfoProvider {

    fun deviceHasBattery(): Boolean =
        batteryStatus()?.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false) ?: false

    /**
     * The charge in percent, 0 to 100.
     */
    fun getBatteryLevel(): Int {
        val status = batteryStatus() ?: return -1
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }

    private fun batteryStatus(): Intent? =
        ApplicationProvider.getApplicationContext()
            ?.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
}
