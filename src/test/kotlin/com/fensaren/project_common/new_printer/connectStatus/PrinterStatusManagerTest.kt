/*
 * Drives the PrinterStatusManager singleton, which keeps its state across every test in the JVM.
 * Each test therefore uses its own serial numbers and task ids. Status changes are not checked
 * right after each call; waitFor polls for them. The tests follow a disconnect and reconnect of
 * one printer, the removal of a disconnected printer, and success and failure events on the task
 * flows.
 */
package com.fensaren.project_common.new_printer.connectStatus

import com.fensaren.project_common.new_printer.PrinterConnectType
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.model.PrinterInfoModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A printer's disconnect marks its print task as waiting, a reconnect clears it; task outcomes reach the listeners. */
class PrinterStatusManagerTest {
    /**
     * getInstance returns the same manager to every test in this class.
     */
    private val manager = PrinterStatusManager.getInstance()

    /**
     * Polls every 10 ms for up to 5 seconds, then asserts once more so that a timeout fails the
     * test.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(check())
    }

    @Test
    fun disconnectHoldsThePrintersTaskUntilItReconnects() {
        // The connect type is simply the first value of PrinterConnectType.
        val printer = PrinterInfoModel("SN-A", PrinterConnectType.values().first())
        // The task is linked to SN-A directly, so the disconnect has a task to mark as waiting.
        manager.taskIdBySn["SN-A"] = "task-1"

        manager.setPrinterStatus(printer, PrinterStatus.disconnected)
        waitFor { manager.disconnectedTasks.containsKey("task-1") }
        waitFor { manager.hasDisconnectedState.value }
        // connectTimes has an entry for the serial only while the printer is disconnected.
        assertTrue(manager.connectTimes.containsKey("SN-A"))

        manager.setPrinterStatus(printer, PrinterStatus.connected)
        waitFor { !manager.disconnectedTasks.containsKey("task-1") }
        waitFor { !manager.hasDisconnectedState.value }
        assertFalse(manager.connectTimes.containsKey("SN-A"))

        manager.removePrinterStatus("SN-A")
        waitFor { !manager.printerStatuses.containsKey("SN-A") }
        // Removing the last printer sets hasPrintersFlow to false.
        waitFor { !manager.hasPrintersFlow.value }
    }

    @Test
    fun removingTheOnlyDisconnectedPrinterClearsTheDisconnectedFlag() {
        manager.setPrinterStatus(PrinterInfoModel("SN-C", PrinterConnectType.values().first()), PrinterStatus.disconnected)
        waitFor { manager.hasDisconnectedState.value }

        manager.removePrinterStatus("SN-C")
        waitFor { !manager.printerStatuses.containsKey("SN-C") }
        // SN-C was the only disconnected printer, so removing it clears the flag.
        waitFor { !manager.hasDisconnectedState.value }
    }

    @Test
    fun taskOutcomesReachTheListenersAndEndPrinting() = runBlocking {
        // Marks SN-B as printing task-2.
        manager.markPrinting("SN-B", "task-2")
        waitFor { manager.printingBySn["SN-B"] == true }

        manager.emitTaskSuccess("task-2", "SN-B")
        // The success event arrives on finalStatusFlow and also ends SN-B's printing state.
        val done = withTimeout(5_000) { manager.finalStatusFlow.first { it.printTaskId == "task-2" } }
        assertEquals(PrinterStatusManager.Companion.PrintTaskStatus.success, done.status)
        waitFor { manager.printingBySn["SN-B"] == false }

        // Only a task id is given; no serial number is passed.
        manager.emitTaskFailed("task-3")
        // The failure is read from taskStatusFlow, not from finalStatusFlow.
        val failed = withTimeout(5_000) { manager.taskStatusFlow.first { it.printTaskId == "task-3" } }
        assertEquals(PrinterStatusManager.Companion.PrintTaskStatus.failed, failed.status)
    }
}
