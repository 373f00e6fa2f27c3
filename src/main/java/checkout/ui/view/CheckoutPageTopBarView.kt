/*
 * Builds the checkout screen's top bar, with the title taken from checkout_title and up to two
 * trailing 24dp icons. The print icon calls printPrepaidReceipt on the view model itself. The more
 * icon and the back action are forwarded to callbacks supplied by the caller.
 */
package checkout.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import app.ext.clickableNoIndication
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

@Composable
fun CheckoutPageTopBarView(
    viewModel: CheckoutViewModel,
    moreOnClick: () -> Unit,
    back: () -> Unit
) {
    // The two icons sit 12dp apart, and the row keeps 16dp from the bar's end edge.
    CommonAppBar(
        title = stringResource(R.string.checkout_title),
        content = {
            if (viewModel.isEnabled()) {
                // Shown only while viewModel.isEnabled() returns true when this content composes;
                // otherwise the more icon stands alone.
                Image(
                    painter = painterResource(id = R.drawable.ic_checkout_print), // 列印
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoIndication { viewModel.printPrepaidReceipt() }
                )
            }
            Image(
                painter = painterResource(id = R.drawable.ic_checkout_more_operation),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoIndication { moreOnClick() }
            )
        },
        spacing = 12.dp,
        contentPadding = PaddingValues(end = 16.dp),
        elevation = 1.dp,
        onBack = back
    )
}
