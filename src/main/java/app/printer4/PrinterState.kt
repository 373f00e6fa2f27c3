/*
 * Holds the shared printer screen state: known printers and their item lists are kept in plain
 * maps keyed by serial number. Compose-observed values are refreshed from those maps only when
 * selectPrinter runs.
 */
package app.printer4

import androidx.collection.ArrayMap
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf

import com.fensaren.export_db.entity.PrinterEntity

import kotlinx.coroutines.flow.MutableSharedFlow

class PrinterState {
    /**
     * Has no replay and no buffer, so a value emitted while nothing collects is dropped, and emit
     * suspends until every active collector has taken it.
     */
    val events = MutableSharedFlow<Any>()

    val printers = ArrayMap<String, PrinterEntity>()     // sn -> entity

    val itemsBySn = mutableMapOf<String, ArrayList<Any>>() // sn -> items

    val selectedSn = mutableStateOf<String?>(null)

    val printSnList = ArrayList<String>()

    // 当前渲染清单（Compose 观察）
    val currentItems = mutableStateListOf<Any>()

    var retryCount:Int?=0

    /**
     * Copies the cached list into currentItems, so later edits to itemsBySn stay hidden until this
     * runs again; an unknown sn leaves the list empty.
     */
    fun selectPrinter(sn: String) {
        selectedSn.value = sn
        currentItems.clear()
        itemsBySn[sn]?.let { currentItems.addAll(it) }
        // True only for the "universal" brand with type "lan" or "usb"; an unknown sn gives false.
        isLanOrUsb.value = printers[sn]?.printer_brand == "universal" &&
                (printers[sn]?.printer_type == "lan" || printers[sn]?.printer_type == "usb")
    }

    val isReady = mutableStateOf(false)
    val isPrinting = mutableStateOf(false)

    val isLanOrUsb = mutableStateOf(false)
}
