/*
 * Connection state for the printer named by sn. Its MutableState flags make Compose readers
 * recompose when they change.
 */
package com.fensaren.phone_printer.bluetooth_printer.printer.model

import androidx.compose.runtime.MutableState

data class PrinterStateModel(
    val sn: String,
    var connectSuccess: MutableState<Boolean>,
    var isConnecting: MutableState<Boolean>,
)
