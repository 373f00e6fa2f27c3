/*
 * Builds the checkout page's app bar with a localized title, a back handler and two 24dp icon
 * actions. The first icon appears only while viewModel.isReady is true, and a tap on it calls
 * submitCheckout on the view model. The second icon always appears and passes taps to moreOnClick.
 * Both icons use clickableNoIndication and have no content description.
 */
package com.fensaren.zenritra.checkout.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.CommonAppBar

@Composable
fun CheckoutPageTopBarView(viewModel: CheckoutViewModel, moreOnClick: () -> Unit, back: () -> Unit) {
    // The 12dp icon spacing, 16dp end padding and 1dp underline are only passed through to
    // CommonAppBar.
    CommonAppBar(
        title = stringResource(id = R.string.checkout_title),
        actions = {
            // The print action is only offered when the view model allows it
            if (viewModel.isReady)  {
                // Taps on this icon go straight to the view model, not to either caller callback.
                Image(
                    painter = painterResource(id = R.drawable.ic_checkout_print),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoIndication { viewModel.submitCheckout() }
                )
            }
            Image(
                painter = painterResource(id = R.drawable.ic_checkout_more_operation),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoIndication { moreOnClick.invoke() }
            )
        },
        horizontalSpacedBy = 12.dp,
        contentPadding = PaddingValues(end = 16.dp),
        underlineHeight = 1.dp,
        back = back
    )
}
