/*
 * Drives one network printer over a TCP socket. print() sends stateless jobs straight to
 * writeModel and puts stateful jobs in taskList; once connectWithRetry has the socket open, a send
 * loop moves them one at a time through the one-slot pendingQueue to writeModel. Three loops
 * started in init run for the object's lifetime: a reader that treats each reply as the
 * acknowledgement of the task in pendingQueue or of a heartbeat, a heartbeat writer for idle
 * periods, and a cleaner for old acknowledgements. Every status change goes through updateStatus
 * so PrinterStatusManager stays in step, and several checks read the manager's entry for
 * printer.sn instead of the local field.
 */
package app.printer4

import androidx.compose.runtime.internal.StabilityInferred
import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.Gson
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.PrinterStatus.connected
import com.fensaren.project_common.new_printer.PrinterStatus.connecting
import com.fensaren.project_common.new_printer.PrinterStatus.disconnected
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
import okhttp3.internal.threadFactory
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Arrays
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class NewLanPrinter(val printer: PrinterInfoModel) : PrinterDevice {
    private val statusManager = PrinterStatusManager.instance()
    /**
     * Written only by updateStatus. Volatile because the reader, the heartbeat loop, the send
     * loops and callers all read it from different threads.
     */
    @Volatile
    private var status = disconnected
    @Volatile
    private var socket: Socket? = null
    @Volatile
    private var outputStream: OutputStream? = null
    @Volatile
    private var inputStream: InputStream? = null

    /**
     * Set by sendHeartbeat when a queued task has waited too long. It tells the reader that the
     * next reply answers that heartbeat and not the pending task; the reader clears it.
     */
    @Volatile
    private var heartbeatPending = false
    private var readJob: Job? = null
    private var writeJob: Job? = null
    private var sendJob: Job? = null

    /**
     * Capacity one means at most one stateful task is in flight. The send loop's offer waits for
     * the reader to clear this slot after the printer answers.
     */
    private val pendingQueue = ArrayBlockingQueue<PrintDataModel>(1)
    /**
     * Stateful tasks still waiting to be sent. Copy-on-write lets the send loop's forEach keep
     * iterating while tasks are removed from the list.
     */
    private val taskList = CopyOnWriteArrayList<PrintDataModel>()
    private var retryCount = 0

    /**
     * Tasks that were sent but not acknowledged. Membership makes writeModel's default isRetry
     * true, so copyData is written in front of the data.
     */
    private val sentTasks = CopyOnWriteArrayList<PrintDataModel>()
    /**
     * Acknowledged tasks keyed by acknowledgement time in ms. Two acknowledgements in the same
     * millisecond share a key, so the later one replaces the earlier.
     */
    private val taskTimestamps = ConcurrentHashMap<Long, PrintDataModel>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val heartbeatIntervalMs = 10000L // 10秒

    private val retryDelayMs = 2000L
    private val port = 9100
    private val maxRetries = 3
    /**
     * Single-thread dispatcher for the send loops, so the blocking offers of different print calls
     * never run in parallel.
     */
    private val dispatcher = Executors.newFixedThreadPool(1, threadFactory(printer.sn, false))
        .asCoroutineDispatcher()
    /**
     * Serialises the connect decision. connect blocks while holding the lock, so a second caller
     * sees connected or disconnected and never opens a second socket halfway.
     */
    private val mutex = Mutex()
    /**
     * One-slot liveness marker. writeData fills it after each write while connected, and any reply
     * from the printer empties it.
     */
    private val heartbeatQueue = ArrayBlockingQueue<String>(1)

    init {
        // Reader loop. read blocks until the printer sends up to 128 bytes; exceptions are
        // swallowed and the loop goes on.
        scope.launch {
            val buffer = ByteArray(128)
            while (true) {
                // 等待 Socket 初始化
                try {
                    if (status == connected && (PrinterStatusManager.instance().printerStatuses[printer.sn] == connected)) {
                        // A missing stream or end of stream gives -1, and the loop simply tries
                        // again.
                        val bytesRead = inputStream?.read(buffer, 0, buffer.size) ?: -1

                        if (bytesRead != -1) {
                            val readBuf = buffer.copyOf(bytesRead)
                            // The reply becomes a string of bit characters. Only a '0' at index 4
                            // counts as an acknowledgement; other replies only refresh the marker.
                            val devStatue = ConvertUtils.bytes2Bits(readBuf)
                            // Any reply shows the link is alive, so the next writeData offer can
                            // succeed.
                            heartbeatQueue.clear()
                            if (devStatue[4].toString() == "0") {
                                // Three cases. With a task pending and no heartbeat outstanding,
                                // the task is acknowledged. With a heartbeat outstanding, the
                                // reply is used up by that heartbeat and the task stays pending.
                                // Otherwise it is a plain heartbeat reply.
                                if (pendingQueue.size > 0 && !heartbeatPending) {
                                    pendingQueue.forEach {
                                        recordTask(it)
                                        // Each acknowledged task is recorded first, then reported
                                        // one second later.
                                        delay(1000)
                                        reportTaskResult(it.printerTaskId, printer.sn)
                                        logMessage("收到打印任务应答---------------------${it.printerTaskId}  ${Gson().toJson(it.data)}")
                                        if (sentTasks.contains(it)) {
                                            sentTasks.remove(it)
                                        }
                                    }
                                    // Emptying the slot releases the send loop blocked in offer.
                                    pendingQueue.clear()
                                } else if(heartbeatPending){
                                    heartbeatPending = false
                                    logMessage("收到防超时心跳应答---------------------")
                                }else {
                                    logMessage("收到心跳应答---------------------")
                                    updateStatus(connected)
                                }

                            }
                        }
                    }
                } catch (e: Exception) {
                    //网络异常直接吞了
                }
            }
        }
        scope.launch() {
            // Heartbeats go out only when no task is queued or in flight, so a heartbeat reply
            // cannot be taken as a task acknowledgement. A failed write disconnects.
            val heartbeat = PrintDataModel(data = byteArrayOf(), isPrintContent = false)
            while (true) {
                if (pendingQueue.isEmpty() && taskList.isEmpty() && status == connected && outputStream != null) {
                    writeData(heartbeat.data, {}, {
                        disconnect()
                    })
                }

                delay(heartbeatIntervalMs)
            }
        }
        scope.launch {
            while (true) {
                // Pruning runs only when idle, since the send loop checks taskTimestamps to avoid
                // reprinting a task that was already acknowledged. With a two-minute period, an
                // entry goes between five and about seven minutes after its acknowledgement, if
                // the printer is idle then.
                if (taskTimestamps.isNotEmpty()) {
                    if (taskList.isEmpty() && pendingQueue.isEmpty()) {

                        val now = System.currentTimeMillis()
                        val toRemove = mutableMapOf<Long, PrintDataModel>()

                        for ((key, value) in taskTimestamps) {
                            if (now - key > 5 * 60 * 1000) {
                                toRemove[key] = value
                            }
                        }

                        for (entry in toRemove.keys) {
                            taskTimestamps.remove(entry)
                        }
                    }
                }

                delay(2 * 60 * 1000)
            }
        }
    }

    override fun isConnected(): Boolean =
        (status == connected)

    override fun getStatus(): PrinterStatus {
        return status
    }

    /**
     * A task whose id is an empty string, or that is not print content, is written without
     * tracking. A null id with print content takes the stateful path.
     */
    override fun print(data: PrintDataModel) {
        sendJob = scope.launch(Dispatchers.IO) {
            if ((data.printerTaskId?.isEmpty() == true) || !data.isPrintContent) {
                statelessTaskWrite(data)
            } else {
                //有状态任务
                if (!taskList.contains(data)) {
                    taskList.add(data)
                }

                // A task already in flight in pendingQueue is taken out of taskList so the send
                // loop does not send it again.
                if (data.printerTaskId?.isNotEmpty() == true && pendingQueue.isNotEmpty() && taskList.containsAll(
                        pendingQueue
                    )
                ) {
                    taskList.removeAll(pendingQueue)
                }
                // The counter is shared by all print calls; resetting it gives each call one
                // attempt plus up to maxRetries retries.
                retryCount = 0
                connectWithRetry({

                }) {
                    // For each waiting task, offer waits up to 10 s for the previous task's reply
                    // to free the slot.
                    readJob = scope.launch(dispatcher) {
                        if (!taskList.isEmpty()) {
                            taskList.forEach {
                                if (pendingQueue.offer(it, 10, TimeUnit.SECONDS)) {

                                    // A task acknowledged within the retention window is reported
                                    // as done again and not reprinted.
                                    if (taskTimestamps.values.contains(it)) {
                                        reportTaskResult(it.printerTaskId,printer.sn)
                                        pendingQueue.clear()
                                    } else {
                                        writeModel(it)
                                    }
                                    taskList.remove(it)
                                } else {
                                    // The slot stayed full for 10 s. A heartbeat is sent, and the
                                    // stuck task is moved to sentTasks, marked pending and
                                    // resubmitted through print, so it is resent with its copyData
                                    // prefix.
                                    sendHeartbeat()
                                    val firstOrNull = pendingQueue.firstOrNull()
                                    if (firstOrNull != null) {
                                        sentTasks.add(firstOrNull)
                                        markTaskPending(printer.sn, firstOrNull.printerTaskId)
                                        taskList.remove(firstOrNull)
                                        pendingQueue.clear()
                                        print(firstOrNull)
                                    }
                                }
                            }
                        }


                    }
                }

            }
        }
    }

    /**
     * Status goes to disconnected first, so the loops stop reading and writing before the streams
     * close. A failure while closing is printed, and the jobs are still cancelled and the
     * references cleared.
     */
    override fun disconnect() {
        updateStatus(disconnected)
        try {
            inputStream?.close()
            outputStream?.close()
            socket?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        readJob?.cancel()
        writeJob?.cancel()
        sendJob?.cancel()

        inputStream = null
        outputStream = null
        socket = null
        readJob = null
        writeJob = null
    }

    /**
     * Tasks without an id are never recorded, so they are never treated as already acknowledged.
     */
    private fun recordTask(task: PrintDataModel) {
        if (task.printerTaskId.isNullOrEmpty()) return
        val now = System.currentTimeMillis()
        taskTimestamps[now] = task
    }

    /**
     * Each retry launches a new coroutine that waits for the mutex. With retryCount reset to 0,
     * there are at most four connect attempts; while another caller is connecting, the check is
     * repeated every second.
     */
    fun connectWithRetry(
        onFail: (Exception) -> Unit,
        connectSuc: () -> Unit
    ) {
        scope.launch {
            // Fast path without the lock when the socket is already up.
            if (status == connected) {
                connectSuc()
                updateStatus(connected)
                return@launch
            }
            mutex.withLock {
                when (status) {
                    disconnected -> {
                        connect(retryDelayMs, {
                            connectSuc()
                        }) {
                            retryCount++
                            if (retryCount <= maxRetries) {
                                connectWithRetry(onFail, connectSuc)
                            }
                        }
                    }
                    connected -> {
                        connectSuc()
                        updateStatus(connected)
                        return@withLock
                    }
                    else -> {
                        scope.launch {
                            delay(1000)
                            connectWithRetry(onFail, connectSuc)
                        }
                    }
                }
            }
        }

    }

    /**
     * Blocking connect to printer.sn used as the host. The timeout is in milliseconds; callers
     * pass retryDelayMs, so 2000 ms. Any IOException, including a failed name lookup, goes through
     * disconnect before onFail.
     */
    fun connect(
        timeout: Long,
        onSuccess: () -> Unit,
        onFail: (Exception) -> Unit
    ) {
        try {
            logMessage("${printer.sn}$port")
            updateStatus(connecting)
            socket = Socket()
            socket!!.connect(InetSocketAddress(InetAddress.getByName(printer.sn), port), (timeout).toInt())
            logMessage("${printer.sn}$port")
            socket!!.keepAlive = true
            outputStream = socket!!.getOutputStream()
            inputStream  = socket!!.getInputStream()
            logMessage("connect 对象socket$socket  outputStream$outputStream")
            // Connected is set only after both streams are assigned, so the loops never see
            // connected before the streams exist.
            updateStatus(connected)
            onSuccess()
        } catch (e: IOException) {
            e.printStackTrace()
            disconnect()
            onFail(e)
        }
    }

    /**
     * The isRetry default is evaluated at call time from sentTasks membership.
     */
    fun writeModel(model: PrintDataModel, isRetry: Boolean = sentTasks.contains(model)) {
        scope.launch {
            if (model.data?.isEmpty() == true) return@launch
            try {
                socket?.let {
                    if (it.isConnected && status == connected) {
                        val out = outputStream
                        if (out != null) {
                            // On a retry, copyData is placed in front of data. Example: 3 bytes of
                            // copyData and 10 bytes of data give a 13-byte buffer with data
                            // starting at offset 3. A null copyData gives length 0, so only data
                            // is written.
                            if (isRetry) {
                                model.copyData.let { copy ->
                                    val length = copy?.size ?: 0
                                    val newArr = ByteArray(length + model.data!!.size)
                                     if(copy != null){
                                         System.arraycopy(
                                             copy, 0, newArr, 0,
                                             length
                                         )
                                     }
                                    System.arraycopy(
                                        model.data, 0, newArr, length,
                                        model.data!!.size
                                    )
                                    out.write(newArr)
                                }
                            } else {
                                out.write(model.data!!)
                            }

                            if(!model.printerTaskId.isNullOrEmpty()){
                                out.write(byteArrayOf())
                            }
                            out.flush()

                            // If the manager no longer reports connected after the write, each
                            // pending task is recorded and reported as done, and the slot is
                            // freed.
                            if (!(PrinterStatusManager.instance().printerStatuses[printer.sn] == connected) && pendingQueue.size > 0) {
                                pendingQueue.let { queueList ->
                                    val iterator = queueList.iterator()
                                    while (iterator.hasNext()) {
                                        val task = iterator.next()
                                        recordTask(task)
                                        delay(1000)
                                        reportTaskResult(task.printerTaskId,printer.sn)
                                        if (sentTasks.contains(task)) {
                                            sentTasks.remove(task)
                                        }
                                        logMessage("retry is close taskId" + task.printerTaskId)
                                    }
                                    pendingQueue.clear()
                                }
                            }
                        }
                    }
                }
            } catch (_: Exception) {
                // After a write failure, the task is resent after 3 s only if it is still the one
                // in pendingQueue, matched by byte content. It is put in sentTasks so the resend
                // carries the copyData prefix.
                disconnect()
                delay(3000)
                if (!pendingQueue.isEmpty()) {
                    val first = pendingQueue.peek()
                    if (Arrays.equals(model.data, first?.data)) {
                        sentTasks.add(model)
                        connectWithRetry({}) {
                            taskList.remove(model)
                            pendingQueue.clear()
                            print(model)
                        }
                    }
                }
            }
        }

    }

    /**
     * Waits 50 ms, then writes with isRetry forced to false, so copyData is never prepended.
     */
    private suspend fun statelessTaskWrite(item: PrintDataModel) {
        delay(50)
        writeModel(item, false)
    }

    /**
     * The single place that changes status; it keeps the local field and the shared manager in
     * step.
     */
    private fun updateStatus(status: PrinterStatus) {
        this.status = status
        notifyStatus(printer, status)
    }

    /**
     * onSuccess runs only for non-null bytes. The exception path calls onFail only when the
     * manager already reports not connected.
     */
    private fun writeData(
        bytes: ByteArray?,
        onSuccess: () -> Unit,
        onFail: (Exception) -> Unit
    ) {
        try {
            if (bytes != null) {
                outputStream?.write(bytes)
                outputStream?.flush()
                onSuccess()
            }
        } catch (e: Exception) {
            if (!(PrinterStatusManager.instance().printerStatuses[printer.sn] == connected)) {
                onFail(Exception())
            }
        } finally {
            // After every attempt while connected, a marker is offered, and offer waits up to 15 s
            // for the reader to empty the slot. Example: a heartbeat at 0 s gets no reply; the
            // next heartbeat at 10 s finds the slot full, waits until 25 s, and then onFail
            // disconnects.
            if ((PrinterStatusManager.instance().printerStatuses[printer.sn] == connected)) {
                if (!heartbeatQueue.offer(
                        "heartBeat",
                        15,
                        TimeUnit.SECONDS
                    )
                ) {
                    onFail(Exception())

                }
            }
        }
    }

    /**
     * The flag is set before writing, so the reply to this heartbeat is not taken as the pending
     * task's acknowledgement.
     */
    private fun sendHeartbeat() {
        heartbeatPending = true
        val data = PrintDataModel(data = byteArrayOf(), isPrintContent = false)
        if (outputStream != null) {
            writeData(data.data, {}, {
                disconnect()
            })
        }
    }

    fun logMessage(log: String) {
    }

    /**
     * Tells the shared manager that the job with this id finished on this printer.
     */
    fun reportTaskResult(jobId: String?, printSn: String) {
        statusManager.emitTaskSuccess(jobId,printSn)
    }

    /**
     * Marks the job as printing in the shared manager.
     */
    fun markTaskPending(printSn: String, jobId: String?) {
        statusManager.markPrinting(printSn,jobId)
    }

    /**
     * Forwards the printer and its new status to the shared manager.
     */
    fun notifyStatus(printer: PrinterInfoModel, status: PrinterStatus) {
        statusManager.setPrinterStatus(printer,status)
    }

}
