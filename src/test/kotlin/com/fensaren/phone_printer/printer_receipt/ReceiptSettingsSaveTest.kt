/*
 * Walks a new printer's receipt settings through the order receipt screen and the kitchen receipt
 * screen, then back into AddPrinterViewModel, and reads the saved print_setting. Each screen's
 * result comes back as an Intent from a real Robolectric Activity via finished, and its extras are
 * handed to the add-printer view model as the calling screen would. The kitchen rule is edited
 * only after toggleKitchenEnabled, which gives kitchenReceipts the rule at index 0 that the test
 * loads.
 */
package com.fensaren.phone_printer.printer_receipt

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.export_db.entity.ReceiptSetting
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel
import com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel
import com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorViewModel
import com.fensaren.phone_printer.printer_receipt.order_receipt.view_model.OrderReceiptViewModel
import com.fensaren.talmero.printer.PaperType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The order receipt and kitchen receipt screens hand their settings back to the add-printer screen, which saves them
 * with the printer: copies of zero are dropped, and the note and product choice go only with a preparation or
 * remove-dish receipt.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiptSettingsSaveTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val repositories = Repositories(context) { null }
    private val printerRepository = repositories.printer
    private val userRepository = repositories.user

    @Test
    fun receiptScreensResultsAreSavedWithThePrinter() {
        val add = AddPrinterViewModel(userRepository, printerRepository).apply {
            shopId = "s2"
            printerName.value = "Kitchen"
            printerBrand.value = "universal"
            printerType.value = "lan"
            ipOctet1.value = "192"; ipOctet2.value = "168"; ipOctet3.value = "1"; ipOctet4.value = "60"
        }

        // Order receipt screen: two dine-in copies, one checkout bill, orders of other devices not printed.
        val orderScreen = OrderReceiptViewModel()
        // The order screen starts from a copy of the add-printer view model's receipt models, with
        // both print flags true.
        orderScreen.applyReceiptParams(ArrayList(add.receiptModels), true, true)
        orderScreen.orderReceipts.first { it.pagerType == PaperType.customer_dine_in }.quantity = 2
        orderScreen.orderReceipts.first { it.pagerType == PaperType.checkout }.quantity = 1
        // Only printing of other devices' orders is switched off. The not-merchant-place flag
        // stays true, which the saved setting shows.
        orderScreen.printOtherDeviceOrderState.value = false
        val orderResult = finished { orderScreen.finishWithResult(it) }
        // Both getBooleanExtra defaults are true, so a flag missing from the result would be saved
        // as on.
        @Suppress("UNCHECKED_CAST")
        add.setReceiptSettings(
            orderResult.getSerializableExtra("order_receipt_list") as ArrayList<OrderReceiptModel>,
            orderResult.getBooleanExtra("is_print_other_device_order", true),
            orderResult.getBooleanExtra("is_print_not_merchant_place_order", true)
        )

        // Kitchen receipt screen, editing the default rule: no preparation receipt, two remove-dish receipts,
        // a note and one product.
        add.toggleKitchenEnabled()
        val rule = add.kitchenReceipts[0].also { it.id = 0 }
        val kitchenScreen = ElreNorViewModel()
        kitchenScreen.loadReceipt(rule)
        // The preparation receipt gets 0 copies and the remove-dish receipt gets 2.
        kitchenScreen.setReceiptQuantities(0, 2)
        kitchenScreen.hasRemarkState.value = true
        kitchenScreen.remarkState.value = "No onions"
        // Turns off printing of all products and limits the scope to one spu id; the third
        // argument is passed as null.
        kitchenScreen.setPrintAllProducts(false, arrayListOf("spu-7"), null)
        // The kitchen screen returns the edited rule as a serializable ElreNorModel under the
        // result extra.
        add.updateElreNor(finished { kitchenScreen.finishWithReceipt(it) }.getSerializableExtra("result") as ElreNorModel)

        add.checkPrinterExists()
        waitFor { add.eventFlow.value?.event == "save_success" }

        val setting = runBlocking { printerRepository.findPrinterByKey("s2", "192.168.1.60") }!!.print_setting!!
        val order = setting.order_setting_list!!.single()
        // Only the two types given copies above are saved, in that order. Order receipt types left
        // at zero copies do not appear.
        assertEquals(listOf(ReceiptSetting("customer_dine_in", 2), ReceiptSetting("checkout", 1)), order.receipt_setting)
        assertEquals(false, order.isPrintOtherDeviceOrder)
        assertEquals(true, order.isPrintNotMerchantPlaceOrder)
        val kitchen = setting.kitchen_setting_list!!.single()
        assertEquals(listOf(ReceiptSetting("kitchen_delivery", 1), ReceiptSetting("kitchen_remove_dish", 2)), kitchen.receipt_setting)
        assertEquals("No onions", kitchen.note_content)
        assertEquals(true, kitchen.note_show_enable)
        assertEquals(false, kitchen.print_product_setting.is_print_all)
        assertEquals(listOf("spu-7"), kitchen.print_product_setting.spu_scope_values)
    }

    /**
     * Builds and sets up a plain Activity and lets a screen's view model finish it with a result.
     * It asserts RESULT_OK and returns the result Intent read from the shadow.
     */
    private fun finished(action: (Activity) -> Unit): android.content.Intent {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        action(activity)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent
    }

    /**
     * Polls the same way as in AddLanPrinterTest: up to 200 rounds of draining the main looper
     * with 25 ms sleeps, then an AssertionError.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
