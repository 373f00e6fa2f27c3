/*
 * Keeps one shared table of open printer connections, keyed by brand name, printer serial or
 * Bluetooth address, and opens brand, USB and Bluetooth connections into it. Print jobs enter
 * through writeData. It makes sure the target is connected, reconnecting USB or Bluetooth up to a
 * retry limit, and then passes the bytes to write. write appends the bytes to the connection's
 * buffer and sends them. It also records device-plus-task keys so that a repeated task is not sent
 * twice, and a background loop prunes those records. Connection progress is mirrored into the
 * status manager's map, and success or failure is announced on the print result flow.
 */
package app.printer

import android.bluetooth.BluetoothDevice
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.fensaren.data.printer.print.bluetooth.connection.BluetoothConnection
import com.fensaren.data.printer.print.bluetooth.connection.BrandConnection
import com.fensaren.data.printer.print.bluetooth.connection.StreamConnection
import com.fensaren.data.printer.print.bluetooth.connection.UsbConnection
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.connectStatus.PrinterStatusManager
import app.printer7.PrinterConnectionManager
import event.PrintResultEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import netlog.NetLogger
import app.print.report.ReceiptPrinter
import util.isManagedPrinterSn
import java.net.ConnectException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * 打印服务
 */
class PrinterService {
    /**
     * Held by the single instance; the companion's updatePrinterStatus and clearPrinterStatus
     * reach it through instance.
     */
    private val statusManager = PrinterStatusManager.p.a()

    companion object {
        // The one shared object, used by the companion only to get at statusManager.
        val instance = PrinterService()

        // connectDevice's failure callbacks count in connectFailCounts, one entry per job keyed by
        // its write callback. With maxConnectRetries at 3, the counts 1, 2 and 3 each trigger
        // another attempt, and count 4 stops and logs. A job therefore gets one first try plus
        // three retries.
        private const val maxConnectRetries = 3
        private val connectFailCounts = ConcurrentHashMap<() -> Unit, Int>()

        /**
         * key -> 品牌
         *     -> 设备 sn
         *     -> 蓝牙地址
         */
        private val connections = ConcurrentHashMap<String, StreamConnection>()
        // Bluetooth addresses with a connect in progress. add returns false for an address already
        // present, which makes a second connectBluetooth return at once until the finally block
        // removes it.
        private val connectingAddresses = ConcurrentHashMap.newKeySet<String>()

        // Runs the pruning loop, the writeData jobs and the delayed status updates.
        val scope = CoroutineScope(Dispatchers.b())

        // 单线程的线程池
        private val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

        /**
         * 添加品牌连接
         * @brandName: 品牌
         * @onFail: 失败回调
         * @onSuccess: 成功回调
         */
        fun connectBrand(brandName: String = "", onFail: (() -> Unit)? = null, onSuccess: (() -> Unit)? = null) {
            ThreadUtils.c(3).execute {
                // Look up first, then putIfAbsent. If two calls race for the same key, the loser
                // adopts the winner's object, so each key keeps one connection in the table.
                var connection = connections[brandName]
                if (connection == null) {
                    connection = BrandConnection(brandName)
                    val existing = connections.putIfAbsent(brandName, connection)
                    if (existing != null) connection = existing
                }

                try {
                    LogUtils.k("$brandName: start connect")
                    // This connect takes no callbacks, so success is judged afterwards through
                    // isConnected. A connect that returns normally but leaves the connection down
                    // fires neither callback.
                    connection.connect()
                } catch (e: ConnectException) {
                    // Dropping the key makes the next connectBrand build a fresh BrandConnection
                    // instead of reusing this one. Only ConnectException is caught here.
                    connections.remove(brandName)
                    onFail?.invoke()
                    emitFailed()
                    LogUtils.k("$brandName: connect fail", e)
                }
                if (connection.isConnected) {
                    LogUtils.k("$brandName: connect success")
                    emitSuccess()
                    onSuccess?.invoke()
                }
            }
        }

        /**
         * 添加 usb 连接
         * @printer: PrinterEntity
         * @onSuccess: 成功回调
         * @onFail: 失败回调
         */
        fun connectPrinter(printer: PrinterEntity, onSuccess: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
            ThreadUtils.c(3).execute {
                val sn = printer.sn
                var connection = connections[sn]
                if (connection == null) {
                    connection = UsbConnection(sn)
                    val existing = connections.putIfAbsent(sn, connection)
                    if (existing != null) connection = existing
                }

                try {
                    // The status is set to connecting on both the entity and the manager's map
                    // before connecting. The success or failure callback later moves both to
                    // connected or disconnected.
                    printer.printerStatus.value = PrinterStatus.connecting
                    PrinterStatusManager.p.a().let {
                        val map = it.t()
                        map[sn] = PrinterStatus.connecting
                    }
                    connection.connect({
                        printer.printerStatus.value = PrinterStatus.connected
                        PrinterStatusManager.p.a().let {
                            val map = it.t()
                            map[sn] = PrinterStatus.connected
                        }
                        onSuccess?.invoke()
                    }, {
                        // Removing the entry on failure means a retry from connectDevice builds a
                        // new UsbConnection rather than reusing this one.
                        connections.remove(sn)
                        onFail?.invoke()
                        printer.printerStatus.value = PrinterStatus.disconnected
                        PrinterStatusManager.p.a().let {
                            val map = it.t()
                            map[sn] = PrinterStatus.disconnected
                        }
                    })
                } catch (e: ConnectException) {
                    e.printStackTrace()
                    connections.remove(sn)
                    printer.printerStatus.value = PrinterStatus.disconnected
                    PrinterStatusManager.p.a().let {
                        val map = it.t()
                        map[sn] = PrinterStatus.disconnected
                    }
                    onFail?.invoke()
                }
            }
        }

        /**
         * 添加 BluetoothConnection 蓝牙连接
         * @device: BluetoothDevice
         * @onFail: 失败回调
         * @onSuccess: 成功回调
         */
        fun connectBluetooth(device: BluetoothDevice, onFail: (() -> Unit)? = null, onSuccess: (() -> Unit)? = null) {
            // Duplicate guard: the address is claimed before the task is queued, so two quick
            // calls for one device start only one connect.
            if (!connectingAddresses.add(device.address)) {
                LogUtils.k("${device.address}: already connecting, skip")
                return
            }
            ThreadUtils.c(3).execute {
                // On the first attempt, the failure callback removes the entry, marks the address
                // disconnected and calls onFail and emitFailed. When connect throws, they are
                // reached only if the retry below also throws.
                try {
                    var connection = connections[device.address]
                    if (connection == null) {
                        connection = BluetoothConnection(device)
                        val existing = connections.putIfAbsent(device.address, connection)
                        if (existing != null) connection = existing
                    }

                    LogUtils.k("${device.address}: start connect")
                    PrinterStatusManager.p.a().let {
                        val map = it.t()
                        map[device.address] = PrinterStatus.connecting
                    }
                    connection.connect({
                        PrinterStatusManager.p.a().let {
                            val map = it.t()
                            map[device.address] = PrinterStatus.connected
                        }
                        onSuccess?.invoke()
                        emitSuccess()
                        LogUtils.k("${device.address}: connect succeed")
                    }, {
                        connections.remove(device.address)
                        LogUtils.k("${device.address}: connect fail")
                        PrinterStatusManager.p.a().let {
                            val map = it.t()
                            map[device.address] = PrinterStatus.disconnected
                        }
                        onFail?.invoke()
                        emitFailed()
                    })
                } catch (e: Exception) {
                    LogUtils.k("${device.address}: connect fail  e=${e.message}")
                    connections.remove(device.address)
                    try {
                        // The retry waits 1500 ms on the worker thread. It then stores a brand new
                        // BluetoothConnection with a plain set, replacing whatever the table held,
                        // and passes only a success callback.
                        Thread.sleep(1500)
                        val retryConn = BluetoothConnection(device)
                        connections[device.address] = retryConn
                        LogUtils.k("${device.address}: retry connect")
                        PrinterStatusManager.p.a().let {
                            val map = it.t()
                            map[device.address] = PrinterStatus.connecting
                        }
                        retryConn.connect({
                            PrinterStatusManager.p.a().let {
                                val map = it.t()
                                map[device.address] = PrinterStatus.connected
                            }
                            onSuccess?.invoke()
                            emitSuccess()
                            LogUtils.k("${device.address}: retry connect succeed")
                        })
                    } catch (e2: Exception) {
                        connections.remove(device.address)
                        onFail?.invoke()
                        emitFailed()
                        LogUtils.k("${device.address}: retry connect fail  e=${e2.message}")
                        PrinterStatusManager.p.a().let {
                            val map = it.t()
                            map[device.address] = PrinterStatus.disconnected
                        }
                    }
                } finally {
                    // Always releases the address, whatever the outcome, so later calls for this
                    // device are accepted again.
                    connectingAddresses.remove(device.address)
                }
            }
        }

        private val maxSlots = 8
        // The key is the send time in milliseconds (raised if taken) and the value is the serial
        // joined directly to the task id. For example, device "A1" with task "42" is stored as "A142", and write
        // searches the values for that string.
        private val sentRecords = ConcurrentHashMap<Long, String>() // sn+printerTaskId
        // Combined with the five-minute check, a record lives 10 to 15 minutes. If it is written
        // just after a check, it is still under 10 minutes old at the next two checks (5 and about
        // 10 minutes) and is removed at the 15-minute check.
        private const val RETENTION_MILLIS = 1000 * 60 * 10L //保留记录10分钟
        private const val CHECK_INTERVAL_MILLIS = 1000 * 60 * 5L //五分钟检查一回

        // Stores the value under a send time not yet used and returns that key.
        private fun recordSent(value: String): Long {
            var key = System.currentTimeMillis()
            while (sentRecords.putIfAbsent(key, value) != null) key++
            return key
        }

        init {
            // Starts when the companion is first used and loops for the life of the scope. Expired
            // keys are first gathered into a separate map and then removed, so the live map is not
            // changed while it is being iterated.
            scope.launch {
                while (true) {
                    if (sentRecords.isNotEmpty()) {//清理过期记录
                        val now = System.currentTimeMillis()
                        val expireList = mutableMapOf<Long, String>()
                        for ((timeMillis, value) in sentRecords) {
                            if (now - timeMillis > RETENTION_MILLIS) expireList[timeMillis] = value
                        }
                        expireList.keys.forEach { sentRecords.remove(it) }
                    }
                    delay(CHECK_INTERVAL_MILLIS)
                }
            }
        }

        /**
         * 断开连接
         */
        fun disconnect(sn: String) {
            // An empty serial is ignored. Otherwise the entry is closed and removed from this
            // table, and the same key is also disconnected and removed in
            // PrinterConnectionManager, so neither registry keeps it. The status map marks it
            // disconnected.
            if (sn.isEmpty()) return
            connections.remove(sn)?.closeStreams()
            PrinterStatusManager.p.a().t()[sn] = PrinterStatus.disconnected
            val manager = PrinterConnectionManager.instance
            manager.connections[sn]?.disconnect()
            manager.connections.remove(sn)
        }

        /**
         * 获取品牌连接
         */
        fun findBrandConnection(brandName: String): BrandConnection? {
            // Returns null both when the key is absent and when it holds a connection of another
            // kind, such as a USB connection stored under the same string.
            val conn = connections[brandName]
            if (conn is BrandConnection) return conn
            return null
        }

        /**
         * 是否连接
         * @prtSn: 打印机 sn
         * @brand: 品牌或连接 key
         */
        fun isConnected(prtSn: String?, brand: String): Boolean {
            // "star" looks the serial up in the status map. "brother" and "universal" return false
            // for a null or empty serial, ask PrinterConnectionManager for managed serials and
            // read the status map for the rest. Any other brand is used as a key into this class's
            // own connections table.
            return when (brand) {
                "star" -> PrinterStatusManager.p.a().t()[prtSn] == PrinterStatus.connected
                "brother", "universal" -> {
                    if (prtSn.isNullOrEmpty()) return false
                    if (isManagedPrinterSn(prtSn)) {
                        PrinterConnectionManager.instance.isConnected(prtSn)
                    } else {
                        PrinterStatusManager.p.a().t()[prtSn] == PrinterStatus.connected
                    }
                }
                else -> {
                    connections[brand]?.isConnected == true
                }
            }
        }

        /**
         * 更新 prt 状态
         */
        fun updatePrinterStatus(printerTaskId: String?, printSn: String) = instance.statusManager.w(printerTaskId, printSn)

        /**
         * 清空 prt 状态
         */
        fun clearPrinterStatus(printerTaskId: String?) = instance.statusManager.y(printerTaskId)

        /**
         * 通知成功提示
         */
        fun emitSuccess() {
            // The emit runs on AssemblePrinterService's IO scope, so the connect thread does not wait on
            // collectors; they receive the string "success".
            AssemblePrinterService.bufferScope.launch {
                PrintResultEvents.resultFlow.emit("success")
            }
        }

        /**
         * 通知失败提示
         */
        fun emitFailed() {
            // Same path as emitSuccess, but collectors receive the string "failed".
            AssemblePrinterService.bufferScope.launch {
                PrintResultEvents.resultFlow.emit("failed")
            }
        }

        /**
         * 写入数据
         * @buffer: 数据
         * @deviceAddress: 设备 sn 或地址
         * @printerTaskId: 打印任务 id
         * @connectType: 连接类型
         * @needClosed: 是否需要关闭流
         */
        fun writeData(buffer: ByteArray,deviceAddress: String, printerTaskId: String?, connectType: String, needClosed: Boolean) {
            // An empty address drops the job before anything runs.
            if (deviceAddress.isEmpty()) return
            // The single-thread dispatcher orders the start of each job, and each job counts its
            // retries under its own write callback. When a reconnect is needed, write runs later
            // from the connect success callback rather than inside this coroutine.
            scope.launch(dispatcher) {
                connectDevice(connectType, deviceAddress) {
                    write(deviceAddress, printerTaskId, buffer, needClosed)
                }
            }
        }

        /**
         * 连接设备
         * @connectType: 连接类型
         * @deviceSn: 设备 sn
         * @callback: 回调
         */
        private fun connectDevice(connectType: String?, deviceSn: String, callback: () -> Unit) {
            // The check always uses the "universal" rules of isConnected. A null or empty
            // connectType skips connecting and calls back at once, and write then returns if the
            // table has no entry. A type other than "usb" or "bluetooth" does nothing, so the
            // callback never runs.
            if (isConnected(deviceSn, "universal") || connectType.isNullOrEmpty()) {
                callback.invoke()
            } else {
                when(connectType) {
                    "usb" -> {
                        // Disconnecting first clears any old entry in both registries, so
                        // connectPrinter builds a fresh UsbConnection.
                        disconnect(deviceSn)
                        val entity = PrinterEntity(sn = deviceSn)
                        connectPrinter(entity, onSuccess = {
                            connectFailCounts.remove(callback)
                            callback.invoke()
                        }, onFail = {
                            val failCount = connectFailCounts.merge(callback, 1) { a, b -> a + b } ?: 1
                            if (failCount <= maxConnectRetries) {
                                // Recursing retries with the same callback. Each failure passes
                                // through the job's counter until it exceeds maxConnectRetries,
                                // and the job is then logged and dropped without writing.
                                connectDevice(connectType, deviceSn, callback)
                            } else {
                                connectFailCounts.remove(callback)
                                NetLogger.writeLog("print", mapOf(
                                    "func" to "PrinterService.checkUsbBlueToothPrintConnectStatus",
                                    "msg" to "connect failed count exceed",
                                    "deviceSn" to deviceSn
                                ), isUpload = true)
                            }
                        })
                    }
                    "bluetooth" -> {
                        disconnect(deviceSn)
                        // The serial is treated as a Bluetooth address and matched against bonded
                        // devices. If bondedDevices is null or nothing matches, no connect starts
                        // and write never runs.
                        BluetoothHelper.bondedDevices?.forEach { device ->
                            if (device.address == deviceSn) {
                                ReceiptPrinter.connectBluetoothDevice(device, onFail = {
                                    val failCount = connectFailCounts.merge(callback, 1) { a, b -> a + b } ?: 1
                                    if (failCount <= maxConnectRetries) {
                                        connectDevice(connectType, deviceSn, callback)
                                    } else {
                                        connectFailCounts.remove(callback)
                                        NetLogger.writeLog("print", mapOf(
                                            "func" to "PrinterService.checkUsbBlueToothPrintConnectStatus",
                                            "msg" to "connect failed count exceed",
                                            "deviceSn" to deviceSn
                                        ), isUpload = true)
                                    }
                                }, onSuccess = {
                                    connectFailCounts.remove(callback)
                                    callback.invoke()
                                })
                            }
                        }
                    }
                }
            }
        }
        
        /**
         * 写入
         * @deviceSn: 设备 sn
         * @printerTaskId: 打印任务 id
         * @buffer: 数据
         * @needClosed: 是否需要关闭流
         */
        private fun write(deviceSn: String, printerTaskId: String?, buffer: ByteArray, needClosed: Boolean) {
            // With no connection under this key, the data is silently dropped.
            val connection = connections[deviceSn] ?: return
            try {
                if (printerTaskId.isNullOrEmpty()) {
                    // Without a task id there is no duplicate check, no record and no status
                    // update, and send is called without needClosed. The log keeps the first 10
                    // bytes in hex, so the byte 10 appears as "0x0A".
                    NetLogger.writeLog("print", mapOf(
                        "func" to "PrinterService.write",
                        "msg" to "no taskId",
                        "deviceSn" to deviceSn,
                        "printerTaskId" to printerTaskId,
                        "printData" to buffer.take(10).joinToString(" ") { "0x%02X".format(it) }
                    ))
                    connection.appendToBuffer(buffer)
                    connection.send()
                } else {
                    // 该任务已发送过，不再重复发送，1秒后更新状态
                    val recordKey = synchronized(sentRecords) {
                        if (sentRecords.values.contains(deviceSn + printerTaskId)) null
                        else recordSent(deviceSn + printerTaskId)
                    }
                    if (recordKey == null) {
                        scope.launch {
                            delay(1000)
                            updatePrinterStatus(printerTaskId, deviceSn)
                        }
                        return
                    }

                    try {
                        // 构建打印数据,存入 buffer 待发送
                        connection.appendToBuffer(buffer)
                        //发送打印机
                        connection.send(needClosed)
                    } catch (e: Exception) {
                        sentRecords.remove(recordKey)
                        throw e
                    }

                    NetLogger.writeLog("print", mapOf(
                        "func" to "PrinterService.write",
                        "msg" to "send",
                        "deviceSn" to deviceSn,
                        "printerTaskId" to printerTaskId,
                        "printData" to buffer.take(10).joinToString(" ") { "0x%02X".format(it) }
                    ))

                    // The record is reserved before sending and dropped again if appending or
                    // sending throws, so a failed attempt leaves no record, and a later attempt at
                    // the same task is not treated as a duplicate.

                    //1秒后更新打印状态
                    scope.launch {
                        // The one-second delay runs on scope, so this write returns without
                        // waiting for the status update.
                        delay(1000)
                        updatePrinterStatus(printerTaskId, deviceSn)
                    }
                }
            } catch (e: Exception) {
                // Any exception from appending or sending is logged with upload enabled, and the
                // task's printer status is cleared instead of updated.
                NetLogger.writeLog("print", mapOf(
                    "func" to "PrinterService.write",
                    "msg" to "catch exception",
                    "deviceSn" to deviceSn,
                    "printerTaskId" to printerTaskId,
                    "printData" to buffer.take(10).joinToString(" ") { "0x%02X".format(it) }
                ), isUpload = true)
                e.printStackTrace()
                clearPrinterStatus(printerTaskId)
            }
        }
    }
}
