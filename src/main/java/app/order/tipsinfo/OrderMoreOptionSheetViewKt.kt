/*
 * Builds the order "more options" bottom sheet, where each action appears only when its callback
 * is supplied. The public composable hands the cancel callback to the shared sheet container,
 * CommonOptionSheetContentView. The private helper then emits one 50dp row per non-null callback, always
 * in the same order: print, urge, sale reversal, sale receipt, refund.
 */
package app.order.tipsinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonOptionSheetContentView
import com.fensaren.talmero.ui.view.CommonOptionSheetItemView
import com.fensaren.phone_order.R

/**
 * 订单更多选项底部菜单
 */
@Composable
fun OrderMoreOptionSheetView(
    onPrint: (() -> Unit)? = null,
    onUrge: (() -> Unit)? = null,
    onSaleReversal: (() -> Unit)? = null,
    onSaleReceipt: (() -> Unit)? = null,
    onRefund: (() -> Unit)? = null,
    cancelOnClick: () -> Unit,
) {
    // Only cancelOnClick goes to the container; the action rows are supplied through the trailing
    // content lambda.
    CommonOptionSheetContentView(
        cancelOnClick = cancelOnClick
    ) {
        orderMoreOptionSheetContent(
            onPrint = onPrint,
            onUrge = onUrge,
            onSaleReversal = onSaleReversal,
            onSaleReceipt = onSaleReceipt,
            onRefund = onRefund,
        )
    }
}

/**
 * A null callback skips its row entirely, so callers choose the menu's contents by which lambdas
 * they pass; if all are null, the sheet holds no action rows.
 */
@Composable
private fun orderMoreOptionSheetContent(
    onPrint: (() -> Unit)?,
    onUrge: (() -> Unit)?,
    onSaleReversal: (() -> Unit)?,
    onSaleReceipt: (() -> Unit)?,
    onRefund: (() -> Unit)?,
) {
    // One shared height keeps every row the same size whichever subset is shown.
    val itemHeight = 50.dp

    // Inside let, the non-null callback is passed as it and becomes the row's onClick; the same
    // pattern repeats for each action below.
    onPrint?.let {
        CommonOptionSheetItemView(
            itemHeight,
            title = stringResource(R.string.order_dish_print),
            selected = false,
            onClick = it
        )
    }

    onUrge?.let {
        CommonOptionSheetItemView(
            itemHeight,
            title = stringResource(R.string.common_urge),
            selected = false,
            onClick = it
        )
    }

    onSaleReversal?.let {
        CommonOptionSheetItemView(
            itemHeight,
            title = stringResource(R.string.order_sale_reversal),
            selected = false,
            onClick = it
        )
    }

    onSaleReceipt?.let {
        CommonOptionSheetItemView(
            itemHeight,
            title = stringResource(R.string.order_sale_receipt),
            selected = false,
            onClick = it
        )
    }

    onRefund?.let {
        CommonOptionSheetItemView(
            itemHeight,
            title = stringResource(R.string.order_refund),
            selected = false,
            onClick = it
        )
    }
}
