/*
 * Keeps one printer device per serial number in a map shared by every caller, and builds a device
 * from printer info when none exists yet. checkConnected and print both look up the map first. If
 * nothing is found, they take a lock, look again and store a new device, so only one device is
 * kept per serial. createPrinter picks the device class from the command type and, for receipt
 * printers, from the connection type. Combinations it does not handle get devices that report
 * disconnected and print nothing. isConnected and isAvailable only read the map and never create a
 * device.
 */
package app.printer4

import com.fensaren.project_common.new_printer.PrinterConnectType
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.connectStatus.PrinterStatusManager
import com.fensaren.project_common.new_printer.model.PrintDataModel
import com.fensaren.project_common.new_printer.model.PrinterInfoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ConcurrentHashMap

class PrinterManager {

    companion object {
        val instance = PrinterManager()

        /**
         * Lives in the companion, so it is shared across all PrinterManager instances. It is keyed
         * by printer serial number and is a ConcurrentHashMap, so lookups outside the lock are
         * allowed.
         */
        val connections: MutableMap<String, PrinterDevice> = ConcurrentHashMap()
        private val lock = Any()
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private val mutex = Mutex()
    }

    val statusManager = PrinterStatusManager.instance()

    fun createPrinter(
        printerInfo: PrinterInfoModel,
        taskId: String = ""
    ): PrinterDevice {
        // "tspl" always gives a TagPrinter whatever the connection type. "universal_receipt" gives
        // NewLanPrinter only over LAN and UnknownTypeConnection otherwise. Any other command type
        // gives UnsupportedTypeConnection.
        val printer: PrinterDevice = when (printerInfo.printer_command_type) {
            "tspl" -> TagPrinter(printerInfo)
            "universal_receipt" -> {
                when (printerInfo.connectType) {
                    PrinterConnectType.lan -> NewLanPrinter(printerInfo)
                    else -> UnknownTypeConnection()
                }
            }
            else -> UnsupportedTypeConnection()
        }
        return printer
    }

    /**
     * Checks the reported status value, while isAvailable checks the device's own isConnected
     * flag.
     */
    fun isConnected(sn: String): Boolean {
        connections.let {
            if (it.isEmpty()) return false
            val conn = it[sn]
            // A serial with no device gives null, which never equals connected, so the result is
            // false.
            return conn?.getStatus() == PrinterStatus.connected
        }
    }

    fun isAvailable(sn: String): Boolean {
        connections.let {
            if (it.isEmpty()) return false
            val conn = it[sn]
            return conn != null && conn.isConnected()
        }
    }

    fun checkConnected(
        printerInfo: PrinterInfoModel,
        reconnect: Boolean = true,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    ) {
        var conn = connections[printerInfo.sn]
        // The block runs only when the first lookup found nothing. It looks again inside the lock
        // because another thread may have stored a device between that lookup and getting the
        // lock.
        conn ?: synchronized(lock) {
            conn = connections[printerInfo.sn]
            if (conn == null) {
                instance.createPrinter(printerInfo)?.let {
                    conn = it
                    connections[printerInfo.sn] = it
                }
            }
        }
        // A LAN printer that is not connected yet is connected first.
        if (conn?.getStatus() == PrinterStatus.connected) {
            onSuccess.invoke()
        } else if (conn is NewLanPrinter) {
            // connectWithRetry takes the failure callback first and the success callback second.
            // Every other type that is not connected, including the unsupported and unknown
            // devices, fails at once.
            conn.connectWithRetry({ onFail.invoke() }) { onSuccess.invoke() }
        } else {
            onFail.invoke()
        }
    }

    fun print(
        printerInfo: PrinterInfoModel,
        data: PrintDataModel,
        taskId: String?
    ) {
        var conn = connections[printerInfo.sn]
        conn ?: synchronized(lock) {
            conn = connections[printerInfo.sn]
            if (conn == null) {
                instance.createPrinter(printerInfo)?.let {
                    conn = it
                    connections[printerInfo.sn] = it
                }
            }
        }
        // createPrinter always returns a device, so conn is set here. For unhandled printer types
        // the print is a no-op.
        conn!!.print(data)
    }

    /**
     * Returned for command types createPrinter does not handle. It never connects and drops print
     * data.
     */
    class UnsupportedTypeConnection : PrinterDevice {
        override fun getStatus(): PrinterStatus = PrinterStatus.disconnected

        override fun isConnected(): Boolean = false

        override fun print(data: PrintDataModel) {}

        override fun disconnect() {
        }
    }

    class UnknownTypeConnection : PrinterDevice {
        override fun getStatus(): PrinterStatus = PrinterStatus.disconnected

        override fun isConnected(): Boolean = false

        override fun print(data: PrintDataModel) {}

        override fun disconnect() {
        }
    }
}
