/*
 * Builds the callback for picking a refund payment method: it launches hiding the bottom sheet and
 * passes the chosen channel and offline flag to setRefundPaymentMethod.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.data.shop.model.PhonePayChannelListModel
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun PaymentMethodSelectedLambda(
    scope: CoroutineScope,
    model: ParentOrderDetailViewModel,
    state: ModalBottomSheetState,
) = { paymentMethod: PhonePayChannelListModel, isOffline: Boolean ->
    with(scope) { launch { state.hide() } }
    with(model) { setRefundPaymentMethod(paymentMethod, isOffline) }
}
