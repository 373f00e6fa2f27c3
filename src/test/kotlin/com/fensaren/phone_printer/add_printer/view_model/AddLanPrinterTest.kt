package com.fensaren.phone_printer.add_printer.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.printer.api.PrinterApi
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.export_db.DatabaseModule
import com.fensaren.phone_printer.brinorex.view_model.PrinterTypeListViewModel
import order.api.PrintApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** A LAN printer added on the add-printer screen is stored for the shop and counted on the printer type list. */
@RunWith(RobolectricTestRunner::class)
class AddLanPrinterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/").build()
    private val database = DatabaseModule().provideDatabase(context)
    private val printerRepository = PrinterRepository(
        DatabaseModule().provideDishDao(database),
        retrofit.create(PrinterApi::class.java),
        DatabaseModule().providePrinterDao(database)
    )
    private val userRepository = UserRepository(context, retrofit.create(app.network.user.UserApi::class.java))

    @Test
    fun addedLanPrinterIsListedAndTheSameAddressIsRefused() {
        val add = addPrinterViewModel()
        add.checkPrinterExists()
        waitFor { add.eventFlow.value?.event == "save_success" }

        val stored = kotlinx.coroutines.runBlocking { printerRepository.findPrinterByKey("s1", "192.168.1.50") }
        assertEquals("Front", stored?.name)
        assertEquals("lan", stored?.printer_type)

        val typeList = PrinterTypeListViewModel(userRepository, printerRepository, CloudPrinterRepository(retrofit.create(PrintApi::class.java)))
        typeList.shopId = "s1"
        typeList.loadPrinterCount()
        waitFor { typeList.getPrinterCountState().value == 1 }

        val again = addPrinterViewModel()
        again.checkPrinterExists()
        waitFor { again.eventFlow.value?.event == "toast" }
        typeList.loadPrinterCount()
        idle()
        assertEquals(1, typeList.getPrinterCountState().value)
    }

    private fun addPrinterViewModel() = AddPrinterViewModel(userRepository, printerRepository).apply {
        shopId = "s1"
        printerName.value = "Front"
        printerBrand.value = "universal"
        printerType.value = "lan"
        ipOctet1.value = "192"; ipOctet2.value = "168"; ipOctet3.value = "1"; ipOctet4.value = "50"
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        repeat(800) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
