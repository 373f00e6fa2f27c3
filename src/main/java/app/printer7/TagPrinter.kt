/*
 * Runs one label printer as a serial print queue. print() drops tasks whose printerTaskId is
 * already queued, in flight or recently completed, and appends the rest to taskList.
 * startQueueDrain() connects, then moves each task into the one-slot outgoingQueue, and
 * runWriteLoop() prints it through the Brother SDK channel or the TSPL driver, chosen by
 * brandName. Success goes to onPrintComplete, which remembers and reports the task and empties the
 * slot; failure goes to handlePrintError, which may disconnect and puts the task back at the
 * front. Connection objects are shared state set by the connect paths and cleared by disconnect().
 */
package app.printer7

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.LogUtils
import com.brother.sdk.lmprinter.GetStatusError
import com.brother.sdk.lmprinter.MediaInfo
import com.brother.sdk.lmprinter.OpenChannelError
import com.brother.sdk.lmprinter.setting.PrintSettings
import com.fensaren.project_common.new_printer.PrinterConnectType
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.connectStatus.PrinterStatusManager
import com.fensaren.project_common.new_printer.exception.PrinterException
import com.fensaren.project_common.new_printer.model.PrintDataModel
import com.fensaren.project_common.new_printer.model.PrinterInfoModel
import com.fensaren.project_common.new_printer.model.TagPrinterDataModel

import brotherchannel.BrotherChannelOpener

import app.printer2.BrotherPrintSettings
import app.printer2.PjSettingsStore
import app.printer2.PtSettingsStore
import app.printer2.QlSettingsStore
import brothersettings.RjSettingsStore
import brothersettings.TdSettingsStore

import pm.b_2
import pm.d_2
import pm.e_2

import okhttp3.internal.Util

import java.io.IOException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

class TagPrinter(
    private val printer: PrinterInfoModel
) : PrinterConnection {
    /**
     * Set only by a successful non-Brother connect and cleared by disconnect(); while it is null
     * runWriteLoop returns without printing a non-Brother task.
     */
    private var tsplDriver: e_2? = null
    /**
     * Non-null only after realConnectBrother saw NoError for both the open check and the status
     * check; connectDevice reuses it while its status chain still reports NoError.
     */
    private var brotherChannel: n0.f_2? = null
    /**
     * Cached result of resolvePrintSettings; realConnectBrother resets it to null so the settings
     * are rebuilt for the model on the new channel.
     */
    private var printSettings: PrintSettings? = null
    /**
     * Read from the status chain once at connect time and handed to TagBitmapRenderer on every
     * Brother print.
     */
    private var mediaInfo: MediaInfo? = null
    private var genericConnection: b_2? = null
    private var connectionType: Int? = null
    private var connectedSn: String? = null

    private val statusManager = PrinterStatusManager.getInstance()

    /**
     * SupervisorJob keeps one failing child (cleanup loop, reconnect delay, error recovery) from
     * cancelling the others.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var queueJob: Job? = null

    /**
     * Capacity 1, so at most one task is in flight. A task stays here while it prints and leaves
     * through onPrintComplete's clear() or handlePrintError's poll().
     */
    private val outgoingQueue =
        ArrayBlockingQueue<PrintDataModel>(1)

    /**
     * Pending tasks in FIFO order. Copy-on-write lets print() scan for duplicates from any thread
     * while the drain removes the head.
     */
    private val taskList =
        CopyOnWriteArrayList<PrintDataModel>()

    /** Recently completed tasks with completion timestamp (ms). Used to prevent
     *  duplicate enqueue within 120s of completion. */
    private val completedTasks = ConcurrentHashMap<Long, PrintDataModel>()

    /**
     * Held around connectDevice in connectAsync so two callers cannot build connections at once;
     * the connected check before it is outside the lock.
     */
    private val connectMutex = Mutex()

    /**
     * Counts failed connect rounds. print() resets it to 0, so every new task gets the full
     * maxReconnects budget.
     */
    private var reconnectAttempts = 0

    /** Number of consecutive print tasks since the last connection reset. */
    private var printCount = 0

    /**
     * One thread, named from printer.sn; every drain job runs on it.
     */
    private val dispatcher =
        Executors.newFixedThreadPool(
            1,
            Util.threadFactory(printer.sn, false)
        ).asCoroutineDispatcher()

    /**
     * Serialises runWriteLoop so two callers cannot send to the printer at the same time.
     */
    private val printMutex = Mutex()

    /**
     * With the delay formula in scheduleReconnect, the retries wait 3s, 4s and 5s; a fourth
     * failure is passed to the caller.
     */
    private val maxReconnects = 3

    /** Reset connection after this many prints. 0 = disabled. */
    private val softReconnectThreshold = 80

    /**
     * Volatile because it is written from IO and dispatcher threads and read by connectAsync and
     * getConnectStatus without a lock.
     */
    @Volatile
    var status = PrinterStatus.disconnected
        private set

    init {
        // Background cleanup loop: runs while TagPrinter is alive
        scope.launch {
            // The loop has no exit of its own and ends only if scope is cancelled.
            while (true) {
                // Only clean when there are entries AND no pending work
                if (completedTasks.isNotEmpty() &&
                    taskList.isEmpty() &&
                    outgoingQueue.isEmpty()
                ) {
                    // Keys are completion times, so an entry expires once now - key > 120000. A
                    // task finished at t=1,000,000 is dropped by the first idle sweep at or after
                    // t=1,120,001, so entries live at least 120s and often longer.
                    val now = System.currentTimeMillis()
                    val expired = completedTasks.keys.filter {
                        now - it > 120_000
                    }
                    for (key in expired) {
                        completedTasks.remove(key)
                    }
                }
                delay(60_000) // check every minute
            }
        }
    }

    /** Remember a completed task; entries older than 120s are purged by the cleanup loop */
    private fun rememberCompletedTask(model: PrintDataModel) {
        // Tasks without an id are never stored, so they can never be rejected as recently
        // completed.
        if (model.printerTaskId.isNullOrEmpty()) return
        completedTasks[System.currentTimeMillis()] = model
    }

    /**
     * Connects on scope and reports through callbacks. If already connected it succeeds at once;
     * otherwise connectDevice runs under connectMutex, success marks the status connected, and
     * failure goes to scheduleReconnect, which later calls this method again with the same
     * callbacks.
     */
    fun connectAsync(onFail: (Exception) -> Unit, connectSuc: () -> Unit) {
        scope.launch {

            if (this@TagPrinter.status ==
                PrinterStatus.connected
            ) {
                connectSuc()
                return@launch
            }

            connectMutex.withLock {

                connectDevice(0, {

                    this@TagPrinter.updateStatus(
                        PrinterStatus.connected
                    )

                    connectSuc()

                }, {

                    // The caller's onFail runs only after scheduleReconnect has used up its
                    // attempts.
                    scheduleReconnect(
                        it,
                        onFail,
                        connectSuc
                    )
                })
            }
        }
    }

    /**
     * Maps connectType to the integer both SDK paths take (usb 1, bluetooth 2, lan 3) and to an
     * address. It then reuses or reopens the Brother channel, or rebuilds the TSPL connection. Any
     * exception thrown on the way is passed to onFail.
     */
    fun connectDevice(
        delayMillis: Long,
        onSuccess: () -> Unit,
        onFail: (Exception) -> Unit
    ) {
        try {
            val (conType, address) = when (printer.connectType) {
                PrinterConnectType.bluetooth -> 2 to printer.sn
                PrinterConnectType.usb -> {
                    // For USB the sn holds an id pair. The address becomes the matching device's
                    // name, or "" when no device matches, which the blank check below turns into a
                    // failure.
                    val (vid, pid) = IdPairParser.parseIdPair(printer.sn)
                    1 to (UsbDeviceFinder().findUsbDevice(vid, pid)?.deviceName ?: "")
                }
                PrinterConnectType.lan -> 3 to printer.sn
            }
            if (address.isBlank()) {
                onFail(PrinterException("Printer sn cannot be blank"))
                return
            }

            if (printer.connectType == PrinterConnectType.usb) {
                UsbHelper.prepare(Utils.getApp())
            }

            val isBrother = printer.brandName == "brother"

            if (isBrother) {
                // Fast path: if already connected, do a quick status check only
                val chan = brotherChannel
                if (chan != null) {
                    // Safe calls make a null anywhere in the chain count as not OK, so the code
                    // falls through to a full reconnect.
                    val statusOk = chan.a()?.getStatus()?.a()?.a() ==
                        GetStatusError.ErrorCode.NoError
                    if (statusOk) {
                        onSuccess()
                        return
                    }
                }
                // Need (re)connect
                realConnectBrother(conType, address, onSuccess, onFail)
            } else {
                // Clean up any stale connection before reconnecting
                try { genericConnection?.close() } catch (_: Exception) {}
                // A non-Brother connection is always rebuilt from scratch; there is no reuse of a
                // live link as on the Brother path.
                tsplDriver = null
                genericConnection = null
                realConnectTspl(conType, address, onSuccess, onFail)
            }

        } catch (e: Exception) {
            LogUtils.d("${printer.brandName} tag printer ---- connect exception", e)
            onFail(e)
        }
    }

    /** Connect to Brother printer channel. */
    private fun realConnectBrother(
        conType: Int,
        address: String,
        onSuccess: () -> Unit,
        onFail: (Exception) -> Unit
    ) {
        // Opens a fresh channel and keeps it only if the open error and the status error are both
        // NoError. Every failure calls disconnect(), which also drops any previous channel and
        // sets the status to disconnected, before onFail.
        try {
            val brotherChan =
                BrotherChannelOpener.open(Utils.getApp(), conType, address)

            val openError =
                brotherChan.b().a()

            if (openError ==
                OpenChannelError.ErrorCode.NoError
            ) {

                if (brotherChan.a().getStatus().a().a() ==
                    GetStatusError.ErrorCode.NoError
                ) {

                    closeBrotherChannel(clear = false)
                    brotherChannel = brotherChan
                    this.connectedSn = address
                    connectionType = conType
                    // Forces resolvePrintSettings to rebuild the settings for the model on this
                    // channel.
                    printSettings = null
                    mediaInfo = brotherChan.a().getStatus().b().getMediaInfo()

                    onSuccess()

                } else {
                    try { brotherChan.a().closeChannel() } catch (_: Exception) {}
                    disconnect()
                    onFail(PrinterException("Brother status fail"))
                }

            } else {
                disconnect()
                onFail(PrinterException("Brother Connect fail"))
            }

        } catch (e: Exception) {
            LogUtils.d("${printer.brandName} tag printer ---- realConnectBrother exception")
            disconnect()
            onFail(e)
        }
    }

    private fun closeBrotherChannel(clear: Boolean) {
        // Non-Brother printers return here, so disconnect() can call this for any brand.
        if (printer.brandName != "brother") return
        try {
            brotherChannel?.a()?.closeChannel()
        } catch (e: Exception) {
            LogUtils.d("${printer.brandName} tag printer ---- closeChannel failed", e)
        }
        // With clear=false, as in the soft reconnect, the channel object and cached settings
        // survive the close. The next connectDevice then probes that channel and reopens it unless
        // the probe still reports NoError.
        if (clear) {
            brotherChannel = null
            printSettings = null
            mediaInfo = null
        }
    }

    /** Lazily resolve and apply print settings for the connected printer model. */
    private fun resolvePrintSettings(
        conn: com.brother.sdk.lmprinter.PrinterDriver?
    ): PrintSettings? {
        // Built once per connection. The model name's prefix picks a settings store, each stored
        // value is applied to it, and its settings are cached. For example, a name starting with
        // "TD" uses TdSettingsStore. An unknown prefix or a null model leaves the cache null, so
        // the next call tries again.
        if (printSettings == null) {
            val context = Utils.getApp()

            val model = conn
                ?.getStatus()
                ?.b()
                ?.getModel()
            if (model != null) {
                val store = when {
                    model.name.startsWith("PJ") -> PjSettingsStore(context, model)
                    model.name.startsWith("MW") -> BrotherPrintSettings(context, model)
                    model.name.startsWith("RJ") -> RjSettingsStore(context, model)
                    model.name.startsWith("QL") -> QlSettingsStore(context, model)
                    model.name.startsWith("TD") -> TdSettingsStore(context, model)
                    model.name.startsWith("PT") -> PtSettingsStore(context, model)
                    else -> null
                }
                store?.values?.forEach { (key, value) ->
                    store.applySetting(key, value)
                }
                printSettings = store?.settings
            }
        }
        return printSettings
    }

    /**
     * Retry printing up to 3 times; each attempt waits up to 20s for the
     * print callback.
     */
    private suspend fun retryPrint(
        printAction: (onSuccess: () -> Unit, onError: () -> Unit) -> Unit
    ): Boolean {
        // Turns a callback-based print into a suspend call. An attempt counts as success only when
        // the success callback resumes with true. The error callback, a synchronous throw and the
        // 20s timeout all count as false. The isActive checks ignore a second callback or one that
        // arrives after the timeout.
        var repeat = 0
        while (repeat < 3) {
            repeat++
            LogUtils.d("${printer.brandName} tag printer ---- print attempt $repeat")

            val success = withTimeoutOrNull(20_000) {
                suspendCancellableCoroutine { cont ->
                    try {
                        printAction(
                            { if (cont.isActive) cont.resume(true) },
                            { if (cont.isActive) cont.resume(false) }
                        )
                    } catch (e: Exception) {
                        LogUtils.d("${printer.brandName} tag printer ---- synchronous print exception", e)
                        if (cont.isActive) cont.resume(false)
                    }
                }
            } ?: false

            if (success) return true
            LogUtils.d("${printer.brandName} tag printer ---- print failed attempt $repeat")
            // This pause also follows the third failure, so a run that fails completely takes up
            // to 3×20s + 3×2s = 66s.
            delay(2000)
        }
        return false
    }

    /** Print via Brother SDK with retry. */
    private suspend fun printWithBrother(
        conn: com.brother.sdk.lmprinter.PrinterDriver,
        data: PrintDataModel,
        model: TagPrinterDataModel
    ) {
        // Without resolvable settings it returns without printing and passes the task to
        // handlePrintError.
        val settings = resolvePrintSettings(conn) ?: run {
            handlePrintError(PrinterException("Brother print settings unavailable"))
            return
        }

        val printAction: (() -> Unit, () -> Unit) -> Unit = { onSuccess, onError ->
            TagBitmapRenderer.printLabel(
                conn,
                mediaInfo,
                settings,
                model,
                {
                    onSuccess()
                },
                {
                    LogUtils.d(
                        "${printer.brandName} tag printer ---- Brother print failed " +
                                "(error code)"
                    )
                    onError()
                }
            )
        }

        // After all retries fail, handlePrintError moves the task from the slot back to the front
        // of taskList.
        if (retryPrint(printAction)) {
            onPrintComplete(data)
        } else {
            handlePrintError(
                PrinterException("Brother Print failed after all retries")
            )
        }
    }

    /** Print via generic TSPL driver with retry. */
    private suspend fun printTspl(
        driver: e_2,
        data: PrintDataModel,
        model: TagPrinterDataModel
    ) {
        // printerMode "bitmap" or "text" forces the mode. Any other value lets
        // TsplTagPrinter.usesComplexScript() decide, and that check runs again on each attempt.
        val printAction: (() -> Unit, () -> Unit) -> Unit = { onSuccess, onError ->
            val useBitmap = when (printer.printerMode) {
                "bitmap" -> true
                "text" -> false
                else -> TsplTagPrinter.usesComplexScript()
            }
            if (useBitmap) {
                TsplTagPrinter.printTagImage(
                    driver = driver,
                    data = model,
                    onSuccess = { onSuccess() },
                    onError = {
                        LogUtils.d("${printer.brandName} tag printer ---- TSPL bitmap print failed")
                        onError()
                    }
                )
            } else {
                TsplTagPrinter.printTsplLabels(
                    driver = driver,
                    data = model,
                    onSuccess = { onSuccess() },
                    onError = {
                        LogUtils.d("${printer.brandName} tag printer ---- TSPL print failed")
                        onError()
                    }
                )
            }
        }

        // Same outcome handling as the Brother path: success records and reports the task, and
        // failure requeues it.
        if (retryPrint(printAction)) {
            onPrintComplete(data)
        } else {
            handlePrintError(
                PrinterException("TSPL Print failed after all retries")
            )
        }
    }

    /**
     * Every status change is also pushed to the shared PrinterStatusManager.
     */
    private fun updateStatus(newStatus: PrinterStatus) {
        status = newStatus
        LogUtils.d("${printer.brandName} tag printer ---- updateStatus $newStatus")
        notifyStatusChanged(printer, newStatus)
    }

    /**
     * True whenever a task is waiting or in flight.
     */
    override fun isReady() =
        taskList.isNotEmpty() || outgoingQueue.isNotEmpty()

    /**
     * Only one drain job runs at a time. A call made while one is active returns at once, and that
     * job's while loop picks up the new task.
     */
    private fun startQueueDrain() {

        if (queueJob?.isActive == true) return

        // Reached only when the previous job is finished or absent, so cancel() has no running
        // work to stop.
        queueJob?.cancel()

        queueJob = scope.launch(dispatcher) {

            val connected =
                suspendCancellableCoroutine<Boolean> { cont ->

                    connectAsync(
                        onFail = {
                            if (cont.isActive)
                                cont.resume(false)
                        },
                        connectSuc = {
                            if (cont.isActive)
                                cont.resume(true)
                        }
                    )
                }

            // If connectAsync gives up, tasks stay in taskList until a later print() or error
            // recovery starts another drain.
            if (!connected) return@launch

            while (taskList.isNotEmpty()) {
                val model =
                    taskList.firstOrNull() ?: break

                // A task completed within the cleanup window is dropped here as well, even though
                // print() accepted it earlier.
                if (completedTasks.values.any {
                    it.printerTaskId == model.printerTaskId
                }) {
                    taskList.remove(model)
                    continue
                }

                taskList.remove(model)

                // The slot is normally empty here, because onPrintComplete or handlePrintError
                // removes each task. If it stays full for 5s, the stale occupant is dropped and
                // this task goes back to the front for another try.
                val sent =
                    outgoingQueue.offer(
                        model,
                        5,
                        TimeUnit.SECONDS
                    )

                if (!sent) {
                    outgoingQueue.clear()
                    taskList.add(0, model)
                    continue
                }

                // Suspends until this task's attempts are over, so tasks print strictly one after
                // another.
                runWriteLoop()
            }
        }
    }

    /**
     * Entry point for new tasks. It rejects ids completed within the cleanup window or already
     * waiting or in flight, appends the rest, restores the reconnect budget and makes sure a drain
     * is running.
     */
    override fun print(data: PrintDataModel) {

        LogUtils.d(
            "${printer.brandName} tag printer ---- add task ${data.printerTaskId}"
        )

        if (completedTasks.values.any {
            it.printerTaskId == data.printerTaskId
        }) {
            LogUtils.d(
                "${printer.brandName} tag printer ---- " +
                        "task already completed recently, skipped"
            )
            return
        }

        if (
            taskList.any {
                it.printerTaskId == data.printerTaskId
            } ||
            outgoingQueue.any {
                it.printerTaskId == data.printerTaskId
            }
        ) {
            LogUtils.d(
                "${printer.brandName} tag printer ---- " +
                        "task already in queue or processing, duplicate skipped"
            )

            return
        }

        taskList.add(data)

        reconnectAttempts = 0

        startQueueDrain()
    }

    /**
     * Prints the head of outgoingQueue without removing it; onPrintComplete or handlePrintError
     * empties the slot later. It returns silently if there is no head, the payload is not a
     * TagPrinterDataModel, or no open channel or driver exists.
     */
    private suspend fun runWriteLoop() {
        printMutex.withLock {
            try {
                val model = outgoingQueue.firstOrNull() ?: return@withLock
                if (model.customData !is TagPrinterDataModel) return@withLock

                val data = model.customData as TagPrinterDataModel

                if (printer.brandName == "brother") {
                    val chan = brotherChannel ?: return@withLock
                    // Repeats the channel's open check before each print rather than trusting the
                    // earlier connect.
                    if (chan.b().a() != OpenChannelError.ErrorCode.NoError) return@withLock
                    printWithBrother(chan.a(), model, data)
                } else {
                    val driver = tsplDriver ?: return@withLock
                    printTspl(driver, model, data)
                }
            } catch (e: Exception) {
                LogUtils.d("${printer.brandName} tag printer ---- write Exception", e)
                handlePrintError(e)
            }
        }
    }

    /**
     * An IOException, or a message containing "read failed" in any case, is taken as a broken
     * link. It forces disconnect(), so the next drain reconnects from scratch.
     */
    private fun handlePrintError(e: Exception) {

        val msg = e.message

        if (e is IOException ||
            msg?.contains("read failed", true) == true
        ) {
            LogUtils.d(
                "${printer.brandName} tag printer ---- socket error, reconnecting..."
            )

            disconnect()
        }

        // Launched on scope rather than inside the drain job, so it still runs after disconnect()
        // cancels queueJob.
        scope.launch {

            delay(1500)

            // If the slot is already empty, nothing is requeued and no drain is started.
            val task = outgoingQueue.poll()

            if (task != null) {

                if (taskList.none {
                        it.printerTaskId ==
                                task.printerTaskId
                    }
                ) {
                    // Goes to the front so the failed task is retried before newer ones, unless an
                    // entry with the same id is already waiting.
                    taskList.add(0, task)
                }

                startQueueDrain()
            }
        }
    }

    private fun onPrintComplete(model: PrintDataModel) {
        rememberCompletedTask(model)
        LogUtils.d("${printer.brandName} tag printer ---- print complete: ${model.printerTaskId}")
        // A null id is reported as an empty string.
        reportTaskCompletion(model.printerTaskId ?: "", printer.sn)
        // Frees the single slot so the drain's next offer succeeds at once.
        outgoingQueue.clear()
        // Completions 1 to 79 only increment the count. The 80th closes the channel without
        // clearing it, waits 800 ms and reconnects, then resets the count to 0.
        printCount++
        if (softReconnectThreshold > 0 && printCount >= softReconnectThreshold) {
            LogUtils.d(
                "${printer.brandName} tag printer ---- " +
                "$softReconnectThreshold prints reached, soft reconnect"
            )
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                printMutex.withLock {
                    closeBrotherChannel(clear = false)
                    delay(800)
                    // The callbacks only resume this coroutine, so this reconnect does not change
                    // status, and its failure is not reported.
                    suspendCancellableCoroutine<Unit> { cont ->
                        connectDevice(0, {
                            if (cont.isActive) cont.resume(Unit)
                        }, {
                            if (cont.isActive) cont.resume(Unit)
                        })
                    }
                    printCount = 0
                }
            }
            return
        }
        scope.launch(dispatcher) { delay(300) }
    }

    fun reportTaskCompletion(taskId: String?, printSn: String) {
        statusManager.markTaskPrinted(taskId, printSn)
    }

    /**
     * Tears down all connection state: cancels the drain, closes and clears Brother state, closes
     * the generic connection, marks the printer disconnected and resets the soft-reconnect count.
     * Tasks left in taskList stay for a later drain.
     */
    override fun disconnect() {
        queueJob?.cancel()
        closeBrotherChannel(clear = true)
        try {
            genericConnection?.close()
        } catch (_: Exception) {
        }
        tsplDriver = null
        genericConnection = null
        updateStatus(PrinterStatus.disconnected)
        printCount = 0
    }

    private fun scheduleReconnect(
        e: Exception,
        onFail: (Exception) -> Unit,
        onSuccess: () -> Unit
    ) {
        // Attempts 1, 2 and 3 wait 2000 + n×1000 ms, i.e. 3s, 4s and 5s, before calling
        // connectAsync again. The fourth failure is passed to onFail with its exception.
        reconnectAttempts++

        if (reconnectAttempts <= maxReconnects) {

            scope.launch {
                delay(
                    2000L + reconnectAttempts * 1000L
                )

                connectAsync(onFail, onSuccess)
            }

        } else {
            onFail(e)
        }
    }

    fun notifyStatusChanged(printer: PrinterInfoModel, status: PrinterStatus) {
        statusManager.updatePrinterStatus(printer, status)
    }

    private fun realConnectTspl(
        conType: Int,
        address: String,
        onSuccess: () -> Unit,
        onFail: (Exception) -> Unit
    ) {
        // Passes the application context to d_2.f, then creates a connection for conType and opens
        // it at address. The result arrives in a callback where code 0 builds tsplDriver around
        // that connection. Any other code calls disconnect() and fails with the code in the
        // message.
        try {
            val context = Utils.getApp()
            d_2.f(context)
            genericConnection = d_2.b(conType)
            genericConnection?.b(address) { i, _, _ ->

                if (i == 0) {
                    LogUtils.d("${printer.brandName} tag printer ---- connect success")
                    tsplDriver = e_2(genericConnection)
                    this.connectedSn = address
                    this.connectionType = conType
                    onSuccess()
                } else {
                    LogUtils.d("${printer.brandName} tag printer ---- connect fail, code=$i")
                    disconnect()
                    onFail(PrinterException("TSPL Connect fail, code=$i"))
                }
            }
        } catch (e: Exception) {
            LogUtils.d("${printer.brandName} tag printer ---- connect exception", e)
            disconnect()
            onFail(e)
        }
    }

    override fun getConnectStatus(): PrinterStatus =
        status

    fun getPrinterInfo() =
        printer
}
