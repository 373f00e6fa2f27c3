/*
 * Checks that AssemblePrinterService.printModels, given a one-cell row for the tian_yu_big brand
 * over a built_in connection, lets no throwable reach the default uncaught-exception handler. The
 * test swaps that handler for one that queues each escaped throwable and waits up to two seconds
 * for one. The @After step restores the original handler.
 */
package app.bluetooth

import app.printer.escpos.CommonPrintModel
import com.fensaren.data.printer.common_template.CommonPrintType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Receipt lines sent to a built-in printer are printed on the print thread without bringing the app down. */
@RunWith(RobolectricTestRunner::class)
class AssemblePrinterServiceTest {
    /**
     * Captured when the test instance is built, so restoreHandler can put the process-wide handler
     * back and the queuing handler does not outlive the test.
     */
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restoreHandler() = Thread.setDefaultUncaughtExceptionHandler(handler)

    @Test
    fun aOneCellRowOnTheLargeTicketPrinterPrints() {
        // A thread-safe queue, because the handler runs on whichever thread threw, such as the
        // print thread, while the test thread polls it.
        val escaped = LinkedBlockingQueue<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> escaped.add(e) }
        val row = CommonPrintModel(type = CommonPrintType.Tests, models = listOf(CommonPrintModel(content = "Total 16.50", rowWeight = 1)))

        AssemblePrinterService.printModels(listOf(row), deviceSn = "tian_yu_big", brand = "tian_yu_big", connectType = "built_in")

        // poll gives null only if nothing arrived within two seconds; a throwable raised after
        // that window is not seen by this check.
        assertEquals(null, escaped.poll(2, TimeUnit.SECONDS))
    }
}
