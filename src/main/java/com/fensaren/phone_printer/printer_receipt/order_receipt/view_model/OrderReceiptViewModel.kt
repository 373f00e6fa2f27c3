/*
 * Holds the editable print settings for the order receipt screen: a fixed set of nine paper types
 * with their quantities, plus two flags. applyReceiptParams loads incoming values into this state,
 * and finishWithResult returns the nonzero quantities and the flags to the caller. The result uses
 * the same extra names the activity reads, so it can be passed straight back in.
 */
package com.fensaren.phone_printer.printer_receipt.order_receipt.view_model

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.fensaren.talmero.printer.PaperType
import com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel

class OrderReceiptViewModel : ViewModel() {
    /**
     * Every paper type starts at quantity 0, so any type missing from the input stays unprinted.
     */
    val orderReceipts = mutableStateListOf(
        OrderReceiptModel(PaperType.customer_dine_in, 0),
        OrderReceiptModel(PaperType.customer_take_away, 0),
        OrderReceiptModel(PaperType.customer_delivery, 0),
        OrderReceiptModel(PaperType.customer_self_pick_up, 0),
        OrderReceiptModel(PaperType.customer_self_delivery, 0),
        OrderReceiptModel(PaperType.pre_checkout, 0),
        OrderReceiptModel(PaperType.checkout, 0),
        OrderReceiptModel(PaperType.report, 0),
        OrderReceiptModel(PaperType.temporary_table_code, 0),
    )

    val printOtherDeviceOrderState = mutableStateOf(true)
    val printNotMerchantPlaceOrderState = mutableStateOf(true)

    fun applyReceiptParams(
        paramsOrderReceiptList: ArrayList<OrderReceiptModel>,
        isPrintOtherDeviceOrder: Boolean,
        isPrintNotMerchantPlaceOrder: Boolean,
    ) {
        printOtherDeviceOrderState.value = isPrintOtherDeviceOrder
        printNotMerchantPlaceOrderState.value = isPrintNotMerchantPlaceOrder
        paramsOrderReceiptList.forEach { inputOrderReceipt ->
            val selectedReceipt =
                orderReceipts.first { it.pagerType == inputOrderReceipt.pagerType }
            selectedReceipt.quantity = inputOrderReceipt.quantity
        }
    }

    fun finishWithResult(activity: Activity) {
        activity.setResult(Activity.RESULT_OK, Intent().apply {
            // Example: dine-in 2, checkout 1 and the rest 0 gives a two-item list; copying it into
            // an ArrayList gives the same type the activity's orderReceiptList field declares.
            this.putExtra("order_receipt_list", ArrayList(orderReceipts.filter { it.quantity > 0 }))
            this.putExtra("is_print_other_device_order", printOtherDeviceOrderState.value)
            this.putExtra("is_print_not_merchant_place_order", printNotMerchantPlaceOrderState.value)
        })
        activity.finish()
    }
}
