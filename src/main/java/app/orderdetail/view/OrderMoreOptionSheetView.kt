package app.orderdetail.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common.view.ActionButton
import app.common.view.BottomSheetDialog
import com.fensaren.phone_order.R

/**
 * A button appears only for a non-null callback, so passing null hides that option. Buttons always
 * render as print, urge, refund, not in parameter order.
 */
@Composable
fun OrderMoreOptionSheetView(onPrintClick: (() -> Unit)? = null,
                             onRefundClick: (() -> Unit)? =null,
                             onUrgeClick:  (() -> Unit)? = null,
                             cancelOnClick: () -> Unit) {
    // cancelOnClick is required, unlike the option callbacks, and goes to the sheet itself.
    BottomSheetDialog(cancelOnClick = cancelOnClick) {
        onPrintClick?.let {
            ActionButton(
                height = 50.dp,
                text = stringResource(id = R.string.order_dish_print),
                highlighted = false,
                onClick = it
            )
        }
        onUrgeClick?.let {
            ActionButton(
                height = 50.dp,
                text = stringResource(id = R.string.common_urge),
                highlighted = false,
                onClick = it
            )
        }
        onRefundClick?.let {
            ActionButton(
                height = 50.dp,
                text = stringResource(id = R.string.order_refund),
                highlighted = false,
                onClick = it
            )
        }
    }
}
