/*
 * Holds the kitchen receipt screen's app bar and body as composable lambdas stored in vals, so the
 * page passes the same lambda instances to Scaffold on every composition. The body is a scrolling
 * column that shows the delivery receipt section followed by the preparation section.
 */
package elrenor.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view.DeliveryReceipt
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view.PreparationReceipt

internal object ElreNorComposableSingletons {
    val topBar: @Composable () -> Unit = {
        ElreNorTitle()
    }
    
    val content: @Composable (PaddingValues) -> Unit = { padding ->
        ElreNorContent(padding)
    }
    
    @Composable
    private fun ElreNorTitle() {
        CommonAppBar(
            title = stringResource(com.fensaren.phone_printer.R.string.printer_kitchen_receipt),
        )
    }
    
    @Composable
    private fun ElreNorContent(padding: PaddingValues) {
        // padding comes after verticalScroll, so the Scaffold insets pad the scrolled content
        // instead of shrinking the scroll viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The sections are top-aligned and start-aligned, with delivery always placed above
            // preparation.
            DeliveryReceipt()
            
            PreparationReceipt()
            
        }
    }
}
