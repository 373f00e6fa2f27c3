/*
 * Builds the contents of a print-options sheet with two fixed 50dp rows, one for the order receipt
 * and one for the preparation receipt. A third auto-print row appears only when its callback is
 * supplied. Each row forwards a tap to its matching callback, and every row is drawn with selected
 * set to false.
 */
package app.order.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonOptionSheetContentView
import com.fensaren.talmero.ui.view.CommonOptionSheetItemView
import com.fensaren.talmero.R

@Composable
fun OrderPrintOptionSheetView(
    cancelOnClick: () -> Unit,
    orderReceiptOnClick: () -> Unit,
    preparationReceiptOnClick: () -> Unit,
    autoPrintReceiptOnClick: (() -> Unit)? = null,
) {
    // cancelOnClick is passed to the shared sheet container, and the item rows below become that
    // container's content.
    CommonOptionSheetContentView(cancelOnClick) {
        CommonOptionSheetItemView(
            50.dp,
            stringResource(R.string.print_order_receipt),
            selected = false,
            onClick = orderReceiptOnClick,
        )
        CommonOptionSheetItemView(
            50.dp,
            stringResource(R.string.print_preparation_receipt),
            selected = false,
            onClick = preparationReceiptOnClick,
        )
        // Passing null leaves the auto-print row out altogether, so callers opt in by supplying a
        // callback, which the row then uses as its click handler.
        autoPrintReceiptOnClick?.let {
            CommonOptionSheetItemView(
                50.dp,
                stringResource(R.string.auto_print_receipt_checkout),
                selected = false,
                onClick = it,
            )
        }
    }
}
