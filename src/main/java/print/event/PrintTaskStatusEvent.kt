/*
 * Immutable event value carrying a print task status and id; printSn defaults to empty and may be
 * null.
 */
package print.event

import com.fensaren.project_common.new_printer.connectStatus.PrinterStatusManager

data class PrintTaskStatusEvent(
    val status: PrinterStatusManager.Companion.PrintTaskStatus,
    val printTaskId: String,
    val printSn: String? = ""
)
