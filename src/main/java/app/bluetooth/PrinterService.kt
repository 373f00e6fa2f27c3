/*
 * Keeps one shared connection for each Bluetooth address, USB serial number or brand name, and
 * sends print jobs through those connections. The async connect methods run on a three-thread
 * pool. Each one reuses or creates a map entry with putIfAbsent, then records connecting,
 * connected or disconnected in PrinterStatusManager. write runs its jobs on a single-thread
 * dispatcher. Before sending, it reconnects through connectDevice when isConnected reports no
 * link, then sends the buffer and reports the task outcome. writeHistory is shared by write and
 * the cleanup loop in init, and it lets each device plus connection id pair be sent only once.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import app.date.AddressChecker
import app.print.PrintStatusChannels
import app.printer4.PrinterManager
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.LogUtils
import com.fensaren.data.printer.print.bluetooth.connection.BluetoothConnection
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.connectStatus.PrinterStatusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import printer.BrandPrinterConnection
import printer.PrinterConnection
import printer.UsbPrinterConnection
import java.net.ConnectException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object PrinterService {

    /**
     * Counts failed reconnect attempts for each identity during the current write, and write sets
     * it back to 0 at the start of each job.
     */
    private val retryCounts = ConcurrentHashMap<String, Int>()
    /**
     * A single map holds Bluetooth, USB and brand connections, so disconnect, isConnected and
     * write can look any of them up by their key string.
     */
    private val connections: ConcurrentHashMap<String, PrinterConnection> = ConcurrentHashMap()
    val scope = CoroutineScope(Dispatchers.IO)
    /**
     * merge starts the count at 1, so a reconnect is retried after failures 1, 2 and 3, and the
     * fourth failure stops the retries.
     */
    private const val CONNECT_RETRY_LIMIT = 3
    private val statusManager = PrinterStatusManager.instance()
    /**
     * Only the start of each write job is serialized here. When a reconnect is needed, the send
     * runs later on whatever thread calls the connect callback.
     */
    private val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * Keyed by write time in milliseconds (the next free one when two writes share a millisecond),
     * valued by device address plus connection id.
     */
    private val writeHistory = ConcurrentHashMap<Long, String>()

    init {
        // The loop runs every 5 minutes and removes entries older than 10 minutes, so an entry
        // lives 10 to 15 minutes. For example, an entry written at minute 1 survives the check at
        // minute 10 (age 9) and is removed at minute 15 (age 14).
        scope.launch {
            while (true) {
                if (writeHistory.isNotEmpty()) {
                    //最近10分钟Success缓存列表
                    val currentTime = System.currentTimeMillis()
                    // filter builds a new map, so the removals do not change the map that is being
                    // iterated.
                    writeHistory.filter { currentTime - it.key > 1000 * 60 * 10 }.keys.forEach {
                        writeHistory.remove(it)
                    }
                }
                delay(1000 * 60 * 5)
            }
        }


    }

    fun connectBluetoothAsync(
        device: BluetoothDevice,
        onFail: (() -> Unit)? = null,
        onSuccess: (() -> Unit)? = null
    ) {
        ThreadUtils.getFixedPool(3).execute {
            connectBluetoothDevice(device, onFail, onSuccess)
        }
    }

    private fun connectBluetoothDevice(
        device: BluetoothDevice,
        onFail: (() -> Unit)?, onSuccess: (() -> Unit)?
    ) {
        val identity = device.address
        // If two threads race, putIfAbsent returns the connection that was stored first. Both
        // threads then use that connection, and the losing new connection is dropped.
        var connection = connections[identity]
        if (connection == null) {
            val newConnection = BluetoothConnection(device)
            val oldConnection = connections.putIfAbsent(identity, newConnection)
            connection = oldConnection ?: newConnection
        }
        try {
            LogUtils.d("${device.address}: start connect")
            PrinterStatusManager.instance().printerStatuses[device.address] = PrinterStatus.connecting
            // The failure callback removes the map entry so that the next attempt builds a fresh
            // BluetoothConnection.
            connection.connect(
                onSuccess = {
                    PrinterStatusManager.instance().printerStatuses[device.address] = PrinterStatus.connected
                    onSuccess?.invoke()
                    connectSuccess()
                    LogUtils.d("${device.address}: connect succeed")
                }, onFailure = {
                    connections.remove(device.address)
                    onFail?.invoke()
                    connectFailed()
                    PrinterStatusManager.instance().printerStatuses[device.address] = PrinterStatus.disconnected
                    LogUtils.d(
                        "${device.address}: connect fail"
                    )
                }
            )
        } catch (e: Exception) {
            // An exception thrown by connect itself is handled the same way as the failure
            // callback.
            connections.remove(device.address)
            onFail?.invoke()
            connectFailed()
            LogUtils.d("${device.address}: connect fail  e${e.message}")
            PrinterStatusManager.instance().printerStatuses[device.address] = PrinterStatus.disconnected
        }
    }

    fun connectBrandAsync(brandName: String, onFail: (() -> Unit)?) {
        ThreadUtils.getFixedPool(3).execute {
            connectBrand(brandName, onFail)
        }
    }

    private fun connectBrand(brandName: String, onFail: (() -> Unit)?) {
        // Uses the same get-or-create step as the Bluetooth path, keyed by the brand name.
        var connection = connections[brandName]
        if (connection == null) {
            val newConnection = BrandPrinterConnection(brandName)
            val oldConnection = connections.putIfAbsent(brandName, newConnection)
            connection = oldConnection ?: newConnection
        }
        try {
            LogUtils.d("$brandName: start connect")
            // The connect call takes no callbacks here, so success is judged afterwards by
            // isConnected.
            connection.connect()
        } catch (e: ConnectException) {
            connections.remove(brandName)
            onFail?.invoke()
            connectFailed()
            LogUtils.d("$brandName: connect fail", e)
        }
        if (connection.isConnected()) {
            LogUtils.d("${brandName}: connect success")
            connectSuccess()
        }
    }

    fun connectPrinterAsync(
        printer: PrinterEntity,
        onSuccess: (() -> Unit)? = null,
        onFail: (() -> Unit)? = null
    ) {
        ThreadUtils.getFixedPool(3).execute { connectPrinter(printer, onFail, onSuccess) }
    }

    private fun connectPrinter(
        printer: PrinterEntity,
        onFail: (() -> Unit)?,
        onSuccess: (() -> Unit)?
    ) {
        // USB connections are keyed by the printer's serial number.
        val identity = printer.sn
        var connection = connections[identity]
        if (connection == null) {
            val newConnection = UsbPrinterConnection(identity)
            val oldConnection = connections.putIfAbsent(identity, newConnection)
            connection = oldConnection ?: newConnection
        }
        try {
            // Status is written both to the entity's own observable field and to the shared
            // manager.
            printer.printerStatus.value = PrinterStatus.connecting
            PrinterStatusManager.instance().printerStatuses[identity] = PrinterStatus.connecting
            connection.connect(
                onSuccess = {
                    printer.printerStatus.value = PrinterStatus.connected
                    PrinterStatusManager.instance().printerStatuses[identity] = PrinterStatus.connected
                    onSuccess?.invoke()
                },
                onFailure = {
                    connections.remove(identity)
                    printer.printerStatus.value = PrinterStatus.disconnected
                    PrinterStatusManager.instance().printerStatuses[identity] = PrinterStatus.disconnected
                    onFail?.invoke()
                },
            )
        } catch (e: ConnectException) {
            // Only ConnectException is caught here, and it is handled like the failure callback.
            e.printStackTrace()
            connections.remove(identity)
            printer.printerStatus.value = PrinterStatus.disconnected
            PrinterStatusManager.instance().printerStatuses[identity] = PrinterStatus.disconnected
            onFail?.invoke()
        }
    }

    /**
     * 1.連接成功->直接寫入
     * 2.連接失敗->重試
     * 3.開始寫入
     */
    fun write(
        buffer: ByteArray,
        deviceAddress: String,
        connectionId: String?,
        connectType: String,
        needCut: Boolean
    ) {
        // An empty address returns at once, and no success or failure is reported.
        if (deviceAddress.isEmpty()) return
        // The single-thread dispatcher runs write jobs one at a time. The retry count is reset per
        // write and is kept separately for each device.
        scope.launch(dispatcher) {
            retryCounts[deviceAddress] = 0
            // The block runs at once when the printer is already connected, or later from the
            // connect success callback after a reconnect.
            connectDevice(connectType, deviceAddress) {
                // The entry is read after connecting because a reconnect replaces it. If the
                // address has no entry here, for example a LAN printer that PrinterManager reports
                // as connected, nothing is sent and no outcome is reported.
                val connection = connections[deviceAddress]
                if (null != connection) {
                    try {
                        if (!connectionId.isNullOrEmpty()) {
                            val connectId = connectionId

                            // The same connection id on the same device is not sent again while
                            // its history entry lives. Success is still reported after the same 1
                            // second delay, so callers see one outcome either way. The entry is
                            // taken before sending, so two writes of one task at once send it
                            // once; a failed send drops it again.
                            if (reserveWrite(deviceAddress + connectId)) {
                                connection.appendBuffer(buffer)
                                connection.send(needCut)

                                // Success is reported one second after the send is started.
                                scope.launch {
                                    delay(1000)
                                    writeToPrinter(connectId, deviceAddress)
                                }
                            } else {
                                scope.launch {
                                    delay(1000)
                                    writeToPrinter(connectId, deviceAddress)
                                }
                            }
                        } else {
                            // Without a connection id there is no duplicate check and no success
                            // report, and needCut (send's isInit: the "[Reprint]" header on a
                            // resend) is not passed.
                            connection.appendBuffer(buffer)
                            connection.send()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Removes the reserved value again so that a later write of the same task
                        // can be sent.
                        writeHistory.values.remove(deviceAddress + connectionId)
                        onWriteFailed(connectionId)
                    }
                }
            }
        }
    }

    @Synchronized
    private fun reserveWrite(entry: String): Boolean {
        // This check scans every value, so its cost grows with the size of the history.
        if (writeHistory.values.contains(entry)) return false
        var key = System.currentTimeMillis()
        // When two reservations land in the same millisecond, the key is moved forward to the next
        // free one. For example, if 5000 is taken, the entry is stored at 5001.
        while (writeHistory.putIfAbsent(key, entry) != null) key++
        return true
    }

    /**
     * 檢測列印機連接情況如果失敗重試
     */
    private fun connectDevice(type: String?, identity: String, connectSuccess: () -> Unit) {
        // A null or empty type skips reconnecting and runs the block directly.
        if (isConnected(identity, "universal") || type.isNullOrEmpty()) {
            connectSuccess();
            return
        }
        when (type) {
            "usb" -> {
                // Disconnecting first removes any stale entry, so connectPrinter creates a new
                // UsbPrinterConnection.
                disconnect(identity)
                connectPrinterAsync(PrinterEntity(sn = identity),
                    { connectSuccess() },
                    {
                        // Here the first lambda handles success and the second handles failure.
                        // Each failure adds 1 to the count and retries while the count is at most
                        // 3.
                        val count = retryCounts.merge(identity, 1) { a, b -> a + b } ?: 1
                        if (count <= CONNECT_RETRY_LIMIT) {
                            connectDevice(type, identity, connectSuccess)
                        }
                    })
            }

            "bluetooth" -> {
                disconnect(identity)
                //重连时优先寻找先前蓝牙设备列表
                BluetoothHelper.getBondedDevices()?.forEach {
                    if (it.address == identity) {
                        // connectBluetoothAsync takes the failure callback first and the success
                        // callback second, which is the reverse of connectPrinterAsync.
                        connectBluetoothAsync(it,
                            {
                                val count = retryCounts.merge(identity, 1) { a, b -> a + b } ?: 1
                                if (count <= CONNECT_RETRY_LIMIT) {
                                    connectDevice(type, identity, connectSuccess)
                                }
                            }, connectSuccess)
                    }
                }
            }

        }
    }

    private fun connectSuccess() {
        // The string is emitted on the error channel in another service's scope, so the connecting
        // thread does not wait for the emit.
        AssemblePrinterService.bufferScope.launch {
            PrintStatusChannels.errorChannel.emit("success")
        }
    }

    /**
     * 通知連接失敗
     */
    private fun connectFailed() {
        AssemblePrinterService.bufferScope.launch {
            PrintStatusChannels.errorChannel.emit("failed")
        }
    }

    /**
     * Sends nothing itself and only reports the task as successful for the given printer.
     */
    fun writeToPrinter(connectionId: String?, printSn: String) {
        statusManager.emitTaskSuccess(connectionId, printSn)
    }

    fun onWriteFailed(connectionId: String?) {
        statusManager.emitTaskFailed(connectionId)
    }

    /**
     * Clears the identity from both this map and PrinterManager's map. It resets the connection
     * here and disconnects the one there.
     */
    fun disconnect(sn: String) {
        if (sn.isEmpty()) return
        val connection = connections.remove(sn)
        if (connection != null) {
            connection.reset()
        }
        val com = PrinterManager
        com.connections[sn]?.disconnect()
        com.connections.remove(sn)
    }

    fun getBrandConnection(brandName: String): BrandPrinterConnection? {
        return connections[brandName] as? BrandPrinterConnection
    }

    /**
     * For "universal", a LAN address is checked through PrinterManager, and any other address is
     * checked in this map, which also updates its status. "star" only reads the stored status, and
     * any other brand looks up the connection by brand name and ignores deviceAddress.
     */
    fun isConnected(deviceAddress: String?, brand: String): Boolean {
        if (brand == "universal") {
            // A null or empty address counts as not connected.
            return if (deviceAddress.isNullOrEmpty()) false else {
                return if (AddressChecker.isLanAddress(deviceAddress)) {
                    val status =
                        PrinterManager.instance.isConnected(deviceAddress)

                    status
                } else {
                    val status =
                        connections[deviceAddress]?.isConnected()
                            ?: false

                    // Checking the connection also writes the result into the status manager.
                    if (status) {
                        PrinterStatusManager.instance().printerStatuses[deviceAddress] = PrinterStatus.connected
                    } else PrinterStatusManager.instance().printerStatuses[deviceAddress] = PrinterStatus.disconnected

                    status
                }
            }
        }

        if (brand == "star") {
            val status =
                PrinterStatusManager.instance().printerStatuses[deviceAddress]
            return status == PrinterStatus.connected
        }

        return connections[brand]?.isConnected() ?: false
    }

}
