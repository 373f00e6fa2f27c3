/*
 * Backs a printer list screen by loading the shop's receipt printers, keeping one observable
 * connection state per printer serial number, and starting connections or test prints.
 * refreshPrinters fills printers, and syncConnectionStates then aligns printerStates with that
 * list. The printer event stream collected in observeShopId and the scan callbacks trigger the
 * same sync. Permission requests and toasts for the screen are published through eventFlow.
 */
package com.fensaren.phone_printer.bluetooth_printer.view_model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.shop.model.getCurrencyByStatus
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.bluetooth_printer.printer.model.PrinterStateModel
import app.print.PrintStatusChannels
import app.printer.test.TestTemplatePrinter
import app.printer.template.TestPrintService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.printer.BluetoothHelper
import app.bluetooth.AssemblePrinterService
import app.print.report.ReceiptPrinter

class BluetoothPrinterListViewModel(
    private val userRepository: UserRepository,
    private val printerRepository: PrinterRepository
) : ViewModel() {

    /**
     * Holds only the most recent event, so a newer assignment replaces one that has not yet been
     * read.
     */
    val eventFlow = MutableStateFlow<EventModel<*>?>(null)

    /**
     * Stays empty until observeShopId's coroutine has read the local user info; refreshPrinters
     * queries with whatever value this holds when it runs.
     */
    var shopId: String = ""

    val printers = mutableStateListOf<PrinterEntity>()
    /**
     * Keyed by printer sn; getPrinterState creates entries lazily and syncConnectionStates prunes
     * them.
     */
    private val printerStates = mutableStateMapOf<String, PrinterStateModel>()

    fun observeShopId() {
        // collect never returns on its own, so this coroutine runs until viewModelScope is
        // cancelled; shopId is assigned before collecting starts.
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            shopId = userInfo?.user?.shopId ?: ""

            // Every printer event triggers a refresh of the connection states
            PrintStatusChannels.errorChannel.collect { event ->
                syncConnectionStates()
            }
        }
    }

    /**
     * Returns the same state object for a given sn on every call, creating and storing a default
     * one the first time, so composables observing it see later updates.
     */
    fun getPrinterState(sn: String): PrinterStateModel =
        printerStates.getOrPut(sn) {
            PrinterStateModel(sn, mutableStateOf(false), mutableStateOf(true))
        }

    fun refreshPrinters() {
        viewModelScope.launch {
            val bluetoothPrinters = printerRepository.findUniversalReceipt(shopId)

            // Clearing before the empty check means a shop with no printers ends up with an empty
            // list instead of the previous one.
            printers.clear()

            if (bluetoothPrinters.isEmpty()) return@launch

            printers.addAll(bluetoothPrinters)

            // States are synced three times: right away, whenever the scan callback fires, and
            // once more after one second, so they are refreshed even if the scan never calls back.
            syncConnectionStates()

            ReceiptPrinter.scanBluetoothPrinters(customData = printers) {
                syncConnectionStates()
            }

            delay(1000)
            syncConnectionStates()
        }
    }

    fun syncConnectionStates() {
        // Example: with printers A and B and stored states for A and C, C is removed and
        // getPrinterState creates B, leaving states for A and B.
        val validSns = printers.map { it.sn }

        // Drop states of printers that are no longer listed
        val iterator = printerStates.iterator()
        // Removing through the iterator avoids changing the map while looping over it.
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (!validSns.contains(entry.key)) {
                iterator.remove()
            }
        }

        printers.forEach { printer ->
            val isConnected = AssemblePrinterService.isConnected(printer.sn, printer.printer_brand)
            val printerStateModel = getPrinterState(printer.sn)
            printerStateModel.connectSuccess.value = isConnected
            // isConnecting is reset to false for every listed printer on each sync, whatever the
            // connection result.
            printerStateModel.isConnecting.value = false
        }
    }

    /**
     * Only universal Bluetooth printers go through the permission, adapter and bonded-device
     * checks, and each failed check publishes one event and stops. Other printers are handed to a
     * scan of just that printer with an empty callback.
     */
    fun connectPrinter(printerEntity: PrinterEntity) {
        if (printerEntity.printer_brand == "universal" && printerEntity.printer_type == "bluetooth") {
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

            // The printer's serial number holds the bonded device's address
            val device = BluetoothHelper.getBondedDevices()?.find { it.address == printerEntity.sn }
            // If no bonded device has a matching address, nothing is connected and no event is
            // emitted.
            if (device != null) {
                AssemblePrinterService.connect(device = device)
            }
            return
        }

        viewModelScope.launch {
            ReceiptPrinter.scanBluetoothPrinters(customData = listOf(printerEntity)) {}
        }
    }

    fun printReceipt(printerSn: String, printerEntity: PrinterEntity) {
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            // Reads the shop id again from local user info instead of the shopId field; currency
            // falls back to an empty string when the config fetch fails or yields none.
            val shopId = userInfo?.user?.shopId ?: ""
            val currency = printerRepository.fetchConfig(shopId).getOrNull()?.getCurrencyByStatus() ?: ""

            // printer_mode "text" selects the text printer; any other value, including empty, uses
            // the graphic printer.
            if (printerEntity.printer_mode == "text") {
                TestPrintService.printTest(
                    deviceSn = printerEntity.sn,
                    printerEntity = printerEntity,
                    customCurrencySymbol = currency
                )
            } else {
                TestTemplatePrinter.printTest(
                    deviceSn = printerEntity.sn,
                    printerEntity = printerEntity,
                    customCurrencySymbol = currency
                )
            }
        }
    }
}
