/*
 * Renders the detail screen of a parent order with Compose, choosing a loading, content or empty
 * view from the view model's page state. The page, the sheet content and the scaffold all read and
 * write one ParentOrderDetailViewModel obtained through viewModel(), so they share the same order
 * data and dialog flags. One modal bottom sheet serves every action: a caller first sets the
 * shared sheetType state and then shows the sheet, and sheetContent picks the panel from that
 * type. The order body is built as lazy list items from the order model, and click handlers check
 * status, payment method and user permissions before calling navigators or the view model.
 */
package app.sheet

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.checkout2.CheckoutNavigator
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.crm.model.getLocationDetail
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.Fare
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.data.order.model.detail.getDiscountTotal
import com.fensaren.data.order.model.detail.getPaymentInfo
import com.fensaren.data.order.model.detail.isBrabeRix
import com.fensaren.data.order.model.detail.isSeatOrder
import com.fensaren.data.order.model.detail_v2.OrderDetailTipsItemModel
import com.fensaren.data.order.model.detail_v2.ThirdPartyPaymentInfoList
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.order.model.ext.isFeeV2
import com.fensaren.data.order.model.ext.isThirdPartyPayment
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.view.OrderPrintOptionSheetView
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.talmero.order.view.ReasonConfirmSheet
import com.fensaren.talmero.order.view.OrderReceiptOptionSheetView
import com.fensaren.talmero.order.view.SelectPaymentMethodSheet
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonLoadingTipsView
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.talmero.ui.view.OpenPriceModifyView
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.phone_order.R
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import app.order.tipsinfo.GhlUnSplitOrderPaymentInfoView
import app.orderdetail.view.UnpaidBottomBar
import app.order.tipsinfo.OrderDetailConsigneeInfoView
import app.orderdetail.view.OrderDetailDishesList
import app.orderdetail.view.NormalOrderDetailHeader
import app.order.tipsinfo.OrderDetailMoreInfo
import app.order.tipsinfo.OrderDetailPaymentInfo
import app.order.tipsinfo.OrderDetailPriceInfo
import app.order.tipsinfo.OrderMoreOptionSheetView
import app.order.tipsinfo.ParentOrderDetailTipsInfoView
import app.order.tipsinfo.PaxUnSupportSplitOrderRefundDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.PhoneOrderNavigator
import order.label.originLabel
import order.refund.refundReasonText
import app.order.format.getOrderStatusText
import app.payment.PaymentChannels
import printer.navigation.PrinterNavigator
import app.route.MainRouteProvider
import app.common.util.ResourceStrings
import schedule.ui.ChangeScheduleWarningDialog
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import settlement.view.AddTipsBottomSheet
import app.ext.clickableNoIndication
import util.bool.orFalse
import app.webview.nav.WebViewNavigator

/**
 * Entry composable for the page. fromExternal decides what back does, and value decides whether
 * the short "order paid" toast is shown when the page first composes.
 */
@Composable
fun ParentOrderDetailPage(
    fromExternal: Boolean,
    value: Boolean
) {
    // The cast throws ClassCastException unless the page is hosted directly in an Activity
    // context, so it must not be composed under a wrapped context.
    val activity = LocalContext.current as Activity
    val model: ParentOrderDetailViewModel = viewModel()

    // Reading the state's value here subscribes this composable, so a change in page state
    // recomposes the whole branch below.
    val loadState = model.pageLoadState.value

    // Separate from the page state: this tracks a running user action and only controls the dimmed
    // overlay further down.
    val operateState = model.actionLoadState.value

    // When the page was opened from outside, back goes through MainRouteProvider instead of
    // finishing the activity.
    val onBack: () -> Unit = {
        if (fromExternal) MainRouteProvider.getMainRoute() else activity.finish()
    }

    // Routes the system back gesture to the same handler as the app bar, so both leave the page
    // the same way.
    BackHandler(onBack = onBack)

    // Any state other than Loading or Completed, such as a failed load, falls through to the empty
    // view.
    when (loadState) {
        LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxSize())

        // The completed content fetches its own view model instance, and only the back handler is
        // passed down.
        LoadState.Completed -> ParentOrderCompletedContent(onBack)

        else -> {
            CommonEmpty(modifier = Modifier.fillMaxSize().padding(top = 64.dp))
        }
    }

    // Composed after the main content so it is drawn above it; the 0.6 alpha black background dims
    // the page while an action runs.
    if (operateState == LoadState.Loading) {
        CommonLoading(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)))
    }

    // The print progress view stays up for as long as the view model keeps this text non-blank.
    // Clearing the text to empty or whitespace removes it.
    if (model.printSpuIdsText.value.isNotBlank()) {
        CommonLoadingTipsView(model.printSpuIdsText.value)
    }

    // Composed last so the toast sits above the overlays.
    OrderPaidToast(value)

}

/**
 * Hosts the shared bottom sheet around the scaffold and declares every page-level dialog. Each
 * dialog is driven by a flag on the view model and clears that flag from its own buttons.
 */
@Composable
fun ParentOrderCompletedContent(onBack: () -> Unit) {
    // viewModel() with the same owner and type returns the instance already created by
    // ParentOrderDetailPage, so both composables see the same state.
    val model: ParentOrderDetailViewModel = viewModel()

    val activity = LocalContext.current as Activity

    // The single sheet's panel selector. It starts at Refund and is overwritten by each handler
    // just before the sheet is shown.
    val sheetType = remember { mutableStateOf(OrderSheetType.Refund) }

    val orderModel = model.orderDetail.value

    // Printing is offered only when an order is loaded, it is neither CANCELLED nor REFUNDED, and
    // the view model reports a printer as enabled.
    val showPrint = orderModel != null && orderModel.status != "CANCELLED" && orderModel.status != "REFUNDED" && model.printerEnabled

    // is_urge must be exactly false. A null flag or a null is_urge makes the comparison fail and
    // hides the urge action.
    val showCancel = orderModel != null && orderModel.flag?.is_urge == false && orderModel.status != "CANCELLED" && orderModel.status != "REFUNDED"

    // Resolved once here and passed down to the times row at the bottom of the list.
    val salesName = orderModel?.employee?.name

    // The layout hands the same sheet state and scope to both lambdas, so panels and list items
    // can show or hide the one shared sheet.
    CommonModalBottomSheetLayout(
        sheetContent = { dishOperateState, dishOperateScope ->
            sheetContent(model, activity, orderModel, showPrint, showCancel, sheetType, dishOperateState, dishOperateScope)
        }
    ) { dishOperateState, dishOperateScope ->
        scaffoldContent(model, orderModel, onBack, showPrint, sheetType, activity, salesName, dishOperateState, dishOperateScope)
    }

    // The empty onDismissRequest here and in the dialogs below means only the buttons clear the
    // visibility flag.
    CommonDialog(
        visible = model.unconfirmedDialogVisible,
        message = stringResource(R.string.order_checkout_unconfirm_tips),
        confirmText = stringResource(R.string.common_got_it),
        arrangement = ButtonArrangement.Single,
        confirmClick = { model.unconfirmedDialogVisible = false },
        onDismissRequest = {}
    )

    // Despite its name, urgeEnabled drives the insufficient-permission dialog; the cancel and
    // checkout handlers set it when a permission is missing.
    CommonDialog(
        visible = model.urgeEnabled,
        message = stringResource(R.string.permission_insufficient),
        confirmClick = { model.urgeEnabled = false },
        cancelClick = { model.urgeEnabled = false },
        onDismissRequest = {}
    )

    // Confirming hides this dialog and then starts the view model's third-party payment flow
    // through onRefundConfirm.
    CommonDialog(
        visible = model.refundDialogVisible.value,
        message = stringResource(R.string.order_refund_confirm),
        confirmText = stringResource(R.string.common_confirm),
        cancelText = stringResource(R.string.common_cancel),
        confirmClick = { onRefundConfirm(model, activity) },
        cancelClick = { onRefundCancel(model) },
        onDismissRequest = {}
    )

    // Confirming hides this dialog and then calls the view model's startRefund through
    // onReversalConfirm.
    CommonDialog(
        visible = model.reversalDialogVisible.value,
        message = stringResource(R.string.order_reversal_confirm),
        confirmText = stringResource(R.string.common_confirm),
        cancelText = stringResource(R.string.common_cancel),
        confirmClick = { onReversalConfirm(model, activity) },
        cancelClick = { onReversalCancel(model) },
        onDismissRequest = {}
    )

    // isPrinting is used as the printer-not-connected flag. Both dismissing and confirming clear
    // it, and confirming also opens the printer type list.
    if (model.isPrinting.value) {
        CommonStateTipsDialog(
            dialogType = StateTipsDialogType.Warning,
            title = stringResource(R.string.print_failed_title),
            content = stringResource(R.string.printer_not_connected),
            confirmText = stringResource(R.string.to_connect),
            onDismissRequest = { model.isPrinting.value = false },
            onConfirm = {
                model.isPrinting.value = false
                PrinterNavigator.openPrinterTypeList()
            }
        )
    }

    // The toast clears its own flag when it is dismissed, so setting the flag again shows it
    // again.
    if (model.isPrintingOrder.value) {
        CommonToast(
            text = stringResource(R.string.printing),
            onDismissRequest = { model.isPrintingOrder.value = false }
        )
    }

    // The dialog's dismiss callback resets the flag, so it can be raised again later.
    if (model.splitCheckoutRefund.value) {
        PaxUnSupportSplitOrderRefundDialog(true) { model.splitCheckoutRefund.value = false }
    }
}

/**
 * Chooses the bottom sheet panel from sheetType. Each panel's callbacks either hide the sheet or
 * switch sheetType and show it again, which is how multi-step flows such as Refund then
 * RefundMethod move forward and back.
 */
@Composable
internal fun sheetContent(
    model: ParentOrderDetailViewModel,
    activity: Activity,
    orderModel: PhoneParentOrderDetailModel?,
    showPrint: Boolean,
    showCancel: Boolean,
    sheetType: MutableState<OrderSheetType>,
    dishOperateState: ModalBottomSheetState,
    dishOperateScope: CoroutineScope
) {
    // The branches cover each OrderSheetType used on this page, so adding a type requires a new
    // branch here.
    when (sheetType.value) {
        // The reason text is limited to 100 characters. Confirming hides the sheet and cancels the
        // order with the chosen reason type and message; the second argument is ignored.
        OrderSheetType.CancelOrder -> ReasonConfirmSheet(
            sheetType = OrderSheetType.CancelOrder,
            title = stringResource(R.string.print_cancel_order),
            maxLength = 100,
            cancel = { dishOperateScope.launch { dishOperateState.hide() } },
            confirm = { selectedReasonType, _, selectedReasonMessage ->
                dishOperateScope.launch { dishOperateState.hide() }
                model.cancelOrder(selectedReasonType, selectedReasonMessage)
            }
        )
        // First step of a refund. The sheet starts from the reason already stored on the view
        // model, so stepping back from RefundMethod keeps the user's earlier input.
        OrderSheetType.Refund -> {
            // Confirming saves the reason, switches to RefundMethod and calls show() again, so the
            // sheet stays open and its content changes to the next step.
            ReasonConfirmSheet(
                sheetType = OrderSheetType.Refund,
                title = stringResource(R.string.order_refund_confirm),
                subtitle = stringResource(R.string.order_refund_note),
                initialReason = model.selectedReason.value,
                initialInput = model.otherReason.value,
                confirmText = stringResource(R.string.ghl_pay_next_step),
                cancel = { dishOperateScope.launch { dishOperateState.hide() } },
                confirm = { selectedReasonType, otherReason, _ ->
                    model.setRefundReason(selectedReasonType, otherReason)
                    sheetType.value = OrderSheetType.RefundMethod
                    dishOperateScope.launch { dishOperateState.show() }
                }
            )
        }
        // Second step of a refund. Its cancel button is "previous step", which switches back to
        // Refund instead of closing the sheet.
        OrderSheetType.RefundMethod -> {
            // Read again from the model instead of using orderModel, so the newest loaded detail
            // decides whether the refund tips appear.
            val orderDetail = model.orderDetail.value
            // The refund tips show only for a third-party payment whose payment is settled; a null
            // payment or a null is_settled counts as not settled. The printer-return toggle writes
            // the inverse of the stored preference, with null read as false.
            SelectPaymentMethodSheet(
                title = stringResource(R.string.ghl_pay_select_refund_method),
                paymentMethodList = model.payChannels,
                showPrinterReturn = model.inventoryLinkActivated,
                printerReturn = model.inventoryRefundState.value ?: false,
                showRefundTips = orderDetail.isThirdPartyPayment() && orderDetail?.getPayment()?.is_settled.orFalse(),
                cancelText = stringResource(R.string.ghl_pay_previous_step),
                onPrinterReturnChange = {
                    model.saveRefundInventoryPreference(!model.inventoryRefundState.value.orFalse())
                },
                cancel = {
                    sheetType.value = OrderSheetType.Refund
                    dishOperateScope.launch { dishOperateState.show() }
                },
                confirm = { paymentMethod, checked ->
                    dishOperateScope.launch { dishOperateState.hide() }
                    model.selectRefundPaymentMethod(paymentMethod, checked)
                }
            )
        }
        // Same sheet as RefundMethod, but it is opened without a reason step, so cancel simply
        // hides it and confirm hands the chosen method to the reversal flow.
        OrderSheetType.SaleReversal -> {
            val orderDetail = model.orderDetail.value
            SelectPaymentMethodSheet(
                title = stringResource(R.string.pay_select_sale_reversal_method),
                paymentMethodList = model.payChannels,
                showPrinterReturn = model.inventoryLinkActivated,
                printerReturn = model.inventoryRefundState.value ?: false,
                showRefundTips = orderDetail.isThirdPartyPayment() && orderDetail?.getPayment()?.is_settled.orFalse(),
                onPrinterReturnChange = {
                    model.saveRefundInventoryPreference(!model.inventoryRefundState.value.orFalse())
                },
                cancel = {
                    dishOperateScope.launch { dishOperateState.hide() }
                },
                confirm = { paymentMethod, checked ->
                    dishOperateScope.launch { dishOperateState.hide() }
                    model.selectReversalPaymentMethod(paymentMethod, checked)
                }
            )
        }
        // Edits the open price of the dish stored by onUnpaidDishSelected, then hides the sheet
        // after sending the update.
        OrderSheetType.OpenPriceModify -> {
            OpenPriceModifyView(
                maxHeight = System.currentTimeMillis(),
                dishItem = model.selectedDish.value,
                onConfirm = { dishId, openPrice, weight ->
                    model.updateDishPrice(dishId, openPrice, weight)
                    dishOperateScope.launch { dishOperateState.hide() }
                }
            )
        }
        // The print options take positional callbacks: close, refund confirmation, kitchen print
        // of the sub-order dishes and, only for a PAID order, a refund through refundWithBraberix.
        // Passing null leaves that last option out.
        OrderSheetType.PrintOrder -> OrderPrintOptionSheetView(
            { dishOperateScope.launch { dishOperateState.hide() } },
            {
                // Each option asks the view model or a navigator for its work first and then hides
                // the sheet.
                model.showRefundConfirm()
                dishOperateScope.launch { dishOperateState.hide() }
            },
            {
                // The activity and the sub-order dishes from the view model are passed to the
                // printer flow, which opens its own selection screen.
                PrinterNavigator.openKitchenSelectDishPrint(activity, model.getSubOrderDishes())
                dishOperateScope.launch { dishOperateState.hide() }
            },
            if (orderModel?.status == "PAID") {
                {
                    // Reached only when the order status was PAID at composition time, because the
                    // lambda is built inside that check.
                    model.refundWithBraberix()
                    dishOperateScope.launch { dishOperateState.hide() }
                }
            } else null
        )
        // Edits the tip record stored in model.tipsItem, which the tips row in the list sets just
        // before opening this panel.
        OrderSheetType.EditTips -> {
            // Falls back in order: the tip's own payment method, then the first third-party
            // channel, then an empty string. For example, with no tip details and channels ["x",
            // "y"], the initial type is "x".
            val paymentMethod = model.tipsItem?.tips_details?.payment_method
                ?: (model.tipsItem?.third_party_payment_list?.firstOrNull() ?: "")
            // Missing amounts start at 0. The channel stays null when there is no third-party
            // list, unlike the initial type, which falls back to empty.
            AddTipsBottomSheet(
                sheetState = dishOperateState,
                initTipsType = paymentMethod,
                channel = model.tipsItem?.third_party_payment_list?.firstOrNull(),
                amount = model.tipsItem?.tips_details?.amount ?: 0L,
                billAmount = model.tipsItem?.checkout_amount ?: 0L,
                cancel = { dishOperateScope.launch { dishOperateState.hide() } },
                confirm = { method, amount ->
                    val tipsItem = model.tipsItem
                    if (tipsItem != null) {
                        // Skipped when tipsItem became null in the meantime, so a stale confirm
                        // cannot change tips with no target.
                        model.changeTips(activity, method, tipsItem, amount)
                        // Cleared after use so the next EditTips opening needs a fresh selection
                        // from the tips row.
                        model.tipsItem = null
                    }
                    dishOperateScope.launch { dishOperateState.hide() }
                }
            )
        }
        // Lists receipts from the view model's dish cache. Choosing one opens its value as a web
        // page.
        OrderSheetType.Receipt -> {
            // The cache is reloaded by the MoreAction receipt option through reloadSubOrderMap
            // just before this panel is shown.
            OrderReceiptOptionSheetView(
                model.dishesCache,
                { dishOperateScope.launch { dishOperateState.hide() } },
                { key, value ->
                    WebViewNavigator.openWebView(
                        url = value,
                        isShowTopBar = true,
                        title = key.substringAfter(":")
                    )
                    // The page title is the part of the key after the first colon: "Receipt:Table
                    // 5" gives "Table 5", and a key with no colon is used whole.
                    dishOperateScope.launch { dishOperateState.hide() }
                }
            )
        }
        // Each action is passed as null when it does not apply, which leaves it out of the menu;
        // only cancelOnClick is always given.
        OrderSheetType.MoreAction -> OrderMoreOptionSheetView(
            onPrint = if (showPrint) {
                {
                    sheetType.value = OrderSheetType.PrintOrder
                    dishOperateScope.launch { dishOperateState.show() }
                }
            } else null,
            onRefund = if (orderModel?.status == "PAID") {
                {
                    // The view model chooses the next panel and reports it through the callback; a
                    // null type closes the sheet instead.
                    model.requestRefund { type -> openSheetOrHide(dishOperateScope, dishOperateState, sheetType, type) }
                }
            } else null,
            onSaleReversal = if (orderModel != null && orderModel.status == "PAID" && orderModel.payment?.getPaymentInfo().isBrabeRix()) {
                {
                    // Offered only for a PAID order whose payment info passes isBrabeRix, and the
                    // view model again picks the panel to open.
                    model.requestSaleReversal { type -> openSheetOrHide(dishOperateScope, dishOperateState, sheetType, type) }
                }
            } else null,
            onSaleReceipt = if (orderModel?.payment?.getPaymentInfo().isBrabeRix()) {
                {
                    // The receipt map is reloaded before switching panels, so the receipt sheet
                    // does not list data from an earlier load.
                    model.reloadSubOrderMap()
                    sheetType.value = OrderSheetType.Receipt
                    dishOperateScope.launch { dishOperateState.show() }
                }
            } else null,
            onUrge = if (showCancel) {
                {
                    // Uses the same showCancel condition that the page computed, so urging needs
                    // is_urge to be explicitly false.
                    model.urgeOrder()
                    dishOperateScope.launch { dishOperateState.hide() }
                }
            } else null,
            cancelOnClick = { dishOperateScope.launch { dishOperateState.hide() } }
        )
    }
}

/**
 * Shows a centered "order paid" badge that fades out by itself. value is read only on the first
 * composition because it is captured by remember.
 */
@Composable
fun OrderPaidToast(
    value: Boolean
) {
    // Later changes to value do not reset this state, so the toast appears at most once for each
    // time this composable enters composition.
    val visibleState = remember { mutableStateOf(value) }

    // Fades in from 10% opacity. Once toastContent sets the state to false, the fade out plays and
    // the content is removed.
    AnimatedVisibility(
        visible = visibleState.value,
        enter = fadeIn(initialAlpha = 0.1f),
        exit = fadeOut()
    ) {
        toastContent(visibleState)
    }

}

/**
 * Builds the scaffold with the status title, the conditional "more" action and the unpaid bottom
 * bar, plus two dialogs that lead into the cancel and refund sheets.
 */
@Composable
private fun scaffoldContent(
    model: ParentOrderDetailViewModel,
    orderModel: PhoneParentOrderDetailModel?,
    onBack: () -> Unit,
    showPrint: Boolean,
    sheetType: MutableState<OrderSheetType>,
    activity: Activity,
    salesName: String?,
    dishOperateState: ModalBottomSheetState,
    dishOperateScope: CoroutineScope
) {
    // The title comes from the order status, and a null order passes null to getOrderStatusText.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CommonAppBar(
                title = getOrderStatusText(orderModel?.status),
                iconRes = 0,
                content = {
                    if (showPrint || orderModel?.status == "PAID" || orderModel?.payment?.getPaymentInfo().isBrabeRix()) {
                        // The "more" entry appears when printing is offered, the order is PAID, or
                        // its payment passes isBrabeRix. Tapping it switches the sheet to
                        // MoreAction before showing it.
                        Text(
                            text = stringResource(R.string.common_more),
                            modifier = Modifier.clickableNoIndication(onClick = {
                                sheetType.value = OrderSheetType.MoreAction
                                dishOperateScope.launch { dishOperateState.show() }
                            }),
                            style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant)
                        )
                    }
                },
                elevation = 1.dp,
                onBack = onBack
            )
        },
        bottomBar = {
            if (orderModel != null && orderModel.status == "UNPAID" && orderModel.payment?.payment_method != "online") {
                // Shown only for an UNPAID order whose payment method is not "online"; a missing
                // payable amount shows as 0.
                UnpaidBottomBar(
                    orderModel.payment?.offline_payment?.payable_amount ?: 0L,
                    { onCancelOrderClick(model, orderModel, dishOperateScope, sheetType, dishOperateState) },
                    { onCheckoutClick(model, orderModel, activity) }
                )
            }
        },
        backgroundColor = AppColors.colorLightGray
    ) { padding ->
        completedContent(orderModel, model, dishOperateScope, dishOperateState, salesName, sheetType, padding)
    }

    // Raised by onCancelOrderClick for split-checkout orders. Confirming replaces the warning with
    // the cancel-order sheet, which closes the order with a reason.
    if (model.refundInProgress.value) {
        CommonStateTipsDialog(
            dialogType = StateTipsDialogType.Warning,
            title = stringResource(R.string.order_can_not_cancel),
            content = stringResource(R.string.order_has_been_split_checkout),
            subtitle = stringResource(R.string.order_cancel_and_mark_paid),
            cancelText = stringResource(R.string.common_no),
            confirmText = stringResource(R.string.order_close_order),
            onDismissRequest = { model.refundInProgress.value = false },
            onConfirm = {
                model.refundInProgress.value = false
                sheetType.value = OrderSheetType.CancelOrder
                dishOperateScope.launch { dishOperateState.show() }
            }
        )
    }

    // Confirming requests a refund the same way as the more-actions menu, then clears
    // reversalEnabled; declining only clears the flag.
    ChangeScheduleWarningDialog(
        model.reversalEnabled,
        {
            model.requestRefund { type -> openSheetOrHide(dishOperateScope, dishOperateState, sheetType, type) }
            model.reversalEnabled = false
        },
        { model.reversalEnabled = false }
    )
}

/**
 * Shows the empty view when there is no order, otherwise a spaced lazy list whose items come from
 * buildCompletedList.
 */
@Composable
private fun completedContent(
    orderModel: PhoneParentOrderDetailModel?,
    model: ParentOrderDetailViewModel,
    scope: CoroutineScope,
    dishOperateState: ModalBottomSheetState,
    salesName: String?,
    sheetType: MutableState<OrderSheetType>,
    paddingValues: PaddingValues
) {
    // The early return keeps the list builder from receiving a null order, which its non-null
    // parameter needs.
    if (orderModel == null) {
        CommonEmpty(modifier = Modifier.fillMaxSize().padding(paddingValues))
        return
    }

    // The scaffold padding is applied as content padding so the first and last items clear the top
    // and bottom bars while still scrolling under them.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = paddingValues,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {

        // Adds items in a fixed order: table header, contact, dishes, fare, payment summary,
        // third-party payments, times and tips, each included only when its data is present.
        buildCompletedList(orderModel, model, scope, mbSheet = dishOperateState, sheetType = sheetType, sales = salesName)
    }

}

/**
 * Extension on the lazy list scope that turns one parent order into list items. Optional sections
 * are skipped when their data is null or their flag fails.
 */
internal fun LazyListScope.buildCompletedList(order: PhoneParentOrderDetailModel, model: ParentOrderDetailViewModel, scope: CoroutineScope, mbSheet: ModalBottomSheetState, sheetType: MutableState<OrderSheetType>, sales: String?) {
    // The header row is always first and takes its blank fallbacks from tableInfoItem.
    item {
        tableInfoItem(order)
    }
    // Consignee details take priority; the CRM customer row is used only when there is no
    // non-empty consignee name.
    if (order.consignee_info?.consignee_name?.isNotEmpty() == true) {
        item {
            consigneeItem(order)
        }
    } else {
        // Also needs a non-empty name, so a CRM user with an empty or null name adds no row.
        if (order.crm_user != null && order.crm_user?.name?.isNotEmpty() == true) {
            item {
                crmUserItem(order)
            }
        }
    }
    // All sub-orders go into one item. The seat layout is used only when the order is a seat order
    // and is flagged as a table order; a null flag counts as false.
    order.sub_order_list?.let { list ->
        if (order.isSeatOrder() && order.flag?.is_table_order.orFalse()) {
            item {
                seatDishesItem(list, order, model, scope, mbSheet, sheetType)
            }
        } else {
            item {
                subOrderList(list, order, model, scope, mbSheet, sheetType)
            }
        }

    }
    // The fare item is added only when the order has fare data.
    order.fare?.let { fare ->
        item {
            fareItem(order, fare)
        }
    }
    // The payment summary row is always added and chooses between split-checkout and fare values
    // itself.
    item {
        paymentSummaryItem(order, model)
    }
    // Third-party payment rows need is_split_checkout to be exactly false, so a null flag hides
    // them too. Each payment record becomes its own list item.
    if (order.flag?.is_split_checkout == false) {
        order.third_party_payment_info_list?.forEach {
            item {
                thirdPartyPaymentSection(it)
            }
        }
    }
    // The times row is always added, with the sales name resolved by the page.
    item {
        timesItem(order, sales)
    }
    // Tips appear only when the view model enables them and the order is not UNPAID. Tapping a tip
    // stores it, switches to EditTips and shows the sheet, in that order.
    if (model.tipsShown.value && order.status != "UNPAID") {
        item {
            tipsItem(order) { tips ->
                model.tipsItem = tips
                sheetType.value = OrderSheetType.EditTips
                scope.launch { mbSheet.show() }
            }
        }
    }
}

/**
 * Missing table number and pick-up code show as empty strings, and the urge marker shows only when
 * is_urge is true.
 */
@Composable
private fun tableInfoItem(orderModel: PhoneParentOrderDetailModel) {
    NormalOrderDetailHeader(
        orderModel.table?.table_num ?: "",
        orderModel.employee?.remark,
        orderModel.pick_up_code ?: "",
        orderModel.flag?.is_urge == true
    )

}

/**
 * Missing name and phone show as "-", and a missing address shows as empty text.
 */
@Composable
private fun consigneeItem(orderModel: PhoneParentOrderDetailModel) {
    OrderDetailConsigneeInfoView(
        orderModel.consignee_info?.consignee_name ?: "-",
        orderModel.consignee_info?.phone_number ?: "-",
        orderModel.consignee_info?.address?.getLocationDetail() ?: ""
    )
}

/**
 * Reuses the consignee view for a CRM customer, with no address and an empty phone when it is
 * missing.
 */
@Composable
private fun crmUserItem(orderModel: PhoneParentOrderDetailModel) {
    OrderDetailConsigneeInfoView(
        orderModel.crm_user?.name ?: "-",
        orderModel.crm_user?.phone ?: "",
        ""
    )
}

/**
 * Lists the dishes of each sub-order over a dashed line. Dish taps go through the unpaid
 * open-price check, and tapping a sub-order opens its own detail with the parent's status.
 */
@Composable
private fun seatDishesItem(
    subOrders: List<PhoneSubOrderDetailModel>,
    orderModel: PhoneParentOrderDetailModel,
    model: ParentOrderDetailViewModel,
    scope: CoroutineScope,
    mbSheet: ModalBottomSheetState,
    sheetType: MutableState<OrderSheetType>
) {
    // The 16dp top padding matches the line's 16dp start, so the line begins level with the first
    // sub-order title.
    DashedBorder(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        Column(modifier = Modifier.padding(start = 16.dp, top = 16.dp).fillMaxWidth()) {
            // A sub-order with no id is opened with an empty id.
            subOrders.forEach { subModel ->
                OrderDetailDishesList(
                    groupBySeat = orderModel.isSeatOrder(),
                    backgroundColor = Color.Transparent,
                    title = subModel.originLabel(),
                    time = subModel.create_at,
                    orderType = subModel.type,
                    dishes = subModel.dishes_item_info?.items,
                    onDishClick = { dish ->
                        onUnpaidDishSelected(orderModel, model, scope, sheetType, mbSheet, dish)
                    },
                    onClick = {
                        PhoneOrderNavigator.openSubOrderDetail(subModel.id ?: "", parentOrderType = orderModel.status)
                    }
                )
            }
        }
    }
}

// 虚线从距顶部16dp处画到底部，画在内容之下
@Composable
private fun DashedBorder(modifier: Modifier = Modifier, content: @Composable () -> Unit = {}) {
    // Wraps content in a Box and draws a vertical dashed line behind it.
    Box(
        modifier = modifier
            .drawWithContent {
                drawLine(
                    color = AppColors.colorOnSurface,
                    start = Offset(19.8.dp.toPx(), 16.dp.toPx()),
                    end = Offset(19.8.dp.toPx(), size.height),
                    strokeWidth = 1.5.dp.toPx(),
                    cap = StrokeCap.Round,
                    pathEffect = PathEffect.dashPathEffect(
                        intervals = floatArrayOf(
                            5.dp.toPx(), // 线段长度5dp
                            8.dp.toPx()  // 间隔8dp
                        ), phase = 0f
                    )
                )
                drawContent()
            }
    ) {
        content()
    }
}

/**
 * Same rows as seatDishesItem, without seat grouping, the dashed line or the transparent
 * background.
 */
@Composable
private fun subOrderList(
    subOrders: List<PhoneSubOrderDetailModel>,
    orderModel: PhoneParentOrderDetailModel,
    model: ParentOrderDetailViewModel,
    scope: CoroutineScope,
    mbSheet: ModalBottomSheetState,
    sheetType: MutableState<OrderSheetType>
) {
    // Each sub-order becomes its own dishes list, in the order the server returned them.
    subOrders.forEach { subModel ->
        OrderDetailDishesList(
            groupBySeat = false,
            title = subModel.originLabel(),
            time = subModel.create_at,
            orderType = subModel.type,
            dishes = subModel.dishes_item_info?.items,
            onDishClick = { dish ->
                onUnpaidDishSelected(orderModel, model, scope, sheetType, mbSheet, dish)
            },
            onClick = {
                PhoneOrderNavigator.openSubOrderDetail(subModel.id ?: "", parentOrderType = orderModel.status)
            }
        )
    }
}

/**
 * Builds the price breakdown from the fare, switching the service fee and the total to payment
 * values depending on split checkout and status.
 */
@Composable
private fun fareItem(orderModel: PhoneParentOrderDetailModel, fare: Fare) {
    // Passed first so the price view can pick its fee layout.
    val isFeeV2 = orderModel.isFeeV2()
    OrderDetailPriceInfo(
        isFeeV2,
        fare.dishes_total ?: 0L,
        fare.is_sale_price_inclusive_tax.orFalse(),
        fare.taxes,
        fare.dishes_taxes,
        if (orderModel.flag?.is_split_checkout.orFalse())
            orderModel.getPayment()?.paid_service_fee
        else fare.service_fee,
        fare.package_fee ?: 0L,
        fare.additional_costs,
        fare.special_discount_list,
        fare.getDiscountTotal(),
        if (orderModel.status == "PAID") {
            // A PAID order shows what the payment records as payable, while other orders show the
            // fare's receivable total; both default to 0.
            orderModel.payment?.getPaymentInfo()?.payable_amount ?: 0L
        } else {
            // The unpaid total is passed only for orders not yet PAID and is null otherwise.
            orderModel.fare?.receivable_total ?: 0L
        },
        if (orderModel.status != "PAID") orderModel.fare?.unpaid_total else null,
        orderModel.payment?.getPaymentInfo()?.pay_records,
        orderModel.fare?.coupon_total,
        orderModel.fare?.round_down_total
    )
}

/**
 * For split-checkout orders the coupon, rounding, tax and service fee come from the payment;
 * otherwise they come from the fare.
 */
@Composable
private fun paymentSummaryItem(orderModel: PhoneParentOrderDetailModel, model: ParentOrderDetailViewModel) {
    val isFeeV2 = orderModel.isFeeV2()
    // A null split-checkout flag counts as false, so such orders use fare values.
    val isSplitCheckout = orderModel.flag?.is_split_checkout.orFalse()
    OrderDetailPaymentInfo(
        isFeeV2,
        orderModel.id ?: "",
        orderModel.flag?.is_split_checkout == true,
        orderModel.payment,
        if (isSplitCheckout) orderModel.getPayment()?.coupon_total else orderModel.fare?.coupon_total,
        if (isSplitCheckout) orderModel.getPayment()?.round_down_amount else orderModel.fare?.round_down_total,
        orderModel.fare?.is_sale_price_inclusive_tax.orFalse(),
        if (isSplitCheckout) orderModel.getPayment()?.paid_dishes_taxes else orderModel.fare?.dishes_taxes,
        if (isSplitCheckout) orderModel.getPayment()?.paid_service_fee else orderModel.fare?.service_fee,
        model.guestCountRequired.value,
        orderModel.quantity?.number_of_diners ?: 0
    )
}

/**
 * Turns one third-party payment record into a row with readable channel and method names from
 * PaymentChannels. Missing ids and a missing deduction channel show as empty strings.
 */
@Composable
fun thirdPartyPaymentSection(info: ThirdPartyPaymentInfoList) {
    GhlUnSplitOrderPaymentInfoView(
        PaymentChannels.getChannelName(info.platform, info.pay_sub_channel),
        PaymentChannels.getPaymentMethodName(
            info.platform ?: "",
            info.pay_sub_channel,
            info.payment_form
        ),
        info.pay_amount,
        info.deduction_channel ?: "",
        info.payment_id ?: "",
        info.pay_at
    )
}

/**
 * The order type label comes from refundReasonText on the order, and a missing create time is
 * passed as 0.
 */
@Composable
private fun timesItem(orderModel: PhoneParentOrderDetailModel, salesName: String?) {
    OrderDetailMoreInfo(
        orderType = orderModel.refundReasonText(),
        orderNo = orderModel.id ?: "",
        createAt = orderModel.times?.create_at ?: 0L,
        salesName = salesName
    )
}

/**
 * The settled state comes from the order's payment, and missing tip totals or lists become 0 and
 * an empty list.
 */
@Composable
private fun tipsItem(orderModel: PhoneParentOrderDetailModel, onItemClick: (OrderDetailTipsItemModel) -> Unit) {
    ParentOrderDetailTipsInfoView(
        orderModel.getPayment()?.is_settled.orFalse(),
        orderModel.status ?: "",
        orderModel.tips?.tips_total ?: 0L,
        orderModel.tips?.tips_list ?: emptyList(),
        onItemClick
    )
}

/**
 * Opens the open-price editor for a dish, but only on an unpaid offline order. Any other tap does
 * nothing.
 */
private fun onUnpaidDishSelected(
    orderModel: PhoneParentOrderDetailModel,
    model: ParentOrderDetailViewModel,
    scope: CoroutineScope,
    sheetType: MutableState<OrderSheetType>,
    mbSheet: ModalBottomSheetState,
    dish: DishItem
) {
    // Only dishes with status "normal" on an UNPAID order can be edited.
    if (orderModel.status != "UNPAID" || dish.status != "normal") return
    // Both conditions are needed: the payment method must be "offline" and the dish must be marked
    // open price.
    if (orderModel.payment?.payment_method == "offline" && dish.is_open_price == true) {
        // The dish is stored first because the OpenPriceModify panel reads it from the view model
        // when it composes.
        model.selectDish(dish)
        sheetType.value = OrderSheetType.OpenPriceModify
        scope.launch { mbSheet.show() }
    }
}

/**
 * Handles the unpaid bar's cancel button: it checks permission first, then chooses between the
 * split-checkout warning and the cancel-order sheet.
 */
private fun onCancelOrderClick(
    model: ParentOrderDetailViewModel,
    orderModel: PhoneParentOrderDetailModel,
    scope: CoroutineScope,
    sheetType: MutableState<OrderSheetType>,
    mbSheet: ModalBottomSheetState
) {
    // A missing user or permission list is treated as lacking permission.
    if (model.currentUser?.permissions?.contains("cancel_order") == true) {
        // Split-checkout orders are not sent to the cancel sheet directly; the warning dialog in
        // scaffoldContent opens it after confirmation.
        if (orderModel.flag?.is_split_checkout.orFalse()) {
            model.refundInProgress.value = true
        } else {
            sheetType.value = OrderSheetType.CancelOrder
            scope.launch { mbSheet.show() }
        }
    } else {
        // Shows the insufficient-permission dialog.
        model.urgeEnabled = true
    }
}

/**
 * Handles checkout from the unpaid bar. The checks run in order and each one stops the flow: fee
 * version, unconfirmed sub-orders, then checkout permission.
 */
private fun onCheckoutClick(
    model: ParentOrderDetailViewModel,
    orderModel: PhoneParentOrderDetailModel,
    activity: Activity
) {
    // Checkout needs the newer fare mode; without it only a short toast is shown.
    if (!model.fareV2Enabled) {
        ToastUtils.showShort(R.string.common_fee_v1_not_support)
        return
    }
    // Unless the service method is "pay_first_eat_later", every sub-order must be confirmed. For
    // example, two sub-orders with one UNCONFIRMED show the unconfirmed dialog.
    if (model.refundAmountState.value?.setting?.service_method != "pay_first_eat_later") {
        val subOrders = orderModel.sub_order_list
        // A missing sub-order list is treated like an unconfirmed one and blocks checkout.
        if (subOrders == null) {
            model.unconfirmedDialogVisible = true
            return
        }
        if (subOrders.filter { it.status == "UNCONFIRMED" }.isNotEmpty()) {
            model.unconfirmedDialogVisible = true
            return
        }
    }
    // With permission, an order holding an open-price dish goes to the open-price confirmation
    // first; other orders go straight to checkout.
    if (model.currentUser?.permissions?.contains("check_out") == true) {
        if (model.hasOpenPriceDish) {
            PhoneOrderNavigator.openOpenPriceDishConfirm(orderModel.id ?: "")
        } else {
            CheckoutNavigator.openCheckout(activity, orderModel.id ?: "")
        }
    } else {
        model.urgeEnabled = true
    }
}

// 没有可用的面板类型时收起面板，否则切换到该面板并展开
private fun openSheetOrHide(
    scope: CoroutineScope,
    mbSheet: ModalBottomSheetState,
    sheetType: MutableState<OrderSheetType>,
    type: OrderSheetType?
) {
    if (type == null) {
        scope.launch { mbSheet.hide() }
    } else {
        // The type is set before show() so the sheet expands with the new panel already selected.
        sheetType.value = type
        scope.launch { mbSheet.show() }
    }
}

/**
 * Hides the reversal dialog before starting the view model's refund flow.
 */
private fun onReversalConfirm(
    model: ParentOrderDetailViewModel,
    activity: Activity
) {
    model.reversalDialogVisible.value = false
    model.startRefund(activity)
}

/**
 * Hides the refund dialog before starting the third-party payment flow, so the dialog is closed
 * once that flow begins.
 */
private fun onRefundConfirm(model: ParentOrderDetailViewModel, activity: Activity) {
    model.refundDialogVisible.value = false
    model.startThirdPartyPayment(activity)
}

/**
 * Only hides the dialog; no refund state is changed.
 */
private fun onRefundCancel(model: ParentOrderDetailViewModel) {
    model.refundDialogVisible.value = false
}

/**
 * Only hides the dialog; no reversal state is changed.
 */
private fun onReversalCancel(model: ParentOrderDetailViewModel) {
    model.reversalDialogVisible.value = false
}

/**
 * The toast body. It hides itself as soon as it is composed, so the parent's fade-out sets how
 * long it stays visible.
 */
@Composable
private fun toastContent(
    visibleState: MutableState<Boolean>
) {
    // Keyed on the visibility value, the effect runs when the toast enters composition and
    // switches it off, which starts the fade-out. The relaunch on the new key writes false again
    // and changes nothing.
    LaunchedEffect(visibleState.value) {
        visibleState.value = false
    }

    // The full-size box only centers the pill; its own background is transparent.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .clip(AppShapes.pillShape)
                .background(Color.Black.copy(alpha = 0.6f))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon is decorative, so it has no content description.
            Image(
                modifier = Modifier.size(44.dp),
                painter = painterResource(R.drawable.ic_toast_success),
                contentDescription = null
            )
            Text(
                text = stringResource(R.string.order_paid),
                style = AppTypography.body.copy(color = Color.White)
            )
        }
    }

}
