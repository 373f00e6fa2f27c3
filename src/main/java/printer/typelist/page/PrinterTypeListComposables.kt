package printer.typelist.page

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fensaren.phone_printer.R
import app.common.view.AppText

internal object PrinterTypeListComposables {

    /**
     * The label comes from string resources, so it follows the device locale.
     */
    val content: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.printer_printers))
    }
}
