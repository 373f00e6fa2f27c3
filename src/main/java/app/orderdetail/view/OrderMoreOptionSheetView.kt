/*
 * Shows a modal bottom sheet of order actions, where each action's button exists only if its
 * callback is passed. Buttons always appear in the order print, urge, refund, whatever order the
 * arguments are given in. The cancel callback is required and goes straight to the sheet layout.
 */
package app.orderdetail.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.phone_order.R

@Composable
fun OrderMoreOptionSheetView(onPrintClick: (() -> Unit)? = null,
                             onRefundClick: (() -> Unit)? =null,
                             onUrgeClick:  (() -> Unit)? = null,
                             cancelOnClick: () -> Unit) {
    CommonModalBottomSheetLayout(cancelOnClick = cancelOnClick) {
        // A null callback leaves its button out rather than showing a disabled one; the given
        // lambda becomes the button's click handler as is.
        onPrintClick?.let {
            CommonButton(
                height = 50.dp,
                text = stringResource(id = R.string.order_dish_print),
                highlighted = false,
                onClick = it
            )
        }
        // Urge sits between print and refund on screen even though it is the last optional
        // parameter.
        onUrgeClick?.let {
            CommonButton(
                height = 50.dp,
                text = stringResource(id = R.string.common_urge),
                highlighted = false,
                onClick = it
            )
        }
        onRefundClick?.let {
            CommonButton(
                height = 50.dp,
                text = stringResource(id = R.string.order_refund),
                highlighted = false,
                onClick = it
            )
        }
    }
}
