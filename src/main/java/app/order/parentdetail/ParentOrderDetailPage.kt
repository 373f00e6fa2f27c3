/*
 * Shows a parent order's details and every action on it, driven by ParentOrderDetailViewModel
 * state. The top-level page picks a loader, the completed content or an empty state from the page
 * load state. It adds a dimmed loader while the detail reloads and a short paid toast. The
 * completed content keeps one sheetType state that decides what the single modal bottom sheet
 * shows. The top bar, bottom bar and body get that state with the sheet's state and scope, so they
 * can switch and open the sheet. Boolean flags on the view model drive the dialogs and toasts, and
 * each dialog clears its own flag when it closes.
 */
package app.order.parentdetail

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.order.model.ext.isThirdPartyPayment
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.phone_order.R
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.orderdetail.view.OrderMoreOptionSheetView
import app.orderdetail.view.PaxUnSupportSplitOrderRefundDialog
import printer.route.PrinterRouter
import app.route.MainRouteProvider
import changeschedule.view.ChangeScheduleWarningDialog
import app.order.view.OrderPrintOptionSheetView
import app.order.view.ReasonConfirmSheet
import app.order.view.SelectPaymentMethodSheet
import theme.PageBackgroundColor
import theme.WarningColor
import theme.shapeLessTextStyle
import theme.shapePill
import settlement.view.AddTipsBottomSheet
import util.isTrue
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import widget.DialogButtonsDialog
import widget.EmptyContent
import com.fensaren.talmero.ui.view.OpenPriceModifyView
import com.fensaren.talmero.ui.view.CommonToast

@Composable
fun ParentOrderDetailPage(
    toMainRoute: Boolean,
    showPaidTips: Boolean,
) {
    // The cast throws ClassCastException if this composable is hosted by a context that is not an
    // Activity; the activity is needed to finish the page when it is not returning to the main
    // route.
    val activity = LocalContext.current as Activity
    // viewModel() without a key returns the instance scoped to the current ViewModelStoreOwner, so
    // ParentOrderCompletedContent gets this same instance and its state.
    val vm: ParentOrderDetailViewModel = viewModel()
    // Reading the State values here subscribes this composable, so it recomposes whenever either
    // load state changes.
    val pageLoadState = vm.pageLoadState.value
    val detailLoadState = vm.detailLoadState.value
    // The same callback is used by BackHandler and by the completed content's top bar, so system
    // back and the on-screen back button behave the same.
    val onBack: () -> Unit = {
        if (toMainRoute) {
            MainRouteProvider.getMainRoute()
        } else {
            activity.finish()
        }
    }
    // BackHandler is registered before the when block, so back is intercepted in every load state,
    // including loading and empty.
    BackHandler(onBack = onBack)
    // Any state other than Loading or Completed, such as a failed load, falls through to the empty
    // placeholder.
    when (pageLoadState) {
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }

        LoadState.Completed -> {
            ParentOrderCompletedContent(onBack)
        }

        else -> {
            EmptyContent(modifier = Modifier.fillMaxSize().padding(top = 64.dp))
        }
    }
    // detailLoadState is separate from pageLoadState, so actions on an already shown order dim the
    // page content with a 60% black loader instead of replacing it.
    if (detailLoadState == LoadState.Loading) {
        CommonLoading(
            modifier = Modifier.fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
        )
    }

    // The toast is composed in every page state; only its initial value matters, because
    // OrderPaidToast remembers the first value it gets.
    OrderPaidToast(showPaidTips)
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ParentOrderCompletedContent(
    onBack: () -> Unit,
) {
    val vm: ParentOrderDetailViewModel = viewModel()
    val activity = LocalContext.current as Activity
    // This holds which sheet content is shown and survives recomposition; it starts as Refund, and
    // every caller that opens the sheet sets the type before calling show.
    val sheetType = remember { mutableStateOf(OrderSheetType.Refund) }

    val detailData = vm.parentOrderDetail.value
    // This is true only when the detail is loaded, its status is neither CANCELLED nor REFUNDED,
    // and refundPaxEnabled is set; a null detail gives false. It gates both the top-bar refund
    // entry and the refund action in the more-action sheet.
    val paxOrderVisible = detailData?.let {
        it.status != "CANCELLED" && it.status != "REFUNDED" && vm.refundPaxEnabled
    } ?: false
    // The comparison with false treats a null flag or null is_urge as false; when it holds,
    // detailData is known to be non-null, so the status checks need no safe call. Example: status
    // PAID with is_urge false gives true, and status CANCELLED gives false.
    val showOption = detailData?.flag?.is_urge == false &&
            detailData.status != "CANCELLED" && detailData.status != "REFUNDED"

    val employeeName = detailData?.employee?.name

    // sheetContent and content receive the same sheet state and coroutine scope, so actions in the
    // page body can switch and open the sheet defined here.
    CommonModalBottomSheetLayout(
        // 底部弹窗内容随 sheetType 切换
        sheetContent = { dishOperateState, dishOperateScope ->
            when (sheetType.value) {
                OrderSheetType.CancelOrder -> {
                    // The cancel reason is capped at 100 characters; confirm starts the hide and
                    // calls cancelOrder right away without waiting for the hide animation.
                    ReasonConfirmSheet(
                        type = OrderSheetType.CancelOrder,
                        title = stringResource(R.string.print_cancel_order),
                        maxLength = 100,
                        onDismiss = {
                            dishOperateScope.launch { dishOperateState.hide() }
                        },
                        onConfirm = { reason, remark ->
                            dishOperateScope.launch { dishOperateState.hide() }
                            vm.cancelOrder(reason, remark)
                        }
                    )
                }

                OrderSheetType.Refund -> {
                    // The form is prefilled from the view model's refund reason and remark, so
                    // coming back from the method step shows what was entered before.
                    ReasonConfirmSheet(
                        type = OrderSheetType.Refund,
                        title = stringResource(R.string.order_refund_confirm),
                        subtitle = stringResource(R.string.order_refund_note),
                        reason = vm.refundReason.value,
                        remark = vm.refundRemark.value,
                        confirmText = stringResource(R.string.ghl_pay_next_step),
                        onDismiss = {
                            dishOperateScope.launch { dishOperateState.hide() }
                        },
                        onConfirm = { reason, remark ->
                            vm.setRefundReason(reason, remark)
                            dishOperateScope.launch {
                                // hide, the type change and show run in order inside one coroutine
                                // because both calls suspend; the content switches only after the
                                // sheet has closed, and it reopens on the method step.
                                dishOperateState.hide()
                                sheetType.value = OrderSheetType.RefundMethod
                                dishOperateState.show()
                            }
                        }
                    )
                }

                OrderSheetType.RefundMethod -> {
                    // A null channel list becomes an empty list and a null cash selection becomes
                    // false; settled is true only for a third-party payment whose payment is
                    // marked settled.
                    SelectPaymentMethodSheet(
                        title = stringResource(R.string.ghl_pay_select_refund_method),
                        payChannels = vm.refundPayChannels ?: emptyList(),
                        paxEnabled = vm.refundChannelEnabled,
                        cashSelected = vm.cashRefundSelected.value ?: false,
                        settled = vm.parentOrderDetail.value.isThirdPartyPayment() &&
                                vm.parentOrderDetail.value.getPayment()?.is_settled.isTrue(),
                        previousText = stringResource(R.string.ghl_pay_previous_step),
                        onSelect = { channel ->
                            vm.selectRefundChannel(channel)
                        },
                        onPrevious = {
                            dishOperateScope.launch {
                                // This step goes back to the Refund form, which reads the reason
                                // and remark already stored by setRefundReason.
                                dishOperateState.hide()
                                sheetType.value = OrderSheetType.Refund
                                dishOperateState.show()
                            }
                        },
                        onConfirm = {
                            dishOperateScope.launch { dishOperateState.hide() }
                            vm.refundDialogVisible.value = true
                        }
                    )
                }

                OrderSheetType.OpenPriceModify -> {
                    // System.currentTimeMillis() is evaluated again on every recomposition of this
                    // branch, so the first argument changes each time.
                    OpenPriceModifyView(
                        System.currentTimeMillis(),
                        vm.operateDish.value,
                        onConfirm = { price ->
                            dishOperateScope.launch { dishOperateState.hide() }
                            vm.modifyOpenPrice(price)
                        }
                    )
                }

                OrderSheetType.PrintOrder -> {
                    // The four positional arguments are dismiss, kitchen order, receipt and
                    // checkout bill; the checkout-bill action is passed only for PAID orders and
                    // is null otherwise. Each action starts hiding the sheet before it prints.
                    OrderPrintOptionSheetView(
                        {
                            dishOperateScope.launch { dishOperateState.hide() }
                        },
                        {
                            dishOperateScope.launch { dishOperateState.hide() }
                            vm.printKitchenOrder()
                        },
                        {
                            dishOperateScope.launch { dishOperateState.hide() }
                            vm.printReceipt(activity)
                        },
                        if (detailData?.status == "PAID") {
                            {
                                dishOperateScope.launch { dishOperateState.hide() }
                                vm.printCheckoutBill()
                            }
                        } else null
                    )
                }

                OrderSheetType.EditTips -> {
                    // The payment method comes from the tips details first, then the first
                    // third-party payment, then an empty string. Example: with no tips details and
                    // a third-party list of ["X"], it is "X". Missing amounts default to 0L.
                    val paymentMethod = vm.tipsItem?.tips_details?.payment_method
                        ?: vm.tipsItem?.third_party_payment_list?.firstOrNull() ?: ""
                    AddTipsBottomSheet(
                        sheetState = dishOperateState,
                        paymentMethod = paymentMethod,
                        thirdPartyPayment = vm.tipsItem?.third_party_payment_list?.firstOrNull(),
                        tipsAmount = vm.tipsItem?.tips_details?.amount ?: 0L,
                        checkoutAmount = vm.tipsItem?.checkout_amount ?: 0L,
                        onDismiss = {
                            dishOperateScope.launch { dishOperateState.hide() }
                        },
                        onConfirm = { tips ->
                            dishOperateScope.launch { dishOperateState.hide() }
                            vm.updateTips(activity, tips)
                        }
                    )
                }

                OrderSheetType.MoreAction -> {
                    // The refund, cancel and urge actions are passed as null when their gate
                    // fails: paxOrderVisible, PAID status and showOption. The last lambda only
                    // closes the sheet.
                    OrderMoreOptionSheetView(
                        if (paxOrderVisible) {
                            {
                                dishOperateScope.launch {
                                    dishOperateState.hide()
                                    sheetType.value = OrderSheetType.Refund
                                    dishOperateState.show()
                                }
                            }
                        } else null,
                        if (detailData?.status == "PAID") {
                            {
                                dishOperateScope.launch { dishOperateState.hide() }
                                // Split-checkout orders cannot be cancelled directly, so a warning
                                // dialog is raised instead. Otherwise a second coroutine switches
                                // to CancelOrder and shows the sheet; it is launched separately
                                // from the hide, not after it in the same coroutine.
                                if (vm.isSplitCheckout) {
                                    vm.cannotCancelDialogVisible.value = true
                                } else {
                                    dishOperateScope.launch {
                                        sheetType.value = OrderSheetType.CancelOrder
                                        dishOperateState.show()
                                    }
                                }
                            }
                        } else null,
                        if (showOption) {
                            {
                                dishOperateScope.launch { dishOperateState.hide() }
                                // This is reachable only when showOption holds, which means the
                                // order is not yet urged and not cancelled or refunded.
                                vm.urgeOrder()
                            }
                        } else null,
                        {
                            dishOperateScope.launch { dishOperateState.hide() }
                        }
                    )
                }

                else -> {}
            }
        },
        content = { dishOperateState, dishOperateScope ->
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    CompletedContentTopBar(
                        data = detailData,
                        onBack = onBack,
                        showRefund = paxOrderVisible,
                        dishOperateScope = dishOperateScope,
                        sheetType = sheetType,
                        dishOperateState = dishOperateState
                    )
                },
                bottomBar = {
                    CompletedContentBottomBar(
                        data = detailData,
                        vm = vm,
                        dishOperateScope = dishOperateScope,
                        sheetType = sheetType,
                        dishOperateState = dishOperateState,
                        activity = activity
                    )
                },
                backgroundColor = PageBackgroundColor,
            ) { paddingValues ->
                CompletedContentBody(
                    data = detailData,
                    vm = vm,
                    dishOperateScope = dishOperateScope,
                    sheetType = sheetType,
                    dishOperateState = dishOperateState,
                    waiterName = employeeName,
                    modifier = Modifier.padding(paddingValues)
                )
            }
            if (vm.cannotCancelDialogVisible.value) {
                // This dialog is raised by the split-checkout cancel path. Confirm clears the flag
                // and still opens the cancel-reason sheet, so the order can be closed after the
                // warning.
                CommonStateTipsDialog(
                    type = StateTipsDialogType.Warning,
                    title = stringResource(R.string.order_can_not_cancel),
                    message = stringResource(R.string.order_has_been_split_checkout),
                    secondaryText = stringResource(R.string.order_cancel_and_mark_paid),
                    cancelText = stringResource(R.string.common_no),
                    confirmText = stringResource(R.string.order_close_order),
                    confirmColor = WarningColor,
                    onDismiss = {
                        vm.cannotCancelDialogVisible.value = false
                    },
                    onConfirm = {
                        vm.cannotCancelDialogVisible.value = false
                        dishOperateScope.launch {
                            sheetType.value = OrderSheetType.CancelOrder
                            dishOperateState.show()
                        }
                    }
                )
            }
            ChangeScheduleWarningDialog(
                vm.changeScheduleWarning,
                {
                    // The first callback dismisses the warning and continues to the cancel-reason
                    // sheet; the second callback only dismisses it.
                    vm.dismissChangeScheduleWarning()
                    dishOperateScope.launch {
                        sheetType.value = OrderSheetType.CancelOrder
                        dishOperateState.show()
                    }
                },
                {
                    vm.dismissChangeScheduleWarning()
                }
            )
        }
    )

    // This is a single-button notice driven by checkoutDialogVisible; confirm calls
    // setCancelDialogVisible(false), and onCancel does nothing.
    DialogButtonsDialog(
        showVisible = vm.checkoutDialogVisible,
        text = stringResource(R.string.order_checkout_unconfirm_tips),
        confirmText = stringResource(R.string.common_got_it),
        arrangement = ButtonArrangement.Single,
        onConfirm = {
            vm.setCancelDialogVisible(false)
        },
        onCancel = {}
    )
    // Both confirm and dismiss clear the no-permission flag, so the dialog closes the same way
    // from either.
    DialogButtonsDialog(
        showVisible = vm.noPermissionVisible,
        text = stringResource(R.string.permission_insufficient),
        onConfirm = {
            vm.setNoPermissionVisible(false)
        },
        onDismiss = {
            vm.setNoPermissionVisible(false)
        },
        onCancel = {}
    )

    // This is the last refund step, opened by the RefundMethod sheet's confirm. Only its confirm
    // calls orderRefund with the reason and channel already stored; dismiss just closes it.
    DialogButtonsDialog(
        showVisible = vm.refundDialogVisible.value,
        text = stringResource(R.string.order_refund_confirm),
        confirmText = stringResource(R.string.common_confirm),
        cancelText = stringResource(R.string.common_cancel),
        onConfirm = {
            vm.refundDialogVisible.value = false
            vm.orderRefund(activity)
        },
        onDismiss = {
            vm.refundDialogVisible.value = false
        },
        onCancel = {}
    )

    // While printerEnabled is true, a printer-not-connected warning is shown. Both buttons reset
    // the flag, and confirm also opens the printer type list.
    if (vm.printerEnabled.value) {
        CommonStateTipsDialog(
            type = StateTipsDialogType.Warning,
            title = stringResource(R.string.print_failed_title),
            message = stringResource(R.string.printer_not_connected),
            confirmText = stringResource(R.string.to_connect),
            onConfirm = {
                vm.printerEnabled.value = false
                PrinterRouter.openPrinterTypeList()
            },
            onDismiss = {
                vm.printerEnabled.value = false
            }
        )
    }

    // When offlineFlag is set, a printing toast is shown, and its dismiss clears the flag so it
    // does not appear again on recomposition.
    if (vm.offlineFlag.value) {
        CommonToast(
            message = stringResource(R.string.printing),
            onDismiss = { vm.offlineFlag.value = false }
        )
    }

    // This dialog closes by clearing paxSplitCheckoutVisible, the flag that opened it.
    if (vm.paxSplitCheckoutVisible.value) {
        PaxUnSupportSplitOrderRefundDialog(
            showDest = true,
            onDismiss = { vm.paxSplitCheckoutVisible.value = false }
        )
    }
}


/**
 * Shows a success toast once, then hides it. remember has no key, so only the first visible value
 * counts and later changes to the parameter are ignored. Example: true fades in, then fades out
 * after 2000 ms; false never shows anything.
 */
@Composable
fun OrderPaidToast(
    visible: Boolean,
) {
    // 1. 动画显示周期
    val showVisible = remember {
        mutableStateOf(visible)
    }

    AnimatedVisibility(
        visible = showVisible.value, enter = fadeIn(
            initialAlpha = .1f
        ), exit = fadeOut()
    ) {

        // 2. 显示后自动隐藏
        LaunchedEffect(showVisible.value) {
            // The effect starts when the content enters composition. Setting the flag to false
            // after the delay triggers the fadeOut exit, and the flag is never set back to true.
            delay(2000)
            showVisible.value = false
        }
        // The Box fills the screen so the Column can be centred; its own align(Center) overrides
        // the Box's TopStart content alignment.
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            // The content is a pill-clipped 60% black panel with 16dp padding, holding a 44dp
            // success icon and the paid text 8dp apart.
            Column(
                modifier = Modifier.align(Alignment.Center)
                    .clip(shapePill())
                    .background(Color.Black.copy(alpha = 0.6f))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_toast_success),
                    contentDescription = null,
                    modifier = Modifier.size(44.dp)
                )
                Text(
                    text = stringResource(id = R.string.order_paid),
                    style = shapeLessTextStyle().copy(color = Color.White)
                )
            }
        }
    }
}
