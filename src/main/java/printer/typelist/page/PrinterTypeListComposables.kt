/*
 * Holds a composable lambda whose whole content is a common app bar titled with the localized
 * printers string.
 */
package printer.typelist.page

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fensaren.phone_printer.R
import com.fensaren.talmero.ui.view.CommonAppBar

internal object PrinterTypeListComposables {

    val content: @Composable () -> Unit = {
        CommonAppBar(text = stringResource(R.string.printer_printers))
    }
}
