/*
 * Supplies the add-printer screen content: the shared app bar with a localized title.
 */
package addprinter.page

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_printer.R

object AddPrinterComposables {
    val content: @Composable () -> Unit = {
        CommonAppBar(title = stringResource(R.string.printer_add_printer))
    }
}
