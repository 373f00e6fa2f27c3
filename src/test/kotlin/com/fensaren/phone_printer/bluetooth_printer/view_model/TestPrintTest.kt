package com.fensaren.phone_printer.bluetooth_printer.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.printer.api.PrinterApi
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.export_db.DatabaseModule
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.project_common.net.ApiClient2
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.StandIn
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The test print of the local printer list reaches a LAN printer as text lines or as a raster image, by the printer's mode,
 * with the shop's currency symbol from the printer config of the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = ["server"])
class TestPrintTest {
    private val context: Context = server.let { ApplicationProvider.getApplicationContext() }

    init {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.fensaren.phone_app.firebaseinitprovider")
    }
    private val retrofit = ApiClient2.primaryRetrofit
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
        runBlocking { LoginRepository(retrofit.create(app.user.api.UserApi::class.java), context).login("maria", "maria123", "mobile").getOrThrow() }
        val text = testPrint("text", "22:22".toByteArray())
        assertTrue(String(text, Charsets.ISO_8859_1).contains("Test print"))
        // the amounts carry the shop's currency symbol ("$", printed)
        assertTrue(String(text, Charsets.ISO_8859_1).contains("$ "))
        assertFalse(text.contains(byteArrayOf(0x1d, 0x76, 0x30)))

        // the graphic test receipt is drawn and sent as a GS v 0 raster image, no text
        val graphic = testPrint("bitmap", byteArrayOf(0x1d, 0x76, 0x30))
        assertTrue(graphic.contains(byteArrayOf(0x1d, 0x76, 0x30)))
        assertFalse(String(graphic, Charsets.ISO_8859_1).contains("Test print"))
    }

    /** Starts the test print and reads what the LAN printer receives until [last] has arrived. */
    private fun testPrint(mode: String, last: ByteArray): ByteArray {
        val printer = PrinterEntity(sn = "127.0.0.1").apply { printer_type = "lan"; printer_mode = mode }
        ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            server.soTimeout = 30_000
            viewModel.printReceipt(printer.sn, printer)
            val received = ByteArrayOutputStream()
            val pump = Thread { server.accept().use { socket ->
                socket.soTimeout = 30_000
                val buffer = ByteArray(4096)
                while (!synchronized(received) { received.toByteArray() }.contains(last)) {
                    val n = socket.getInputStream().read(buffer)
                    if (n < 0) break
                    synchronized(received) { received.write(buffer, 0, n) }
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

    private companion object {
        val server: StandIn by lazy { StandIn().start().also { it.pointApp() } }
    }
}
