/*
 * Builds the grid menu for the checkout bottom sheet. Each menu entry becomes a callback object
 * bound to the view model, the scope and sheet state passed to content, and the launchers the
 * class holds. Seat mode and split type are read from the model each time content composes. The
 * tips entry is always passed as null.
 */
package checkout.ui.page

import android.app.Activity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import checkout.ui.view.CheckoutGridMenuView
import com.fensaren.data.order.model.detail.isSeatOrder
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.zenritra.split_order.model.SplitOrderResultModel
import com.fensaren.zenritra.temporary_price.model.AdditionalCharges
import kotlinx.coroutines.CoroutineScope

/**
 * Holds a second scope and sheet state besides those given to content, and only the discount
 * action receives both pairs.
 */
class CheckoutSuccessSheetContent(
    private val model: CheckoutViewModel,
    private val chargesLauncher: ManagedActivityResultLauncher<AdditionalCharges, AdditionalCharges?>,
    private val outerScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val activity: Activity,
    private val splitOrderLauncher: ManagedActivityResultLauncher<String, SplitOrderResultModel?>
) {
    @Composable
    fun content(state: ModalBottomSheetState, scope: CoroutineScope) {
        CheckoutGridMenuView(
            isSeatMode = model.orderDetail.isSeatOrder(),
            splitOrderType = model.splitOrderTypeState.value,
            onTempCharge = LaunchChargesAndHideLambda(chargesLauncher, model, scope, state),
            onDiscount = DiscountCheckAction(model, outerScope, scope, sheetState, state),
            onSpecialDiscount = ActivityPaymentAction(model, activity, scope, state),
            onAaSplit = SplitAaSelectAction(model, scope, state),
            onSeatSplit = SplitSeatSelectAction(model, scope, state),
            onCheckoutSplit = ParentOrderLaunchAction(model, splitOrderLauncher, scope, state),
            onRoundDown = ReloadAction(model, scope, state),
            onTips = null,
            onOpenCashDrawer = if (model.tipDialogShown.value) {
                // The cash-drawer entry exists only while the model's tipDialogShown flag is true;
                // otherwise the grid gets null for it.
                ShowLoadingAndHideSheet(model, scope, state)
            } else null,
            onSetting = HideSheetAction(scope, state),
            onClose = LaunchHideSheetAction(scope, state)
        )
    }
}
