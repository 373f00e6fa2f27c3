/*
 * Holds a single observable selected index, starting at 0, that setSelectedIndex overwrites.
 */
package com.fensaren.phone_printer.bluetooth_printer.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class BluetoothPrinterViewModel(
) : ViewModel() {

    val selectedIndex = mutableStateOf(0)

    fun setSelectedIndex(index: Int) {
        selectedIndex.value = index
    }

}
