package app.printer7

import com.fensaren.project_common.new_printer.PrinterConnectType
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.model.PrintDataModel
import com.fensaren.project_common.new_printer.model.PrinterInfoModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket

/** A LAN receipt printer (a listener on this machine's 127.0.0.9, port 9100) gets the job it was sent. */
@RunWith(RobolectricTestRunner::class)
class SocketPrinterTest {

    @Test
    fun jobIsPrintedWhenTheFirstConnectTimesOutAndTheRetryConnects() {
        val address = InetAddress.getByName("127.0.0.9")
        ServerSocket(9100, 1, address).use { lan ->
            // the printer's accept queue is full, so the first connect (2 s) gets no answer
            val waiting = mutableListOf<Socket>()
            while (runCatching { Socket().apply { connect(InetSocketAddress(address, 9100), 300) } }.onSuccess { waiting += it }.isSuccess) Unit
            val printer = SocketPrinter(PrinterInfoModel("127.0.0.9", PrinterConnectType.lan))
            printer.print(PrintDataModel(data = "Beef Noodles".toByteArray(), printerTaskId = "t1"))
            while (printer.connectStatus != PrinterStatus.connecting) Thread.sleep(5)
            // the queue frees while the first connect waits, so the retry connects
            Thread.sleep(1_500)
            waiting.forEach { lan.accept().close(); it.close() }
            lan.soTimeout = 10_000
            lan.accept().use { socket ->
                socket.soTimeout = 5_000
                val buffer = ByteArray(64)
                assertEquals("Beef Noodles", String(buffer, 0, socket.getInputStream().read(buffer)))
            }
            printer.disconnect()
        }
    }
}
