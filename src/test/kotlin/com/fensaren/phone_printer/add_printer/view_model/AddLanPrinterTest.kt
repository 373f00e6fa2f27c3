/*
 * Adds a LAN printer through AddPrinterViewModel, checks the stored row, and checks the count on
 * PrinterTypeListViewModel; then it adds the same address again. Counts are compared with a
 * baseline read at the start, because rows stored by other tests remain in the database. waitFor
 * drains the main looper between checks so that work the view models post there can run.
 */
package com.fensaren.phone_printer.add_printer.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.phone_printer.brinorex.view_model.PrinterTypeListViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A LAN printer added on the add-printer screen is stored for the shop and counted on the printer type list. */
@RunWith(RobolectricTestRunner::class)
class AddLanPrinterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Every network request answers null. The assertions rest on what the printer repository
     * stores locally.
     */
    private val repositories = Repositories(context) { null }
    private val printerRepository = repositories.printer
    private val userRepository = repositories.user

    @Test
    fun addedLanPrinterIsListedAndTheSameAddressIsRefused() {
        // printers that other tests stored for the shop stay in the app's database
        val before = kotlinx.coroutines.runBlocking { printerRepository.findUniversalReceipt("s1").size }
        val add = addPrinterViewModel()
        add.checkPrinterExists()
        waitFor { add.eventFlow.value?.event == "save_success" }

        val stored = kotlinx.coroutines.runBlocking { printerRepository.findPrinterByKey("s1", "192.168.1.50") }
        assertEquals("Front", stored?.name)
        assertEquals("lan", stored?.printer_type)

        val typeList = PrinterTypeListViewModel(userRepository, printerRepository, repositories.cloudPrinter)
        typeList.shopId = "s1"
        typeList.loadPrinterCount()
        // The count must reach exactly one more than the baseline.
        waitFor { typeList.getPrinterCountState().value == before + 1 }

        val again = addPrinterViewModel()
        again.checkPrinterExists()
        // A second add with the same shop and IP ends in a toast event, not save_success.
        waitFor { again.eventFlow.value?.event == "toast" }
        typeList.loadPrinterCount()
        // A single drain of the main looper lets the reload finish, and then the count must still
        // be the baseline plus one.
        idle()
        assertEquals(before + 1, typeList.getPrinterCountState().value)
    }

    private fun addPrinterViewModel() = AddPrinterViewModel(userRepository, printerRepository).apply {
        shopId = "s1"
        printerName.value = "Front"
        printerBrand.value = "universal"
        printerType.value = "lan"
        ipOctet1.value = "192"; ipOctet2.value = "168"; ipOctet3.value = "1"; ipOctet4.value = "50"
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 200 times, draining the looper and then sleeping 25 ms, for roughly five
     * seconds. After that it fails with an AssertionError.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
