/*
 * Checks AddressFormat.normalize and the parseIdPair extension. MAC addresses written with dashes,
 * colons or no separators all come out colon-separated in upper case. IP addresses and model names
 * are returned unchanged.
 */
package app.printer6

import app.printer7.parseIdPair
import org.junit.Assert.assertEquals
import org.junit.Test

/** Printers are matched by identifiers written in several forms. */
class PrinterIdentifiersTest {

    @Test
    fun macAddressesAreWrittenOneWayAndOtherIdentifiersKept() {
        assertEquals("00:11:62:AA:BB:CC", AddressFormat.normalize("00-11-62-aa-bb-cc"))
        assertEquals("00:11:62:AA:BB:CC", AddressFormat.normalize("001162aabbcc"))
        assertEquals("00:11:62:AA:BB:CC", AddressFormat.normalize("00:11:62:aa:bb:cc"))
        assertEquals("192.168.1.20", AddressFormat.normalize("192.168.1.20"))
        assertEquals("TSP143IIIU", AddressFormat.normalize("TSP143IIIU"))
    }

    @Test
    fun usbVendorAndProductIdsAreRead() {
        // The text before the colon becomes the first value and the text after it the second, both
        // read as decimal numbers.
        assertEquals(Pair(1305, 3), "1305:3".parseIdPair())
    }
}
