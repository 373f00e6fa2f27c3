package app.pax

import com.fensaren.data.pay.pax_si.exception.PaxGetTerminalInstanceException
import com.fensaren.data.pay.pax_si.exception.PaxNoTerminalException
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With no PAX terminal reachable, a card sale and a batch close end in a failure that names it, and nothing is reported as paid or settled. */
@RunWith(RobolectricTestRunner::class)
class PaxTerminalManagerTest {
    @Test
    fun saleAndBatchCloseReportTheMissingTerminal() = runBlocking {
        val manager = PaxTerminalManager()
        manager.useAidlSetting()

        val sale = manager.sale("1", "ecr-1", "1250").exceptionOrNull()
        assertTrue(sale.toString(), sale is PaxGetTerminalInstanceException)
        assertEquals("4", (sale as PaxGetTerminalInstanceException).code)
        assertTrue(sale.msg, sale.msg!!.contains("payment terminal"))

        val batch = manager.closeBatch(ApplicationProvider.getApplicationContext()).exceptionOrNull()
        assertTrue(batch.toString(), batch is PaxNoTerminalException)
        assertEquals("2", (batch as PaxNoTerminalException).code)
    }
}
