package printer

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Connecting a USB printer that is not plugged in, or a built-in printer of an unknown brand, ends in the failure callback, so its status leaves "connecting". */
@RunWith(RobolectricTestRunner::class)
class UsbPrinterConnectionTest {

    @Test
    fun unpluggedPrinterReportsFailure() {
        var failed = false
        UsbPrinterConnection("1155:22304").connect(onSuccess = {}, onFailure = { failed = true })
        assertTrue(failed)
    }

    @Test
    fun aPrinterOfAnUnknownBrandReportsFailure() {
        var failed = false
        BrandPrinterConnection("unknown").connect(onSuccess = {}, onFailure = { failed = true })
        assertTrue(failed)
    }
}
