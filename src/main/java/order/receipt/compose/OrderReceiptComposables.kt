/*
 * Exposes the order receipt page as a parameterless composable lambda for callers.
 */
package order.receipt.compose

import androidx.compose.runtime.Composable
import com.fensaren.phone_printer.printer_receipt.order_receipt.ui.page.OrderReceiptPage

val orderReceiptLambda: @Composable () -> Unit = {
    OrderReceiptPage()
}
