/*
 * Holds one shared composable that draws the common app bar, titled with the order-receipt string
 * resource.
 */
package app.receipt.singletons

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_printer.R

object OrderReceiptSingletons {
    val receiptTitleLambda: @Composable () -> Unit = @Composable {
        CommonAppBar(title = stringResource(R.string.printer_order_receipt))
    }
}
