/*
 * Shows the bottom bar with the amount due and cancel and checkout actions for an unpaid order not
 * paid online; otherwise it renders nothing. The cancel action gets the shared sheet state, and
 * checkout gets the activity.
 */
package app.order.parentdetail

import android.app.Activity
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.orderdetail.view.unpaidBottomBar
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
fun UnpaidPaymentSection(
    model: PhoneParentOrderDetailModel?,
    viewModel: ParentOrderDetailViewModel,
    scope: CoroutineScope,
    sheetType: MutableState<OrderSheetType>,
    sheetState: ModalBottomSheetState,
    activity: Activity?
) {
    // A null model fails the status check. A null payment or method counts as not online, so the
    // bar still shows.
    if (model?.status == "UNPAID" &&
        model.payment?.payment_method != "online"
    ) {
        // Missing offline payment data shows a total of 0.
        val payableAmount = model.payment?.offline_payment?.payable_amount ?: 0L

        unpaidBottomBar(
            total = payableAmount,
            onCancelOrderClick = CancelOrderClick(viewModel, model, scope, sheetType, sheetState),
            onCheckoutClick = CheckoutClick(viewModel, model, activity)
        )
    }
}
