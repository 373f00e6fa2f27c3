/*
 * Keeps one TCP connection on port 9100 to the host named by the printer's sn, and feeds print
 * jobs to it one at a time. print() adds a job to printTaskDeque and calls connectWithRetry, which
 * opens the socket under a mutex if needed. A single-thread dispatcher then moves each job through
 * the one-slot printQueue into writePrintData. A reader loop started in init treats a reply as the
 * acknowledgement of the job in the slot, or otherwise as a heartbeat reply. Other init loops send
 * idle keep-alives and expire task timestamps. triggerStatusUpdate mirrors connectStatus into
 * PrinterStatusManager, and several checks read that shared map instead of the field.
 */
package app.printer7

import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.Gson
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.connectStatus.PrinterStatusManager
import com.fensaren.project_common.new_printer.model.PrintDataModel
import com.fensaren.project_common.new_printer.model.PrinterInfoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import netlog.NetLogger
import okhttp3.internal.threadFactory
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

//检查socket连接状态，写的时候加入重连促发检测
class SocketPrinter(private val printer: PrinterInfoModel) : PrinterConnection {

    /**
     * Set by openSocket and nulled by disconnect; Volatile so the reader and writer coroutines on
     * other threads see the replacement.
     */
    @Volatile
    private var socket: Socket? = null

    @Volatile
    private var outputStream: OutputStream? = null

    @Volatile
    private var inputStream: InputStream? = null

    //连接状态
    private val statusManager = PrinterStatusManager.instance()

    /**
     * Changed only through triggerStatusUpdate, so this field and the manager's entry for this sn
     * are written together.
     */
    @Volatile
    override var connectStatus = PrinterStatus.disconnected
        private set

    /**
     * Capacity 1: holds the job that was written and is waiting for the printer's reply. A second
     * offer blocks until the reader clears the slot, or until the 10 s timeout in print expires.
     */
    private val printQueue = ArrayBlockingQueue<PrintDataModel>(1)

    //打印任务队列
    private val printTaskDeque = CopyOnWriteArrayList<PrintDataModel>()

    //需要重试的队列
    private val retryList = CopyOnWriteArrayList<PrintDataModel>()

    //存放打印任务的时间戳，超过5分钟的打印任务，被认为已经失效
    private val taskTimestamps = ConcurrentHashMap<Long, PrintDataModel>()

    //定义协程
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * 10 000 ms between idle keep-alive writes in the status loop.
     */
    private val statusInterval = 10 * 1000L  //监测状态链接

    /**
     * Passed to openSocket as the connect timeout in milliseconds (2000 ms).
     */
    private val retryDelay = 2 * 1000L  //连接超时时间

    private val port = 9100

    /**
     * Counts failed opens across the recursive connectWithRetry calls and is reset by print. It
     * goes 1, 2, 3 with a retry each time, and at 4 onFail runs, so four attempts are made.
     */
    private var retryCount = 0

    private var connectJob: Job? = null

    private var monitorJob: Job? = null

    private var printJob: Job? = null

    private val maxRetries = 3

    /**
     * Set by sendHeartbeat so the next reply is consumed as that heartbeat's answer rather than as
     * the acknowledgement of a queued job.
     */
    @Volatile
    private var heartbeatPending = false  //心跳发送

    /**
     * One-token liveness check: writeBytes offers a token and the reader clears it on every reply.
     * If the token from an earlier write is still there for 15 s, no reply came and writeBytes
     * fails.
     */
    private val heartbeatQueue = ArrayBlockingQueue<String>(1)

    // 创建一个专用的 CoroutineDispatcher
    private val dispatcher = Executors.newFixedThreadPool(1, threadFactory(printer.sn, false)).asCoroutineDispatcher()

    /**
     * Serialises socket opening so concurrent connectWithRetry calls do not each open a socket.
     */
    private val mutex = Mutex()

    /**
     * Starts three endless loops on the IO scope: reply reader, idle keep-alive and timestamp
     * cleanup.
     */
    init {
        //监听打印机应答
        scope.launch {
            // A reply longer than 128 bytes arrives over several reads, and each read is handled
            // as its own reply.
            val buffer = ByteArray(128)
            var length: Int
            while (true) {
                try {
                    // Reads only while both the field and the manager's entry say connected.
                    if (connectStatus == PrinterStatus.connected
                        && (PrinterStatusManager.instance().printerStatuses[printer.sn] == PrinterStatus.connected)
                    ) {
                        //监听方法
                        length = inputStream?.read(buffer, 0, buffer.size) ?: -1
                        // read returns -1 at end of stream, and the null fallback gives -1 when no
                        // stream exists; neither is handled.
                        if (length != -1) {
                            val cmd = buffer.copyOf(length)
                            // bytes2Bits yields eight '0'/'1' characters per byte, so index 4 is
                            // the fifth bit of the first byte. Any other value than '0' makes the
                            // reply ignored.
                            val buildIn = ConvertUtils.bytes2Bits(cmd)
                            // Cleared before the bit check, so even an ignored reply proves
                            // liveness to writeBytes.
                            heartbeatQueue.clear()
                            if (buildIn[4].toString() != "0") continue
                            //获取到应答后，这里需判断是否有任务发送，
                            if (printQueue.size > 0 && !heartbeatPending) {
                                for (printDataModel in printQueue) {
                                    putTaskTimestamp(printDataModel)
                                    // Waits 1 s per job before reporting it done to the status
                                    // manager.
                                    delay(1 * 1000)
                                    cancelPrinterTask(printDataModel.printerTaskId, printer.sn)
                                    log("收到打印任务应答--------------------- ${printDataModel.printerTaskId}  ${Gson().toJson(printDataModel.data)}")
                                    if (retryList.contains(printDataModel)) retryList.remove(printDataModel)
                                }
                                // Frees the slot so the drain loop in print can offer the next
                                // job.
                                printQueue.clear()
                            } else if (heartbeatPending) { //心跳不做任何操作
                                // Consumes the heartbeat reply without changing state.
                                heartbeatPending = false
                                log("收到防超时心跳应答---------------------")
                            } else { // 非加包加入打印
                                // A reply with nothing pending confirms the link, so the status is
                                // set to connected.
                                log("收到心跳应答---------------------")
                                //此时状态置为连接
                                triggerStatusUpdate(PrinterStatus.connected)
                            }
                        }
                    }
                } catch (e: Exception) {
                    //异常退出不做任何操作
                }
            }
        }

        //定时查询打印机连接状态
        scope.launch {
            // Keep-alive model whose payload is an empty byte array.
            val write = PrintDataModel(data = byteArrayOf(), isPrintContent = false)
            while (true) {
                // Only when no job is queued or waiting and the link is up; a failed keep-alive
                // disconnects.
                if (printQueue.isEmpty() && printTaskDeque.isEmpty() && connectStatus == PrinterStatus.connected && outputStream != null) {
                    // 发送数据
                    writeBytes(write.data, {}, { disconnect() })
                }
                delay(statusInterval)
            }

        }

        //超过300秒删除时间戳
        scope.launch {
            // Every 2 minutes, and only when no jobs are pending, removes acknowledgements older
            // than 300 000 ms. For example, an entry 4 min old is kept and one 6 min old is
            // dropped.
            while (true) {
                if (taskTimestamps.isNotEmpty() && printTaskDeque.isEmpty() && printQueue.isEmpty()) {
                    val currentTime = System.currentTimeMillis()
                    // Keys are collected first and removed after the loop.
                    val removalTimestamps = mutableMapOf<Long, PrintDataModel>()
                    for ((timestamp, taskId) in taskTimestamps) {
                        if (currentTime - timestamp > 5 * 60 * 1000) {
                            removalTimestamps[timestamp] = taskId
                        }
                    }
                    for (timestamp in removalTimestamps.keys) {
                        taskTimestamps.remove(timestamp)
                    }
                }
                delay(2 * 60 * 1000)
            }
        }
    }

    fun getPrinter(): PrinterInfoModel {
        return printer
    }

    /**
     * True only when a job is in the slot, more are waiting, and the link is connected.
     */
    override fun isReady(): Boolean {
        return printQueue.isNotEmpty() && printTaskDeque.isNotEmpty()
                && connectStatus == PrinterStatus.connected
    }

    /**
     * Each call overwrites printJob, so disconnect cancels only the most recent call's coroutine.
     */
    override fun print(data: PrintDataModel) {
        printJob = scope.launch(Dispatchers.IO) {
            //任务丢失直接去push
            if (data.printerTaskId?.isEmpty() == true || !data.isPrintContent) {
                waitThenWrite(data)
            } else {
                // Duplicate jobs are not added twice.
                if (!printTaskDeque.contains(data)) printTaskDeque.add(data)
                if (data.printerTaskId?.isNotEmpty() == true) {  //执行打印
                    if (printQueue.isNotEmpty()) { //队列不为空则删除当前重复任务
                        // Removes from the backlog any job already sitting in the slot, so it is
                        // not written a second time.
                        if (printTaskDeque.containsAll(printQueue)) printTaskDeque.removeAll(printQueue)
                    }
                }

                retryCount = 0
                //先检测连接，连接成功后抽取队列打印内容
                connectWithRetry({
                    NetLogger.writeLog(
                        "Print", mapOf(
                            "func" to "addPrinterTask",
                            "msg" to "checkPrintConnectStatus failed",
                            "orderId" to data.orderId,
                            "subOrderId" to data.subOrderId,
                            "printerTaskId" to data.printerTaskId,
                            "deviceSn" to printer.sn,
                            "addTimestamp" to data.addTimestamp,
                            "customData" to data.customData,

                            ), ignore = true
                    )
                }) {
                    // The single-thread dispatcher makes drain loops from several print calls run
                    // one after another. The blocking offer holds that thread for up to 10 s.
                    connectJob = scope.launch(dispatcher) {
                        if (printTaskDeque.isNotEmpty()) {
                            NetLogger.writeLog(
                                "Print", mapOf(
                                    "func" to "addPrinterTask",
                                    "msg" to "checkPrintConnectStatus success",
                                    "orderId" to data.orderId,
                                    "subOrderId" to data.subOrderId,
                                    "printerTaskId" to data.printerTaskId,
                                    "deviceSn" to printer.sn,
                                    "addTimestamp" to data.addTimestamp,
                                    "customData" to data.customData,
                                    "TaskDequeSize" to printTaskDeque.size,
                                    "TaskQueueSize" to printQueue.size
                                )
                            )
                            //按队列形式提交打印机任务
                            for (item in printTaskDeque) {
                                // Waits up to 10 s for the previous job's acknowledgement to free
                                // the slot.
                                if (printQueue.offer(item, 10, TimeUnit.SECONDS)) {
                                    // A job acknowledged within the last five minutes is reported
                                    // done again instead of being rewritten.
                                    if (taskTimestamps.values.contains(item)) {
                                        cancelPrinterTask(item.printerTaskId, printer.sn)
                                        printQueue.clear()
                                    } else {
                                        // writePrintData launches its own coroutine, so the loop
                                        // continues before the bytes are sent. The slot stays full
                                        // until the reader clears it.
                                        writePrintData(item)
                                    }
                                    printTaskDeque.remove(item)
                                } else {
                                    // Slot still full after 10 s. A heartbeat is sent, then the
                                    // stuck job is marked for retry, registered as printing, and
                                    // submitted again through print. Its next write prepends
                                    // copyData.
                                    sendHeartbeat()
                                    //超时放弃本次任务
                                    val printMainData = printQueue.firstOrNull()
                                    if (printMainData != null) {
                                        retryList.add(printMainData)
                                        recordPrinterTask(printer.sn, printMainData.printerTaskId)
                                        printTaskDeque.remove(printMainData)
                                        printQueue.clear()
                                        print(printMainData)
                                    }
                                }
                            }
                        } else {
                            NetLogger.writeLog(
                                "Print", mapOf(
                                    "func" to "addPrinterTask",
                                    "msg" to "printTaskDeque is empty",
                                    "orderId" to data.orderId,
                                    "subOrderId" to data.subOrderId,
                                    "printerTaskId" to data.printerTaskId,
                                    "addTimestamp" to data.addTimestamp,
                                    "customData" to data.customData
                                ), ignore = true
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Status is set to disconnected first, so the reader loop stops reading before the streams
     * close. A stream close that throws skips the later closes, but the fields are still nulled.
     */
    override fun disconnect() {
        //完全断开
        triggerStatusUpdate(PrinterStatus.disconnected)
        try {
            inputStream?.close()
            outputStream?.close()
            socket?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        connectJob?.cancel()
        monitorJob?.cancel()
        printJob?.cancel()
        // Retry marks are lost, so a job resubmitted after a reconnect is written without copyData
        // unless it is marked again.
        retryList.clear()
        inputStream = null
        outputStream = null
        socket = null
        connectJob = null
        monitorJob = null
    }

    //注册打印任务
    fun recordPrinterTask(printSn: String, printerTaskId: String?) {
        // Registers the task as printing in the shared status manager.
        statusManager.markPrinting(printSn, printerTaskId)
    }

    //检查连接状态，检查到不连接后重连
    fun connectWithRetry(onFail: (Exception) -> Unit, connectSuc: () -> Unit) {
        scope.launch {
            // Fast path without the mutex when already connected.
            if (connectStatus == PrinterStatus.connected) {
                connectSuc.invoke()
                //连接成功，设置状态
                triggerStatusUpdate(PrinterStatus.connected)
                return@launch
            }
            mutex.withLock {
                when (connectStatus) {

                    // openSocket runs under the lock. On failure it counts the attempt and
                    // recurses, and the recursive launch waits for the lock to be released.
                    PrinterStatus.disconnected -> openSocket(retryDelay, { connectSuc() }, { e ->
                        retryCount++
                        if (retryCount <= maxRetries) {
                            connectWithRetry(onFail, connectSuc)
                        } else {
                            onFail(Exception(""))
                        }
                    })

                    PrinterStatus.connected -> {
                        connectSuc()
                        triggerStatusUpdate(PrinterStatus.connected)
                    }

                    else -> {  //若状态为连接中或连接超时则延后1s后再判断
                        scope.launch {
                            delay(1 * 1000L)
                            connectWithRetry(onFail, connectSuc)
                        }
                    }
                }
            }

        }
    }

    /**
     * The printer's sn is resolved as a host name. connect blocks the calling thread for up to
     * timeout ms. Only IOException is caught here; other exceptions propagate to the caller.
     */
    fun openSocket(timeout: Long, onSuccess: () -> Unit, onFail: (Exception) -> Unit) {
        try {
            log("${printer.sn}${port}")
            triggerStatusUpdate(PrinterStatus.connecting)
            socket = Socket()
            socket!!.connect(
                InetSocketAddress(InetAddress.getByName(printer.sn), port), timeout.toInt()
            )
            log("${printer.sn}${port}")
            // TCP keep-alive lets the OS detect a dead peer on an idle link.
            socket!!.keepAlive = true
            // 获取输出/输出流
            outputStream = socket!!.getOutputStream()
            inputStream = socket!!.getInputStream()
            log("connect 对象socket${socket}  outputStream$outputStream")
            //当逻辑走到这里则连接成功
            triggerStatusUpdate(PrinterStatus.connected)
            onSuccess()
        } catch (e: IOException) {
            //如果socket创建失败，关闭其他流
            e.printStackTrace()
            // Resets fields and status to disconnected so the retry path in connectWithRetry sees
            // the disconnected state again.
            disconnect()
            onFail(e)
        }
    }

    /**
     * No-op; the log calls in this class have no effect.
     */
    fun log(log: String) {
    }

    //自己发送心跳
    private fun sendHeartbeat() {
        heartbeatPending = true
        val zeroData = PrintDataModel(data = byteArrayOf(), isPrintContent = false)
        if (outputStream != null) {
            writeBytes(zeroData.data, { true }, { disconnect() })
        }
    }

    /**
     * Reports the task as finished to the shared status manager.
     */
    fun cancelPrinterTask(printerTaskId: String?, printSn: String) {
        statusManager.emitTaskSuccess(printerTaskId, printSn)
    }

    private suspend fun waitThenWrite(printDataModel: PrintDataModel) {
        //等待50毫秒
        delay(50)
        writePrintData(printDataModel, false)
    }

    //1.检查socket是否可用，2.如果不可用则重连，
    private fun writePrintData(printItem: PrintDataModel, isRetry: Boolean = retryList.contains(printItem)) {
        scope.launch {
            printItem.data?.let {
                // Empty payloads are dropped; a null payload continues to the write path.
                if (it.isEmpty()) {
                    return@launch
                }
            }
            try {
                // When not connected, only a log entry is made. The job is not written and stays
                // wherever the caller left it.
                if (socket == null || socket?.isConnected != true || connectStatus != PrinterStatus.connected) {
                    NetLogger.writeLog(
                        "print", mapOf(
                            "phase" to "connect exception",
                            "socket" to socket,
                            "socket?.isConnected" to socket?.isConnected,
                            "printerConnectStatus" to connectStatus,
                            "orderId" to printItem.orderId,
                            "subOrderId" to printItem.subOrderId,
                            "printerTaskId" to printItem.printerTaskId,
                            "deviceSn" to printer.sn,
                            "addTimestamp" to printItem.addTimestamp,
                            "printData" to printItem.data?.take(10)?.joinToString(" ") { String.format("", it) },
                            "customData" to printItem.customData,
                        ), ignore = true
                    )
                } else {
                    // write string
                    val stream = outputStream
                    if (stream == null) {
                        NetLogger.writeLog(
                            "print", mapOf(
                                "phase" to "outputStream is null",
                                "orderId" to printItem.orderId,
                                "subOrderId" to printItem.subOrderId,
                                "printerTaskId" to printItem.printerTaskId,
                                "deviceSn" to printer.sn,
                                "addTimestamp" to printItem.addTimestamp,
                                "printData" to printItem.data?.take(10)?.joinToString(" ") { String.format("", it) },
                                "customData" to printItem.customData,
                            ), ignore = true
                        )
                    } else {
                        // Example: copyData of 3 bytes and data of 5 bytes give 8 bytes, with
                        // copyData at 0–2 and data at 3–7. data!! requires a non-null payload.
                        if (isRetry) {
                            val copyBytes = printItem.copyData ?: byteArrayOf()
                            val toastBytes = printItem.data!!
                            // 创建一个新的 byte[] 组合这两个数组
                            val combined = ByteArray(copyBytes.size + toastBytes.size)
                            // 将 copyBytes 添加到 combined 中
                            System.arraycopy(copyBytes, 0, combined, 0, copyBytes.size)
                            // 将 toastBytes 添加到 combined 中
                            System.arraycopy(toastBytes, 0, combined, copyBytes.size, toastBytes.size)
                            stream.write(combined)
                        } else {
                            stream.write(printItem.data)
                        }
                        printItem.printerTaskId?.let {
                            if (it.isNotEmpty()) {
                                stream.write(byteArrayOf())
                            }
                        }

                        NetLogger.writeLog(
                            "print", mapOf(
                                "func" to "startPrintWrite",
                                "phase" to "flush",
                                "orderId" to printItem.orderId,
                                "subOrderId" to printItem.subOrderId,
                                "isPrintContent" to printItem.isPrintContent,
                                "printerTaskId" to printItem.printerTaskId,
                                "deviceSn" to printer.sn,
                                "addTimestamp" to printItem.addTimestamp,
                                "printData" to printItem.data?.take(10)?.joinToString(" ") { String.format("", it) },
                                "customData" to printItem.customData,
                            )
                        )
                        // Flush pushes the bytes to the socket before the status check below.
                        stream.flush()
                        //打印机离线时取消队列中的任务
                        if (!(PrinterStatusManager.instance().printerStatuses[printer.sn] == PrinterStatus.connected) && printQueue.size > 0) {
                            for (printDataModel in printQueue) {
                                putTaskTimestamp(printDataModel)
                                delay(1 * 1000)
                                cancelPrinterTask(printDataModel.printerTaskId, printer.sn)
                                if (retryList.contains(printDataModel)) retryList.remove(printDataModel)
                                log("retry is close taskId" + printDataModel.printerTaskId)
                            }
                            printQueue.clear()
                        }
                    }
                }
            } catch (e: Exception) {
                // On any write error: log, disconnect, and wait 3 s. If the slot still holds a job
                // with the same bytes, mark it for retry, reconnect, and resubmit it once through
                // print.
                NetLogger.writeLog(
                    "print", mapOf(
                        "phase" to "catch exception: $e",
                        "orderId" to printItem.orderId,
                        "subOrderId" to printItem.subOrderId,
                        "printerTaskId" to printItem.printerTaskId,
                        "deviceSn" to printer.sn,
                        "addTimestamp" to printItem.addTimestamp,
                        "printData" to printItem.data?.take(10)?.joinToString(" ") { String.format("", it) },
                        "customData" to printItem.customData,
                    ), ignore = true
                )
                disconnect()
                delay(3000)
                //当前打印队列的数据不为空，且与本次数据相同，则重试打印一次
                if (printQueue.isNotEmpty()) {
                    // contentEquals compares the byte contents, and it also accepts null on either
                    // side.
                    if (printItem.data.contentEquals(printQueue.peek()?.data)) {
                        retryList.add(printItem)
                        //重新连接再次进队列，再重试打印一次
                        connectWithRetry({}) {
                            printTaskDeque.remove(printItem)
                            printQueue.clear()
                            print(printItem)
                        }
                    }
                }
            }
        }
    }

    //只管写出数据和心跳发送的地方, 异步发送(不用再异步)
    private fun writeBytes(byteArray: ByteArray?, onSuccess: () -> Unit, onFail: (Exception) -> Unit) {
        try {
            byteArray?.let {
                try {
                    outputStream?.write(byteArray)
                    // 确保数据发送出去
                    outputStream?.flush()
                    onSuccess()
                } catch (e: Exception) {
                    // A write error is reported only when the manager no longer says connected.
                    if (!(PrinterStatusManager.instance().printerStatuses[printer.sn] == PrinterStatus.connected)) {  //true 则是连接状态
                        onFail(Exception())
                    }
                }
            }
        } finally {
            if ((PrinterStatusManager.instance().printerStatuses[printer.sn] == PrinterStatus.connected)) {
                // Blocks up to 15 s while the previous token has not been cleared by a reply.
                val heartbeat = heartbeatQueue.offer("heartBeat", 15, TimeUnit.SECONDS)
                if (!heartbeat) {
                    onFail(Exception())
                }
            }
        }
    }

    //打印状态
    fun notifyStatusChanged(printer: PrinterInfoModel, status: PrinterStatus) {
        // Stores the status in the shared manager, keyed by this printer.
        statusManager.setPrinterStatus(printer, status)
    }

    /**
     * Keeps the field and the manager in step; every status change goes through here.
     */
    private fun triggerStatusUpdate(status: PrinterStatus) {
        this.connectStatus = status
        notifyStatusChanged(printer, status)
    }

    //无任务id的不存
    private fun putTaskTimestamp(printDataModel: PrintDataModel) {
        if (printDataModel.printerTaskId.isNullOrEmpty()) return
        val timestamp = System.currentTimeMillis()
        taskTimestamps[timestamp] = printDataModel
    }

}
