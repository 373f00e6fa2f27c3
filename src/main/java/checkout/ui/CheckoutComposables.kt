package checkout.ui

import androidx.compose.runtime.Composable
import checkout.ui.page.FeeV2CheckoutPage
import shift.view.StartShiftDialog
import shift.view.StartShiftSheet

object CheckoutComposables {
    /**
     * The shift-start dialog and sheet are composed alongside the checkout page.
     */
    val checkoutLambda: @Composable () -> Unit = {
        FeeV2CheckoutPage()
        StartShiftDialog()
        StartShiftSheet()
    }
}
