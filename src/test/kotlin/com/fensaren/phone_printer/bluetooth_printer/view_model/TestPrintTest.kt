package com.fensaren.phone_printer.bluetooth_printer.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.printer.api.PrinterApi
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.export_db.DatabaseModule
import com.fensaren.export_db.entity.PrinterEntity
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

/** The test print of the local printer list reaches a LAN printer as text lines or as a raster image, by the printer's mode. */
@RunWith(RobolectricTestRunner::class)
class TestPrintTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/").build()
    private val database = DatabaseModule().provideDatabase(context)
    private val viewModel = BluetoothPrinterListViewModel(
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java)),
        PrinterRepository(
            DatabaseModule().provideDishDao(database),
            retrofit.create(PrinterApi::class.java),
            DatabaseModule().providePrinterDao(database)
        )
    )

    @Test
    fun textAndGraphicTestPrintsReachTheLanPrinter() {
        val text = testPrint("text")
        assertTrue(String(text, Charsets.ISO_8859_1).contains("Test print"))
        assertFalse(text.contains(byteArrayOf(0x1d, 0x76, 0x30)))

        // the graphic test receipt is drawn and sent as a GS v 0 raster image, no text
        val graphic = testPrint("bitmap")
        assertTrue(graphic.contains(byteArrayOf(0x1d, 0x76, 0x30)))
        assertFalse(String(graphic, Charsets.ISO_8859_1).contains("Test print"))
    }

    private fun testPrint(mode: String): ByteArray {
        val printer = PrinterEntity(sn = "127.0.0.1").apply { printer_type = "lan"; printer_mode = mode }
        ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            server.soTimeout = 20_000
            viewModel.printReceipt(printer.sn, printer)
            val received = ByteArrayOutputStream()
            val pump = Thread { server.accept().use { socket ->
                socket.soTimeout = 3_000
                val buffer = ByteArray(4096)
                try {
                    while (true) {
                        val n = socket.getInputStream().read(buffer)
                        if (n < 0) break
                        synchronized(received) { received.write(buffer, 0, n) }
                    }
                } catch (_: java.net.SocketTimeoutException) {
                }
            } }
            pump.start()
            while (pump.isAlive) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(25)
            }
            return synchronized(received) { received.toByteArray() }
        }
    }

    private fun ByteArray.contains(part: ByteArray): Boolean =
        (0..size - part.size).any { start -> part.indices.all { this[start + it] == part[it] } }
}
