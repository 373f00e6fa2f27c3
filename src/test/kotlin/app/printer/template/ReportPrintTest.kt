/*
 * Drives two print paths end to end under Robolectric. The first builds a report holding only a
 * tax section and sends it through PrinterRepository.printReport to a LAN printer whose sn is
 * 127.0.0.2. It reads the raw bytes from a ServerSocket on that address and port 9100 until a
 * marker text appears, then checks the ESC/POS framing and which lines are present. The second
 * sets up shadow Bluetooth with one bonded device. It then checks that
 * ReceiptPrinter.printEntities hands the report job to that printer's serial without calling its
 * fail callback.
 */
package app.printer.template

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.print.report.ReceiptPrinter
import app.printer.api.PrinterApi
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.report.model.InStoreReportModel
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.data.report.model.ReportTaxModel
import com.fensaren.data.report.model.TaxReportModel
import com.fensaren.export_db.DatabaseModule
import com.fensaren.export_db.entity.OrderSetting
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.PrinterSetting
import com.fensaren.export_db.entity.ReceiptSetting
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket

/** A shop report printed on a LAN printer (a listener on this machine's 127.0.0.2) arrives there as one ESC/POS job with the chosen sections. */
@RunWith(RobolectricTestRunner::class)
class ReportPrintTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val database = DatabaseModule().provideDatabase(context)
    /**
     * The repository gets the dish and printer DAOs from the same database instance, plus a
     * Retrofit PrinterApi pointed at localhost.
     */
    private val printerRepository = PrinterRepository(
        DatabaseModule().provideDishDao(database),
        Retrofit.Builder().baseUrl("http://localhost/").build().create(PrinterApi::class.java),
        DatabaseModule().providePrinterDao(database)
    )

    @Test
    fun chosenReportSectionsArePrintedOnTheLanPrinter() {
        // VAT has an amount of 300 and the city tax 0, so the zero-amount rule checked below has
        // exactly one line to drop.
        val taxes = TaxReportModel(
            amount = 300, currency = "USD",
            payable_taxes = listOf(ReportTaxModel(300, "VAT", "10"), ReportTaxModel(0, "City tax", "1")),
            refund_order_tax = 0
        )
        // Only tax_report is set; every other in-store section is null.
        val inStore = InStoreReportModel(
            completed_order_summary = null, completed_order_summary_v2 = null, checkout_report = null, tips_report = null,
            category_report = null, product_report = null, sales_summary = null, extra_needing_report = null,
            extra_option_report = null, cash_drawer_report = null, performance_report = null, special_case_report = null,
            tax_report = taxes,
        )
        // A LAN printer's sn holds its address, so the repository connects to the listener opened
        // below.
        val printer = PrinterEntity(sn = "127.0.0.2").apply { printer_type = "lan" }

        // A backlog of one connection is enough for one job; the 20 s accept timeout makes a job
        // that never arrives fail the test instead of hanging it.
        ServerSocket(9100, 1, InetAddress.getByName("127.0.0.2")).use { server ->
            server.soTimeout = 20_000
            runBlocking {
                // The list names the one section to print, in_store_tax_report, which is why the
                // online section is absent from the output.
                printerRepository.printReport(
                    1, null, printer, null, "s1_0_0", null, "", null, null, "Harbour Kitchen",
                    1_700_000_000_000, 1_700_000_000_000, ReportPrintDataModel(in_store_report = inStore),
                    listOf("in_store_tax_report"), "$"
                )
            }
            // Stops reading once Print time appears in the received bytes.
            val bytes = read(server, "Print time")
            // ISO-8859-1 maps each byte to exactly one character, so no byte is lost or merged
            // when searching the text.
            val text = String(bytes, Charsets.ISO_8859_1)
            // ESC @ resets the printer, and the job must begin with it.
            assertTrue(bytes.startsWith(byteArrayOf(0x1b, 0x40)))
            // the shop name heads the report in double width and height (GS ! 0x11)
            assertTrue(bytes.contains(byteArrayOf(0x1d, 0x21, 0x11)))
            assertTrue(text.contains("Harbour Kitchen"))
            assertTrue(text.contains("In-store orders"))
            assertTrue(text.contains("VAT"))
            // a tax with no amount is left out; sections not chosen are not printed
            assertFalse(text.contains("City tax"))
            assertFalse(text.contains("Online orders"))
            assertTrue(text.contains("Total"))
        }
    }

    @Test
    fun reportGoesToAPairedBluetoothPrinterOnceItConnects() {
        // Robolectric's shadows stand in for the Bluetooth stack: the permission is granted, the
        // adapter is enabled and one device is bonded, so the printing path can find the printer
        // among bonded devices.
        shadowOf(context as Application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(adapter).setBondedDevices(setOf(device))
        // a universal Bluetooth printer (the entity's defaults) set to print reports, not connected yet
        val printer = PrinterEntity(sn = device.address).apply {
            // The setting lists the report receipt type, so printEntities picks this printer for a
            // report job.
            print_setting = PrinterSetting(listOf(OrderSetting(listOf(ReceiptSetting("report", 1)))))
        }
        val handed = mutableListOf<String>()
        var failed = false
        runBlocking {
            // The trailing lambda records the serial of each printer handed a job, and
            // failCallback flags any failure.
            ReceiptPrinter.printEntities("report", listOf(printer), failCallback = { failed = true }) { _, sn, _, _ -> handed += sn }
        }
        // The device is disconnected after the run so its connection does not outlive the test.
        app.bluetooth.PrinterService.disconnect(device.address)
        assertFalse(failed)
        assertEquals(listOf(device.address), handed)
    }

    /**
     * Accepts one connection and collects bytes until the marker appears or the stream ends. Each
     * read waits at most 5 s, so a stalled sender throws SocketTimeoutException and fails the
     * test.
     */
    private fun read(server: ServerSocket, last: String): ByteArray {
        val received = ByteArrayOutputStream()
        server.accept().use { socket ->
            socket.soTimeout = 5_000
            val input = socket.getInputStream()
            val buffer = ByteArray(1024)
            // The whole buffer is decoded again on each pass, which also finds a marker split
            // across two reads.
            while (!String(received.toByteArray(), Charsets.ISO_8859_1).contains(last)) {
                val n = input.read(buffer)
                if (n < 0) break
                received.write(buffer, 0, n)
            }
            drain(socket)
        }
        return received.toByteArray()
    }

    /** Takes the rest of the job, so the printer side ends it as printed and sends nothing to the next test's listener. */
    private fun drain(socket: java.net.Socket) {
        // The loop ends when the sender closes or when 2 s pass with no data; that timeout is
        // caught and ends the drain quietly.
        socket.soTimeout = 2_000
        try {
            while (socket.getInputStream().read(ByteArray(1024)) >= 0) Unit
        } catch (_: java.net.SocketTimeoutException) {
        }
    }

    /**
     * False when the array is shorter than the prefix.
     */
    private fun ByteArray.startsWith(prefix: ByteArray) = size >= prefix.size && prefix.indices.all { this[it] == prefix[it] }

    /**
     * Tries every start offset where part fits; when part is longer than the array, the range is
     * empty and the result is false.
     */
    private fun ByteArray.contains(part: ByteArray): Boolean =
        (0..size - part.size).any { start -> part.indices.all { this[start + it] == part[it] } }
}
