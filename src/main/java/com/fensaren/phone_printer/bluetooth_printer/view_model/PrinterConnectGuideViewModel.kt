/*
 * Decides whether the printer connection guide may close. For Bluetooth printers it checks
 * permission, adapter state and bonded devices in that order, and on the first failure it emits a
 * permission-request or toast event instead of finishing.
 */
package com.fensaren.phone_printer.bluetooth_printer.view_model

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.StringUtils
import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_printer.R
import kotlinx.coroutines.flow.MutableStateFlow
import app.printer.BluetoothHelper

class PrinterConnectGuideViewModel : ViewModel() {
    /**
     * Any value other than "bluetooth", including the default empty string, skips all checks and
     * finishes immediately.
     */
    var printerType = ""

    val eventFlow = MutableStateFlow<EventModel<*>?>(null)

    fun checkBluetoothAndFinish(activity: Activity) {
        if (printerType == "bluetooth") {
            if (!BluetoothHelper.hasBluetoothPermission()) {
                eventFlow.value =
                    EventModel("request_bluetooth_permission", StringUtils.getString(R.string.printer_authorize_bluetooth_tips))
                return
            }

            if (!BluetoothHelper.initAdapter()) {
                eventFlow.value = EventModel("toast", StringUtils.getString(R.string.printer_turn_on_bluetooth))
                return
            }

            if (BluetoothHelper.getBondedDevices().isNullOrEmpty()) {
                eventFlow.value = EventModel("toast", StringUtils.getString(R.string.printer_no_bluetooth_printer_found))
                return
            }
        }
        activity.finish()
    }

}
