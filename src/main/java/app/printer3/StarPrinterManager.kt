/*
 * Sends receipt print jobs to Star printers over LAN, USB or Bluetooth, one job at a time. Each
 * public print call launches a coroutine on the IO scope and hands a block to enqueue. Enqueue
 * appends the block to a shared queue and, when no drain is running, runs every queued block in
 * order. A job maps the connection type to an InterfaceType and retries USB discovery once. It
 * then holds a per-serial mutex while it opens a pooled connection, records the printer's status,
 * builds and sends the receipt, and always disconnects. Failures reach the user as toasts on the
 * main thread.
 */
package app.printer3

import app.bluetooth.AssemblePrinterService
import app.printer7.PrinterDiscovery
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.connectStatus.PrinterStatusManager
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.printer.escpos.CommonPrintModel
import receipt.ReceiptRenderer
import daltario.connection.PrinterConnection
import java.util.concurrent.ConcurrentLinkedQueue

object StarPrinterManager {
    /**
     * Jobs waiting to run; a concurrent queue lets coroutines add blocks while another coroutine
     * drains it.
     */
    private val pendingCalls = ConcurrentLinkedQueue<suspend () -> Unit>()
    /**
     * True while drainPendingCalls is looping, so enqueue skips starting a second drain and the
     * running loop picks up the new block instead.
     */
    private var connected = false
    /**
     * Holds one Mutex per device serial, created on first request by getDeviceMutex.
     */
    private val deviceMutexes = mutableMapOf<String, Mutex>()
    /**
     * SupervisorJob keeps one failed launch from cancelling the other jobs in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val statusManager: PrinterStatusManager =
        PrinterStatusManager.instance()

    /**
     * When idle, the caller's own coroutine becomes the drainer: it runs its block and any blocks
     * added meanwhile before returning.
     */
    private suspend fun enqueue(block: suspend () -> Unit) {
        pendingCalls.add(block)
        val startDrain = synchronized(pendingCalls) {
            if (connected) false else { connected = true; true }
        }
        if (startDrain) {
            drainPendingCalls()
        }
    }

    private suspend fun drainPendingCalls() {
        while (true) {
            // poll returns null once the queue is empty; connected is cleared under the same lock
            // so a block added afterwards starts a new drain, and the loop exits.
            val call = synchronized(pendingCalls) {
                pendingCalls.poll().also { if (it == null) connected = false }
            } ?: break
            try {
                // Blocks run one after another, so a slow print delays every later job. An
                // exception is printed and the loop moves on to the next block.
                call()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private suspend fun startDiscoveryInternal(): Boolean {
        val context = Utils.getApp()
        return PrinterDiscovery.startDiscovery(context, vendorId = 1305)
    }

    /**
     * getOrPut returns the same Mutex on repeated calls with one serial, so jobs for that printer
     * never overlap while different printers still can.
     */
    fun getDeviceMutex(deviceSn: String): Mutex =
        synchronized(deviceMutexes) { deviceMutexes.getOrPut(deviceSn) { Mutex() } }

    private suspend fun showMessage(message: String) {
        // Toasts must be shown on the main thread, so the call switches to Dispatchers.Main.
        withContext(Dispatchers.Main) {
            ToastUtils.showShort(message)
        }
    }

    /**
     * Queues a print of models to the printer described by printerEntity and returns at once,
     * before the job has run.
     */
    fun printWithEntity(printerEntity: PrinterEntity, models: List<CommonPrintModel>) {
        scope.launch {
            enqueue {
                // An unrecognised printer_type ends the job without printing or showing any
                // message.
                val interfaceType = when (printerEntity.printer_type) {
                    "lan" -> InterfaceType.Lan
                    "usb" -> InterfaceType.Usb
                    "bluetooth" -> InterfaceType.Bluetooth
                    else -> return@enqueue
                }

                if (interfaceType == InterfaceType.Usb) {
                    // USB printing needs discovery to succeed. After a first failure the job waits
                    // three seconds and tries once more, then gives up silently.
                    if (!startDiscoveryInternal()) {
                        delay(3000)
                        if (!startDiscoveryInternal()) return@enqueue
                    }
                }

                val mutex = getDeviceMutex(printerEntity.sn)
                // The lock covers open, status, send and disconnect, so two jobs never use a
                // connection to the same serial at once.
                mutex.withLock {
                    val settings = StarConnectionSettings(interfaceType, printerEntity.sn)
                    val connection = PrinterConnectionCache.getOrCreateConnection(printerEntity.sn, settings)

                    try {
                        // Each Async call is awaited, so every step finishes before the next one
                        // starts inside the lock.
                        connection.openAsync().await()
                        val status = connection.getStatusAsync().await()
                        // The status just read is stored under the printer's serial, as
                        // disconnected or connected.
                        val statusObj = PrinterStatusManager.instance().printerStatuses
                        if (status.isDisconnected) {
                            statusObj[printerEntity.sn] = PrinterStatus.disconnected
                        } else {
                            statusObj[printerEntity.sn] = PrinterStatus.connected
                        }
                        val printerStatusError = status.isDisconnected
                        if (!printerStatusError) {
                            // A print_width of 0 selects 58 mm paper; any other value, such as 1,
                            // selects 80.
                            val paperAllCut = if (printerEntity.print_width == 0) {
                                58
                            } else {
                                80
                            }

                            val isRtlLanguage: Boolean = AssemblePrinterService.isRtlLayout()

                            val receipt = ReceiptRenderer.renderCommands(
                                models,
                                paperAllCut,
                                isRtlLanguage,
                                printerResolution = printerEntity.printerResolution ?: "180dpi",
                                manuallyPaperWidthPx = if (printerEntity.isResolutionManually == true) {
                                    // A manual width is sent only when isResolutionManually is
                                    // exactly true. Null or false sends 0, and so does a missing
                                    // manuallyWidth.
                                    printerEntity.manuallyWidth ?: 0
                                } else {
                                    0
                                }
                            ).toJson()

                            connection.sendCommand(receipt).await()
                        } else {
                            // Reached when the status reports disconnected; the job ends without
                            // sending anything.
                            showMessage("Please check the status of the star printer for any paper shortages or if the back cover is open.")
                        }

                    } catch (e: Exception) {
                        // Any failure in open, status, build or send marks the printer
                        // disconnected and appends the exception text to the message.
                        PrinterStatusManager.instance().printerStatuses[printerEntity.sn] =
                            PrinterStatus.disconnected
                        showMessage("Please check the status of the Star printer to determine if it is connected to another device.$e")

                    } finally {
                        // Runs on success and failure alike; an exception thrown here leaves the
                        // block and is caught and printed by drainPendingCalls.
                        connection.disconnectAsync().await()
                    }
                }
            }
        }
    }

    /**
     * Follows the same flow as printWithEntity but takes plain arguments. A printerPaperSize of 0
     * gives 58 mm paper, and dpi is passed straight through as manuallyWidth.
     */
    fun printModels(
        models: List<CommonPrintModel>,
        deviceSn: String,
        printerPaperSize: Int,
        connectType: String,
        label: String?,
        printerResolution: String,
        dpi: Int
    ) {
        scope.launch {
            enqueue {
                val interfaceType = when (connectType) {
                    "lan" -> InterfaceType.Lan
                    "usb" -> InterfaceType.Usb
                    "bluetooth" -> InterfaceType.Bluetooth
                    else -> return@enqueue
                }

                if (interfaceType == InterfaceType.Usb) {
                    if (!startDiscoveryInternal()) {
                        delay(3000)
                        if (!startDiscoveryInternal()) return@enqueue
                    }
                }

                val mutex = getDeviceMutex(deviceSn)
                mutex.withLock {
                    val settings = StarConnectionSettings(interfaceType, deviceSn)
                    val connection = PrinterConnectionCache.getOrCreateConnection(deviceSn, settings)

                    try {
                        connection.openAsync().await()
                        val status = connection.getStatusAsync().await()
                        val statusObj = PrinterStatusManager.instance().printerStatuses
                        if (status.isDisconnected) {
                            statusObj[deviceSn] = PrinterStatus.disconnected
                        } else {
                            statusObj[deviceSn] = PrinterStatus.connected

                        }

                        val printerStatusError = status.isDisconnected
                        if (!printerStatusError) {
                            val paperAllCut = if (printerPaperSize == 0) {
                                58
                            } else {
                                80
                            }

                            val isRtlLanguage: Boolean = AssemblePrinterService.isRtlLayout()

                            val receipt = ReceiptRenderer.renderCommands(
                                models,
                                paperAllCut,
                                isRtlLanguage,
                                printerResolution = printerResolution,
                                manuallyPaperWidthPx = dpi


                            ).toJson()
                            connection.sendCommand(receipt).await()

                            // Called only after the receipt has been sent, with this job's label
                            // and serial.
                            AssemblePrinterService.updateStatus(label, deviceSn)
                        } else {
                            showMessage("Please check the status of the star printer for any paper shortages or if the back cover is open.")
                        }

                    } catch (e: Exception) {
                        PrinterStatusManager.instance().printerStatuses[deviceSn] =
                            PrinterStatus.disconnected
                        showMessage("Please check the status of the Star printer to determine if it is connected to another device.$e")

                    }finally {
                        connection.disconnectAsync().await()
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh PrinterConnection rather than taking one from the pool, and only calls
     * disconnectAsync on it. Any exception is ignored, and an unknown connectType returns at once.
     */
    suspend fun connectDevice(deviceSn: String, connectType: String) {
        val interfaceType = when (connectType) {
            "lan" -> InterfaceType.Lan
            "usb" -> InterfaceType.Usb
            "bluetooth" -> InterfaceType.Bluetooth
            else -> return
        }
        val settings = StarConnectionSettings(interfaceType, deviceSn)
        val api = PrinterConnection(settings, Utils.getApp())
        try {
            api.disconnectAsync().await()
        } catch (_: Exception) {
        }
    }
}
