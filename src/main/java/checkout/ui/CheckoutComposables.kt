/*
 * Holds one composable lambda that shows the fee checkout page together with the start-shift
 * dialog and sheet.
 */
package checkout.ui

import androidx.compose.runtime.Composable
import checkout.ui.page.FeeV2CheckoutPage
import app.shift.ui.StartShiftDialog
import app.shift.ui.StartShiftSheet

object CheckoutComposables {
    val checkoutLambda: @Composable () -> Unit = {
        FeeV2CheckoutPage()
        StartShiftDialog()
        StartShiftSheet()
    }
}
