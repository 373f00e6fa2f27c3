/*
 * Starts a loopback HTTP server as the address service and points AppConfig.posLinkUrl at it, so
 * PaxSiPayManager.getDeviceLocalIp queries it with the serial in a SerialNo query parameter. The
 * handler records every serial it is asked for. It returns an address and port only for serial
 * 1850 and returns an empty element for any other serial. The @After step restores the saved URL
 * and stops the server.
 */
package app.device2

import app.config.AppConfig
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress

/** The PAX terminal's local address is looked up by serial number at the address service the setting names. */
@RunWith(RobolectricTestRunner::class)
class PaxSiPayManagerTest {
    private val asked = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free port, which the test reads back through
     * lookup.address.port.
     */
    private val lookup = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/process2.asmx/GetDeviceLocalIP") { exchange ->
            val serial = exchange.requestURI.query.substringAfter("SerialNo=")
            asked += serial
            // The address is padded with spaces, so the assertion below also shows that the parsed
            // value is trimmed.
            val xml = if (serial == "1850") "<DeviceLocalIP><IPaddress> 10.1.2.3 </IPaddress><Port>10009</Port></DeviceLocalIP>"
            else "<DeviceLocalIP/>"
            // The string length equals the byte count here only because the reply is ASCII.
            exchange.sendResponseHeaders(200, xml.length.toLong())
            exchange.responseBody.use { it.write(xml.toByteArray()) }
        }
        start()
    }
    /**
     * Read when the test instance is created, before the test overwrites the setting.
     */
    private val saved = AppConfig.posLinkUrl

    @After
    fun stop() {
        AppConfig.posLinkUrl = saved
        lookup.stop(0)
    }

    @Test
    fun terminalAddressComesFromTheConfiguredLookup() {
        AppConfig.posLinkUrl = "http://127.0.0.1:${lookup.address.port}"
        val manager = PaxSiPayManager()

        val found = manager.getDeviceLocalIp("1850")!!
        assertEquals("10.1.2.3", found.ipAddress)
        assertEquals("10009", found.port)
        // A serial the service does not know gives no address.
        assertNull(manager.getDeviceLocalIp("9999"))
        // Both serials reach the server in order, so an unknown serial is still looked up rather
        // than rejected before the request.
        assertEquals(listOf("1850", "9999"), asked)
    }
}
