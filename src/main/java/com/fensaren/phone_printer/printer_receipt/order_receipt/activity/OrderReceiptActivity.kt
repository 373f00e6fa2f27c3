/*
 * Screen that takes an order receipt list and two print flags as route extras, passes them to its
 * view model, then shows a shared composable as its content.
 */
package com.fensaren.phone_printer.printer_receipt.order_receipt.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel
import com.fensaren.phone_printer.printer_receipt.order_receipt.ui.page.OrderReceiptPage
import com.fensaren.phone_printer.printer_receipt.order_receipt.view_model.OrderReceiptViewModel
import com.therouter.router.Autowired

class OrderReceiptActivity(
    @Autowired(name = "order_receipt_list")
    @JvmField
    var orderReceiptList: ArrayList<OrderReceiptModel> = ArrayList(),

    @Autowired(name = "is_print_other_device_order")
    @JvmField
    var isPrintOtherDeviceOrder: Boolean = true,

    @Autowired(name = "is_print_not_merchant_place_order")
    @JvmField
    var isPrintNotMerchantPlaceOrder: Boolean = true,
) : Hilt_OrderReceiptActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resolved through viewModels(), so the view model belongs to this activity and outlives
        // configuration changes.
        val viewModel: OrderReceiptViewModel by viewModels()

        // Runs on every onCreate and copies the current field values over the view model's state.
        viewModel.applyReceiptParams(
            orderReceiptList,
            isPrintOtherDeviceOrder,
            isPrintNotMerchantPlaceOrder
        )

        setContent {
            OrderReceiptPage()
        }
    }
}
