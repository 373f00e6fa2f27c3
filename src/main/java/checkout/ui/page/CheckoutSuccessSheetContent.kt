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
 * Builds the grid menu shown in the checkout sheet and wires each menu entry to its action object.
 */
class CheckoutSuccessSheetContent(
    private val model: CheckoutViewModel,
    private val chargesLauncher: ManagedActivityResultLauncher<AdditionalCharges, AdditionalCharges>,
    private val outerScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val activity: Activity,
    private val splitOrderLauncher: ManagedActivityResultLauncher<String, SplitOrderResultModel>
) {
    @Composable
    fun content(state: ModalBottomSheetState, scope: CoroutineScope) {
        // Each action gets the scope and sheet state passed to content. Only the discount action
        // also gets the constructor's outerScope and sheetState.
        CheckoutGridMenuView(
            isSeatOrder = isSeatOrder(model.parentOrder),
            splitOrderType = model.splitOrderTypeState.value,
            onClickAdditionalCharge = LaunchChargesAndHideLambda(chargesLauncher, model, scope, state),
            onClickDiscount = DiscountCheckAction(model, outerScope, sheetState, scope, state),
            onClickPaymentSetting = ActivityPaymentAction(model, activity, scope, state),
            onClickSplitBills = SplitAaSelectAction(model, scope, state),
            onClickSeatSplitBills = SplitSeatSelectAction(model, scope, state),
            onClickOrderSplit = ParentOrderLaunchAction(model, splitOrderLauncher, scope, state),
            onClickReload = ReloadAction(model, scope, state),
            onClickInvite = null,
            onTipCheck = if (model.tipDialogShown.value) {
                ShowLoadingAndHideSheet(model, scope, state)
            } else null,
            onKioskModePrinting = HideSheetAction(scope, state),
            onRiskApprovalPrinting = LaunchHideSheetAction(scope, state)
        )
    }
}
