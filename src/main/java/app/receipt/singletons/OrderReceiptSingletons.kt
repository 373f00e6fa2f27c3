package app.receipt.singletons

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.common.view.AppText
import com.fensaren.phone_printer.R

object OrderReceiptSingletons {
    /**
     * Kept in one object so every caller gets the same lambda.
     */
    val receiptTitleLambda: @Composable () -> Unit = @Composable {
        AppText(text = stringResource(R.string.printer_order_receipt))
    }
}
