/*
 * Holds the printing screen's state. Compose state carries the UI flags, the selected serial and
 * the selected work list, while plain maps and lists cache printers and work lists keyed by
 * serial. selectPrinter reads the two maps, so they must be filled before it is called for its
 * result to show.
 */
package app.printing

import androidx.collection.ArrayMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.fensaren.export_db.entity.PrintWorkListEntity
import com.fensaren.export_db.entity.PrinterEntity
import kotlinx.coroutines.flow.MutableSharedFlow

class PrintState {
    // 通知事件
    val workEvents = MutableSharedFlow<PrintWorkListEntity>()

    val isBusy = mutableStateOf(false)

    // 保存全部打印机
    val printersBySn = ArrayMap<String, PrinterEntity>()

    val isRefreshing = mutableStateOf(false)

    // 保存全部打印工作单
    val workListsBySn: MutableMap<String, ArrayList<PrintWorkListEntity>> = mutableMapOf()

    val selectedSn = mutableStateOf<String?>(null)

    val printers = ArrayList<PrinterEntity>()

    // 当前选中打印机的工作单列表
    val selectedWorkList = mutableStateListOf<PrintWorkListEntity>()

    var pendingCount: Int? = 0

    // Track whether the selected printer uses direct connection
    val isDirectConnection = mutableStateOf(false)

    fun selectPrinter(printSn: String) {
        selectedSn.value = printSn
        selectedWorkList.clear()
        // Items are copied into selectedWorkList, so later edits to workListsBySn do not show
        // until selectPrinter runs again. An unknown serial leaves the list empty.
        workListsBySn[printSn]?.let {
            selectedWorkList.addAll(it)
        }
        // Update direct connection info
        val printer = printersBySn[printSn]
        // This is true only for brand "universal" with type "lan" or "usb". An unknown serial
        // gives false.
        isDirectConnection.value =
            printer?.printer_brand == "universal" && (printer?.printer_type == "lan" || printer?.printer_type == "usb")
    }
}
