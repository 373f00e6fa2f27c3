/*
 * Keeps one shared record of printer connection states, keyed by serial number, and relays
 * print-task outcomes to listeners as coroutine flows. Status changes run on a background scope
 * and update Compose state maps. Those maps drive disconnected-task tracking, disconnect
 * timestamps, and the "any disconnected" and "any printers" flags. taskIdBySn links a serial to
 * its task, so a connect or disconnect can clear or mark that task. The emit methods ignore a null
 * task id; emitTaskSuccess also ignores an empty one, but still resets the printing flag.
 */
package com.fensaren.project_common.new_printer.connectStatus

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.fensaren.project_common.new_printer.PrinterStatus
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import print.event.PrintAssemblyCompleteEvent
import print.event.PrintFailRetryEvent
import print.event.PrintTaskStatusEvent

class PrinterStatusManager {
    companion object {
        /**
         * SYNCHRONIZED mode makes sure only one instance is ever built, even when instance() is
         * first called from several threads at once.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PrinterStatusManager() }
        fun instance() = lazyInstance.value
        fun getInstance() = instance()
        enum class PrintTaskStatus { pending, success, failed }
    }
    val scope = CoroutineScope(Dispatchers.Default.limitedParallelism(1))

    val printerStatuses = mutableStateMapOf<String, PrinterStatus>()

    val failRetryFlow = MutableSharedFlow<PrintFailRetryEvent>()

    val assemblyCompleteFlow = MutableSharedFlow<PrintAssemblyCompleteEvent>()

    /**
     * A replay of 4 lets a late subscriber still receive the last four outcomes. The 64 extra
     * slots let emit return without suspending while collectors lag behind.
     */
    val taskStatusFlow = MutableSharedFlow<PrintTaskStatusEvent>(
        replay = 4,
        extraBufferCapacity = 64
    )

    val finalStatusFlow = MutableSharedFlow<PrintTaskStatusEvent>(
        replay = 4,
        extraBufferCapacity = 64
    )

    val hasDisconnectedState = mutableStateOf(false)

    val disconnectedTasks = mutableStateMapOf<String, PrinterStatus>()

    val taskIdBySn = androidx.collection.ArrayMap<String, String>()

    val flagState = mutableStateOf(false)

    val connectTimes = mutableStateMapOf<String, Long>()

    val printingBySn = mutableStateMapOf<String, Boolean>()

    val pendingTasks = androidx.collection.ArrayMap<String, Any>()

    val extraStates = mutableStateMapOf<String, Any>()

    val hasPrintersFlow = MutableStateFlow(false)

    fun setPrinterStatus(printer: com.fensaren.project_common.new_printer.model.PrinterInfoModel, status: PrinterStatus) {
        scope.launch(kotlinx.coroutines.CoroutineExceptionHandler { _, _ ->}) {
            // Reporting the same status twice does nothing, so a second disconnect for the same
            // serial neither re-adds the task nor touches the connect time.
            if (printerStatuses[printer.sn] == status) return@launch
            printerStatuses[printer.sn] = status
            // This is recomputed from the whole map, so it stays true while any other printer is
            // still disconnected.
            hasDisconnectedState.value = printerStatuses.containsValue(PrinterStatus.disconnected)
            if (status == PrinterStatus.connected) {
                // The task is looked up through taskIdBySn; if no task is linked to this serial,
                // only the timestamp is cleared.
                taskIdBySn[printer.sn]?.let { removeDisconnectedTask(it) }
                removeConnectTime(printer.sn)
            } else if (status == PrinterStatus.disconnected) {
                taskIdBySn[printer.sn]?.let { addDisconnectedTask(it) }
                addConnectTime(printer.sn)
            }
            hasPrintersFlow.value = printerStatuses.isNotEmpty()
        }
    }

    fun addDisconnectedTask(taskId: String) {
        if (!disconnectedTasks.containsKey(taskId)) {
            disconnectedTasks[taskId] = PrinterStatus.disconnected
        }
    }

    fun removeDisconnectedTask(taskId: String) {
        if (disconnectedTasks.containsKey(taskId)) {
            disconnectedTasks.remove(taskId)
        }
    }

    fun addConnectTime(printSn: String) {
        // Only the first call stores a time. Later calls keep the original value until
        // removeConnectTime clears it on reconnect.
        if (!connectTimes.containsKey(printSn)) {
            connectTimes[printSn] = System.currentTimeMillis()
        }
    }

    fun removeConnectTime(printSn: String) {
        if (connectTimes.containsKey(printSn)) {
            connectTimes.remove(printSn)
        }
    }

    fun markPrinting(printSn: String, taskId: String?) {
        // A null task id leaves printingBySn unchanged.
        taskId?.let {
            scope.launch {
                printingBySn[printSn] = true
            }
        }
    }

    fun clearPrinter(printSn: String) {
        scope.launch(CoroutineExceptionHandler { _, _ -> }) {
                val task = taskIdBySn[printSn]
                // The task entry is removed only when it had been marked disconnected.
                if (task != null && disconnectedTasks[task] != null) {
                    removeDisconnectedTask(task)
                }
            printerStatuses.remove(printSn)
            hasDisconnectedState.value = printerStatuses.containsValue(PrinterStatus.disconnected)
            // Becomes false once the last printer's entry is removed.
            hasPrintersFlow.value = printerStatuses.isNotEmpty()
        }
    }

    // Callers remove a printer's entry under this name too
    fun removePrinterStatus(printSn: String) = clearPrinter(printSn)

    fun emitTaskSuccess(taskId: String?, printSn: String) {
        scope.launch {
            // For a null or empty id, the printing flag is cleared and no event is sent to either
            // flow.
            val id = taskId?.takeIf { it.isNotEmpty() } ?: run {
                printingBySn[printSn] = false
                return@launch
            }
            // The same success event goes to both flows. Failures from emitTaskFailed reach only
            // taskStatusFlow.
            taskStatusFlow.emit(PrintTaskStatusEvent(PrintTaskStatus.success, id, printSn))
            finalStatusFlow.emit(PrintTaskStatusEvent(PrintTaskStatus.success, id, printSn))
            printingBySn[printSn] = false
        }
    }

    fun emitRetry(taskId: String?, retry: Boolean, printSn: String) {
        scope.launch {
            taskId?.let { failRetryFlow.emit(PrintFailRetryEvent(it, retry, printSn)) }
        }
    }

    fun emitTaskFailed(taskId: String?) {
        scope.launch {
            // The failure event carries no serial and leaves printingBySn untouched.
            taskId?.let { taskStatusFlow.emit(PrintTaskStatusEvent(PrintTaskStatus.failed, it)) }
        }
    }

    fun emitAssemblyComplete(taskId: String?, printSn: String, printFormat: String) {
        scope.launch {
            taskId?.let { assemblyCompleteFlow.emit(PrintAssemblyCompleteEvent(it, printFormat, printSn)) }
        }
    }
}
