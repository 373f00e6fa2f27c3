/*
 * Drives one label printer over USB, Bluetooth or LAN through a TSPL command builder, and reports
 * its connection state and finished tasks to the shared PrinterStatusManager. Each print() call
 * appends to printQueue and starts a job. The job runs checkConnectStatus, which connects if
 * needed and then walks printQueue. Each item passes through the single-slot pendingQueue into
 * writeNext, whose print callback records the item in sentTasks and frees the slot. A background
 * loop removes sentTasks entries older than two minutes, but only while nothing is queued or in
 * flight.
 */
package app.printer4

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.LogUtils
import com.fensaren.project_common.new_printer.PrinterConnectType
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.connectStatus.PrinterStatusManager
import com.fensaren.project_common.new_printer.exception.PrinterException
import com.fensaren.project_common.new_printer.model.PrintDataModel
import com.fensaren.project_common.new_printer.model.PrinterInfoModel
import com.fensaren.project_common.new_printer.model.TagPrinterDataModel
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
import printer2.PrinterConnection
import printer2.PrinterManager
import printer2.TsplBuilder
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class TagPrinter(printer: PrinterInfoModel) : PrinterDevice {
    private val printerInfo: PrinterInfoModel = printer
    private var connection: TsplBuilder? = null
    private val statusManager: PrinterStatusManager = PrinterStatusManager.instance()
    /**
     * SupervisorJob keeps one failed child coroutine, such as a reconnect attempt, from cancelling
     * the purge loop or other work in this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Capacity 1 means one label is in flight at a time. The slot is freed only by the print
     * callback in writeNext or by the error and timeout paths.
     */
    private val pendingQueue = ArrayBlockingQueue<PrintDataModel>(1)
    private val printQueue=CopyOnWriteArrayList<PrintDataModel>()
    /**
     * Keys are System.currentTimeMillis() at send time, so the purge loop can compare them
     * directly against the clock.
     */
    private val sentTasks=ConcurrentHashMap<Long,PrintDataModel>()
    private var printConnection:PrinterConnection?=null
    private var connectInfo:String?=null
    private var channelId:Int?=null
    private var connectJob: Job?=null
    /**
     * Counts failed connection attempts since the last print() call. Retries stop once it exceeds
     * maxRetry: failures 1, 2 and 3 each schedule a retry, and the fourth does not, giving four
     * attempts in all.
     */
    private var retryCount=0
    /**
     * A single thread named after the printer's sn. startPrintJob launches its coroutine here.
     */
    private val dispatcher = Executors.newFixedThreadPool(1,threadFactory(printer.sn,false)).asCoroutineDispatcher()
    /**
     * Makes concurrent checkConnectStatus callers wait, so only one of them opens a connection
     * while the others re-check the status after it.
     */
    private val mutex = Mutex()
    private val maxRetry=3

    @Volatile
    private var status: PrinterStatus = PrinterStatus.disconnected
        private set
    init {
        scope.launch {
            while (true) {
                // Purging waits until no work is pending. An entry is dropped on the first
                // one-minute pass where its age exceeds 120 s, which is roughly 120 to 180 s after
                // it was sent.
                if (sentTasks.isNotEmpty() && printQueue.isEmpty() && pendingQueue.isEmpty()) {
                    val now = System.currentTimeMillis()
                    // 筛选超过2分钟的任务
                    val expiredEntries = sentTasks.filterKeys { timestamp ->
                        now - timestamp > 2 * 60 * 1000L
                    }
                    // 删除过期任务
                    expiredEntries.keys.forEach { sentTasks.remove(it) }
                }
                delay(1 * 60 * 1000)
            }
        }
    }
    fun getPrinterInfo(): PrinterInfoModel {
        return printerInfo
    }

    fun currentStatus(): PrinterStatus {
        return status
    }

    /**
     * Every status change is also pushed to the shared status manager, so observers see connects
     * and disconnects.
     */
    private fun setStatus(newStatus: PrinterStatus) {
        status = newStatus
        notifyStatus(printerInfo, newStatus)
    }

    override fun isConnected(): Boolean {
        return status == PrinterStatus.connected
    }

    override fun getStatus(): PrinterStatus {
        return status
    }

    override fun print(data: PrintDataModel) {
        LogUtils.d("tag printer ---- ${data.printerTaskId}")
        printQueue.add(data)
        // pendingQueue holds at most one item. If that in-flight item also sits in printQueue,
        // every equal entry is dropped from printQueue, including the one just added if it is
        // equal.
        if (pendingQueue.isNotEmpty() && printQueue.containsAll(pendingQueue)){
            printQueue.removeAll(pendingQueue)
        }
        // Each new request gets a fresh reconnect budget.
        retryCount=0
        startPrintJob()
    }

    override fun disconnect() {
        try {
            printConnection?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        printConnection=null
        connection=null
        setStatus(PrinterStatus.disconnected)
        // Only the most recently started print job is cancelled, because connectJob is overwritten
        // on each startPrintJob.
        connectJob?.cancel()
    }

    private fun writeNext() {
        try {
            // first() throws on an empty queue. That exception, like any other thrown while
            // formatting, lands in the catch below.
            val data = pendingQueue.first()
            if (data.customData is TagPrinterDataModel) {
                connection?.let {
                    // The callback marks the item as sent, reports completion and then clears the
                    // slot, which lets the next offer in startPrintJob succeed.
                    TsplLabelFormatter.printTag(it, data.customData) {
                        saveTask(data)
                        var completeTaskId = data.printerTaskId
                        // Completion is reported by the part before the first underscore, for
                        // example "123_2" becomes "123". An id without an underscore is passed
                        // unchanged.
                        if (completeTaskId!=null&&completeTaskId.indexOf("_")>=0){
                            completeTaskId = completeTaskId.substring(0,completeTaskId.indexOf("_"))
                        }
                        LogUtils.d("tag printer ----completeTaskId= $completeTaskId")
                        onTaskComplete(completeTaskId, getPrinterInfo().sn)
                        pendingQueue.clear()
                    }

                }
            }
        } catch (e: Exception) {
            // After a failed write, the link is torn down. If the item is still pending 3 s later,
            // the code reconnects and re-submits it through print(), which puts it at the end of
            // printQueue.
            disconnect()
            scope.launch {
                delay(3 * 1000)
                if (pendingQueue.isNotEmpty()){
                    checkConnectStatus({},{
                        pendingQueue.firstOrNull()?.let { data->
                            printQueue.remove(data)
                            pendingQueue.clear()
                            print(data)
                        }
                    })
                }
            }
        }
    }

    private fun saveTask(data: PrintDataModel) {
        data.printerTaskId?.let {
            if (it.isNotEmpty()) {
                // Items with a null or empty printerTaskId are never recorded, so they are never
                // treated as already sent.
                sentTasks[System.currentTimeMillis()] = data
            }
        }
    }

    fun checkConnectStatus(onFail: (Exception) -> Unit ,onSuccess: () -> Unit) {
        scope.launch {
            // Fast path when already connected: onSuccess runs without taking the lock, and the
            // status is re-set so that the manager is notified again.
            if (currentStatus() != PrinterStatus.connected) {
                mutex.withLock {
                    // The status is re-checked under the lock because another caller may have
                    // connected while this one waited.
                    when (currentStatus()) {
                        PrinterStatus.connected -> {
                            onSuccess()
                            LogUtils.d("tag printer ---- connected")
                            setStatus(PrinterStatus.connected)
                        }

                        else -> {
                            connectDevice(0, {
                                setStatus(PrinterStatus.connected)
                                onSuccess()
                                LogUtils.d("tag printer ---- connect")
                            }, { e ->

                                scope.launch {
                                    // Retries are limited by retryCount only. The onFail passed in
                                    // is not invoked along this path.
                                    retryCount++
                                    if (retryCount>maxRetry) return@launch
                                    delay(3 * 1000)
                                    checkConnectStatus(onFail) {
                                        setStatus(PrinterStatus.connected)
                                        onSuccess()
                                    }
                                }

                            })
                        }
                    }
                }
            } else {
                onSuccess()
                setStatus(PrinterStatus.connected)
            }
        }
    }

    fun connectDevice(
        channel: Long,
        onSuccess: () -> Unit,
        onFail: (e: Exception) -> Unit
    ) {
        try {
            var connectType = 0
            var connnectString = ""
            val sn = printerInfo.sn
            when (printerInfo.connectType) {
                PrinterConnectType.usb -> {
                    connectType = 1
                    // For USB, sn is split into a vendor id and a product id. If no matching
                    // device is found, connnectString stays blank and the branch below fails.
                    val ids = sn.toIntPair()
                    val vendorId = ids.first
                    val productId = ids.second
                    val usbFinder = UsbPrinterFinder()
                    val usbDevice = usbFinder.findDevice(vendorId, productId)
                    if (usbDevice != null) {
                        connnectString = usbDevice.deviceName
                    }
                }

                PrinterConnectType.bluetooth -> {
                    connectType = 2
                    connnectString = sn
                }

                PrinterConnectType.lan -> {
                    connectType = 3
                    connnectString = sn
                }

                else -> {

                }
            }
            // Any connect type other than usb, bluetooth or lan also leaves the string blank and
            // ends in onFail.
            if (!connnectString.isBlank()) {
                if (connection != null) {
                    // 状态为0时重新建立连接
                    connection?.requestStatus {
                        if (it==0){
                            openConnection(Utils.getApp(),connectType,connnectString, onSuccess, onFail)
                        }else{
                            onSuccess()
                        }
                    }
                }else {
                    openConnection(Utils.getApp(),connectType,connnectString, onSuccess, onFail)
                }
            } else {
                onFail(
                    PrinterException("Printer sn cant not be blank")
                )
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onFail(e)
        }
    }

    private fun openConnection(
        application: Context,
        connectType: Int,
        connectInfo: String,
        onSuccess: () -> Unit,
        onFail: (e: Exception) -> Unit,
    ) {
        try {
            PrinterManager.init(application)
            try {
                // Any previous driver is closed first, so a reconnect does not leave two open
                // connections.
                this.printConnection?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val printerConnection = PrinterManager.createDriver(connectType)
            this.printConnection = printerConnection

            printerConnection?.sendCommand(
                connectInfo
            ) { what, arg1, arg2 ->
                when (what) {
                    // Result code 0 means connected. Only then are the TSPL builder and the
                    // connection details stored, which writeNext needs before it can print.
                    0 -> {
                        this.connection = TsplBuilder(this.printConnection)
                        this.connectInfo=connectInfo
                        this.channelId=connectType
                        // Exceptions thrown by onSuccess are swallowed, so a failing caller
                        // callback is not reported as a connection failure.
                        try {
                            onSuccess()
                        } catch (e: Exception) {
                        }
                    }
                    -1,3,4->{
                        LogUtils.d("tag printer ---- onFail")
                        disconnect()
                        onFail(PrinterException("Connect fail"))
                    }
                }
            }
        } catch (e: Exception) {
            disconnect()
            onFail(e)
        }
    }

    fun notifyStatus(printer:PrinterInfoModel,status: PrinterStatus) {
        statusManager.setPrinterStatus(printer,status)
    }

    fun onTaskComplete(taskId: String?, printSn: String) {
        statusManager.emitTaskSuccess(taskId, printSn)
    }

    private fun startPrintJob()  {
        // checkConnectStatus launches on the shared scope, so the queue loop runs on whichever
        // thread calls onSuccess, not necessarily on this single-thread dispatcher.
        connectJob = scope.launch(dispatcher) {
            checkConnectStatus({

            }) {
                if (printQueue.isNotEmpty()) {
                    // The CopyOnWriteArrayList iterates over a snapshot, so removing items inside
                    // the loop does not throw.
                    for (data in printQueue) {
                        // Blocks up to 10 s while the previous label's callback has not yet freed
                        // the slot.
                        if (pendingQueue.offer(data, 10, TimeUnit.SECONDS)) {
                            // An item that is already recorded as sent is skipped and not printed
                            // again.
                            if (sentTasks.values.contains(data)) {
                                pendingQueue.remove(data)
                            } else {
                                writeNext()
                                printQueue.remove(data)
                            }
                        } else {
                            // On timeout, the stuck slot is cleared and this item is re-queued at
                            // the end of printQueue through print(), which also resets retryCount
                            // and starts another job.
                            pendingQueue.clear()
                            printQueue.remove(data)
                            print(data)
                        }
                    }
                }
            }
        }
    }
}
