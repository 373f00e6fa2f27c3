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
import com.fensaren.data.order.model.detail_v2.ThirdPartyPaymentInfoList
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.order.model.ext.isFeeV2
import com.fensaren.data.order.model.ext.isThirdPartyPayment
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.view.OrderPrintOptionSheetView
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.talmero.order.view.ReasonConfirmSheet
import com.fensaren.talmero.order.view.ReceiptOptionSheet
import com.fensaren.talmero.order.view.SelectPaymentMethodSheet
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonLoadingTipsView
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.OpenPriceModifyView
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.phone_order.R
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import app.order.tipsinfo.GhlUnSplitOrderPaymentInfoView
import detailview.OrderCheckoutBottomBar
import app.order.tipsinfo.OrderDetailConsigneeInfoView
import app.order.tipsinfo.OrderDetailDishesList
import app.order.tipsinfo.OrderDetailHeader
import app.order.tipsinfo.OrderDetailMoreInfo
import app.order.tipsinfo.OrderDetailPaymentInfo
import app.order.tipsinfo.OrderDetailPriceInfo
import app.order.tipsinfo.OrderMoreOptionSheetView
import app.order.tipsinfo.ParentOrderDetailTipsInfoView
import app.order.tipsinfo.PaxUnSupportSplitOrderRefundDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.PhoneOrderNavigator
import app.order.detail.RefundReasonText
import app.order.format.OrderDisplayUtils
import app.payment.PaymentChannels
import printer.navigation.PrinterNavigator
import reporter.NullDataReporter
import app.common.util.ResourceStrings
import schedule.ui.ChangeScheduleWarningDialog
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.settlement.view.AddTipsBottomSheet
import uiext.noRippleClickable
import util.isTrue
import app.webview.nav.WebViewNavigator

@Composable
fun ParentOrderDetailPage(
    fromExternal: Boolean,
    value: Boolean
) {
    val activity = LocalContext.current as Activity
    val model: ParentOrderDetailViewModel = viewModel()

    val loadState = model.loadState.value

    val operateState = model.operateLoadState.value

    val onBack: () -> Unit = {
        if (fromExternal) NullDataReporter.report() else activity.finish()
    }

    BackHandler(onBack = onBack)

    when (loadState) {
        LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxSize())

        LoadState.Completed -> ParentOrderCompletedContent(onBack)

        else -> {
            CommonEmpty(modifier = Modifier.fillMaxSize().padding(top = 64.dp))
        }
    }

    if (operateState == LoadState.Loading) {
        CommonLoading(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)))
    }

    if (model.toastMessage.value.isNotBlank()) {
        CommonLoadingTipsView(model.toastMessage.value)
    }

    OrderPaidToast(value)

}

@Composable
fun ParentOrderCompletedContent(onBack: () -> Unit) {
    val model: ParentOrderDetailViewModel = viewModel()

    val activity = LocalContext.current as Activity

    val sheetType = remember { mutableStateOf(OrderSheetType.Refund) }

    val orderModel = model.orderDetail.value

    val showPrint = orderModel != null && orderModel.status != "CANCELLED" && orderModel.status != "REFUNDED" && model.isPrinterEnabled()

    val showCancel = orderModel != null && orderModel.flag?.is_urge == false && orderModel.status != "CANCELLED" && orderModel.status != "REFUNDED"

    val salesName = orderModel?.employee?.name

    CommonModalBottomSheetLayout(
        sheetContent = { dishOperateState, dishOperateScope ->
            sheetContent(model, activity, orderModel, showPrint, showCancel, sheetType, dishOperateState, dishOperateScope)
        }
    ) { dishOperateState, dishOperateScope ->
        scaffoldContent(model, orderModel, onBack, showPrint, sheetType, activity, salesName, dishOperateState, dishOperateScope)
    }

    CommonDialog(
        show = model.unconfirmedDialogVisible,
        content = stringResource(R.string.order_checkout_unconfirm_tips),
        confirmText = stringResource(R.string.common_got_it),
        buttonArrangement = ButtonArrangement.Single,
        onConfirm = { model.setUnconfirmedDialogVisible(false) },
        onDismiss = {}
    )

    CommonDialog(
        show = model.permissionDialogVisible,
        content = stringResource(R.string.permission_insufficient),
        onConfirm = { model.setPermissionDialogVisible(false) },
        onCancel = { model.setPermissionDialogVisible(false) },
        onDismiss = {}
    )

    CommonDialog(
        show = model.refundConfirmVisible.value,
        content = stringResource(R.string.order_refund_confirm),
        confirmText = stringResource(R.string.common_confirm),
        cancelText = stringResource(R.string.common_cancel),
        onConfirm = { onRefundConfirm(model, activity) },
        onCancel = { onRefundCancel(model) },
        onDismiss = {}
    )

    CommonDialog(
        show = model.reversalConfirmVisible.value,
        content = stringResource(R.string.order_reversal_confirm),
        confirmText = stringResource(R.string.common_confirm),
        cancelText = stringResource(R.string.common_cancel),
        onConfirm = { onReversalConfirm(model, activity) },
        onCancel = { onReversalCancel(model) },
        onDismiss = {}
    )

    if (model.printFailedVisible.value) {
        CommonStateTipsDialog(
            type = StateTipsDialogType.Warning,
            title = stringResource(R.string.print_failed_title),
            content = stringResource(R.string.printer_not_connected),
            confirmText = stringResource(R.string.to_connect),
            onCancel = { model.printFailedVisible.value = false },
            onConfirm = {
                model.printFailedVisible.value = false
                PrinterNavigator.openPrinterSettings()
            }
        )
    }

    if (model.printingVisible.value) {
        CommonLoadingTipsView(
            text = stringResource(R.string.printing),
            onDismiss = { model.printingVisible.value = false }
        )
    }

    if (model.paxRefundDialogVisible.value) {
        PaxUnSupportSplitOrderRefundDialog(true) { model.paxRefundDialogVisible.value = false }
    }
}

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
    when (sheetType.value) {
        OrderSheetType.CancelOrder -> ReasonConfirmSheet(
            type = OrderSheetType.CancelOrder,
            title = stringResource(R.string.print_cancel_order),
            maxLength = 100,
            onDismiss = { dishOperateScope.launch { dishOperateState.hide() } },
            onConfirm = { selectedReasonType, _, selectedReasonMessage ->
                dishOperateScope.launch { dishOperateState.hide() }
                model.cancelOrder(selectedReasonType, selectedReasonMessage)
            }
        )
        OrderSheetType.Refund -> {
            ReasonConfirmSheet(
                type = OrderSheetType.Refund,
                title = stringResource(R.string.order_refund_confirm),
                note = stringResource(R.string.order_refund_note),
                selectedReason = model.refundReasonType.value,
                otherReason = model.refundOtherReason.value,
                confirmText = stringResource(R.string.ghl_pay_next_step),
                onDismiss = { dishOperateScope.launch { dishOperateState.hide() } },
                onConfirm = { selectedReasonType, otherReason, _ ->
                    model.setRefundReason(selectedReasonType, otherReason)
                    sheetType.value = OrderSheetType.RefundMethod
                    dishOperateScope.launch { dishOperateState.show() }
                }
            )
        }
        OrderSheetType.RefundMethod -> {
            val orderDetail = model.orderDetail.value
            SelectPaymentMethodSheet(
                title = stringResource(R.string.ghl_pay_select_refund_method),
                list = model.refundChannels ?: emptyList(),
                isToggleEnabled = model.isToggleEnabled(),
                isToggleChecked = model.refundAllChecked.value ?: false,
                isSettled = orderDetail.isThirdPartyPayment() && orderDetail?.getPayment()?.is_settled.isTrue(),
                backText = stringResource(R.string.ghl_pay_previous_step),
                onToggle = {
                    model.setRefundAllChecked(!model.refundAllChecked.value.isTrue())
                },
                onBack = {
                    sheetType.value = OrderSheetType.Refund
                    dishOperateScope.launch { dishOperateState.show() }
                },
                onConfirm = { paymentMethod, checked ->
                    dishOperateScope.launch { dishOperateState.hide() }
                    model.refundWith(paymentMethod, checked)
                }
            )
        }
        OrderSheetType.SaleReversal -> {
            val orderDetail = model.orderDetail.value
            SelectPaymentMethodSheet(
                title = stringResource(R.string.pay_select_sale_reversal_method),
                list = model.refundChannels ?: emptyList(),
                isToggleEnabled = model.isToggleEnabled(),
                isToggleChecked = model.refundAllChecked.value ?: false,
                isSettled = orderDetail.isThirdPartyPayment() && orderDetail?.getPayment()?.is_settled.isTrue(),
                onToggle = {
                    model.setRefundAllChecked(!model.refundAllChecked.value.isTrue())
                },
                onBack = {
                    sheetType.value = OrderSheetType.SaleReversal
                    dishOperateScope.launch { dishOperateState.show() }
                },
                onConfirm = { paymentMethod, checked ->
                    dishOperateScope.launch { dishOperateState.hide() }
                    model.saleReversalWith(paymentMethod, checked)
                }
            )
        }
        OrderSheetType.OpenPriceModify -> {
            OpenPriceModifyView(
                timestamp = System.currentTimeMillis(),
                dish = model.selectedDish.value,
                onConfirm = { dishId, price, quantity ->
                    model.modifyOpenPrice(dishId, price, quantity?.toDouble())
                    dishOperateScope.launch { dishOperateState.hide() }
                }
            )
        }
        OrderSheetType.PrintOrder -> OrderPrintOptionSheetView(
            { dishOperateScope.launch { dishOperateState.hide() } },
            {
                model.printOrder()
                dishOperateScope.launch { dishOperateState.hide() }
            },
            {
                PrinterNavigator.openPrintPreview(activity, model.buildPrintData())
                dishOperateScope.launch { dishOperateState.hide() }
            },
            if (orderModel?.status == "PAID") {
                {
                    model.printPaidReceipt()
                    dishOperateScope.launch { dishOperateState.hide() }
                }
            } else null
        )
        OrderSheetType.EditTips -> {
            val paymentMethod = model.selectedTips?.tips_details?.payment_method
                ?: (model.selectedTips?.third_party_payment_list?.firstOrNull() ?: "")
            AddTipsBottomSheet(
                sheetState = dishOperateState,
                paymentMethod = paymentMethod,
                thirdPartyPayment = model.selectedTips?.third_party_payment_list?.firstOrNull(),
                tipsAmount = model.selectedTips?.tips_details?.amount ?: 0L,
                checkoutAmount = model.selectedTips?.checkout_amount ?: 0L,
                onDismiss = { dishOperateScope.launch { dishOperateState.hide() } },
                onConfirm = { method, amount ->
                    val tipsItem = model.selectedTips
                    if (tipsItem != null) {
                        model.editTips(activity, method, tipsItem, amount)
                        model.setSelectedTips(null)
                    }
                    dishOperateScope.launch { dishOperateState.hide() }
                }
            )
        }
        OrderSheetType.Receipt -> {
            ReceiptOptionSheet(
                model.receiptMap,
                { dishOperateScope.launch { dishOperateState.hide() } },
                { key, value ->
                    WebViewNavigator.open(
                        url = value,
                        title = key.substringAfter(":"),
                        showToolbar = true
                    )
                    dishOperateScope.launch { dishOperateState.hide() }
                }
            )
        }
        OrderSheetType.MoreAction -> OrderMoreOptionSheetView(
            if (showPrint) {
                {
                    sheetType.value = OrderSheetType.PrintOrder
                    dishOperateScope.launch { dishOperateState.show() }
                }
            } else null,
            if (orderModel?.status == "PAID") {
                {
                    model.prepareRefund { type -> openSheetOrHide(dishOperateScope, dishOperateState, sheetType, type) }
                }
            } else null,
            if (orderModel != null && orderModel.status == "PAID" && orderModel.payment?.getPaymentInfo().isBrabeRix()) {
                {
                    model.prepareSaleReversal { type -> openSheetOrHide(dishOperateScope, dishOperateState, sheetType, type) }
                }
            } else null,
            if (orderModel?.payment?.getPaymentInfo().isBrabeRix()) {
                {
                    model.loadReceipts()
                    sheetType.value = OrderSheetType.Receipt
                    dishOperateScope.launch { dishOperateState.show() }
                }
            } else null,
            if (showCancel) {
                {
                    model.urgeOrder()
                    dishOperateScope.launch { dishOperateState.hide() }
                }
            } else null,
            { dishOperateScope.launch { dishOperateState.hide() } }
        )
    }
}

@Composable
fun OrderPaidToast(
    value: Boolean
) {
    val visibleState = remember { mutableStateOf(value) }

    AnimatedVisibility(
        visible = visibleState.value,
        enter = fadeIn(initialAlpha = 0.1f),
        exit = fadeOut()
    ) {
        toastContent(visibleState)
    }

}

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
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CommonAppBar(
                title = OrderDisplayUtils.getStatusName(orderModel?.status),
                titleIconRes = 0,
                actions = {
                    if (showPrint || orderModel?.status == "PAID" || orderModel?.payment?.getPaymentInfo().isBrabeRix()) {
                        Text(
                            text = stringResource(R.string.common_more),
                            modifier = Modifier.noRippleClickable(onClick = {
                                sheetType.value = OrderSheetType.MoreAction
                                dishOperateScope.launch { dishOperateState.show() }
                            }),
                            style = AppTypography.bodySmall().copy(color = AppColors.colorPrimaryVariant())
                        )
                    }
                },
                elevation = 1.dp,
                onBack = onBack
            )
        },
        bottomBar = {
            if (orderModel != null && orderModel.status == "UNPAID" && orderModel.payment?.payment_method != "online") {
                OrderCheckoutBottomBar(
                    orderModel.payment?.offline_payment?.payable_amount ?: 0L,
                    { onCancelOrderClick(model, orderModel, dishOperateScope, sheetType, dishOperateState) },
                    { onCheckoutClick(model, orderModel, activity) }
                )
            }
        },
        backgroundColor = AppColors.colorLightGray()
    ) { padding ->
        completedContent(orderModel, model, dishOperateScope, dishOperateState, salesName, sheetType, padding)
    }

    if (model.showSplitCheckoutCancelTips.value) {
        CommonStateTipsDialog(
            type = StateTipsDialogType.Warning,
            title = stringResource(R.string.order_can_not_cancel),
            content = stringResource(R.string.order_has_been_split_checkout),
            tips = stringResource(R.string.order_cancel_and_mark_paid),
            cancelText = stringResource(R.string.common_no),
            confirmText = stringResource(R.string.order_close_order),
            confirmColor = AppColors.colorOnSurface(),
            onCancel = { model.showSplitCheckoutCancelTips.value = false },
            onConfirm = {
                model.showSplitCheckoutCancelTips.value = false
                sheetType.value = OrderSheetType.CancelOrder
                dishOperateScope.launch { dishOperateState.show() }
            }
        )
    }

    ChangeScheduleWarningDialog(
        model.changeScheduleDialogVisible,
        {
            model.prepareRefund { type -> openSheetOrHide(dishOperateScope, dishOperateState, sheetType, type) }
            model.setChangeScheduleDialogVisible(false)
        },
        { model.setChangeScheduleDialogVisible(false) }
    )
}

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
    if (orderModel == null) {
        CommonEmpty(modifier = Modifier.fillMaxSize().padding(paddingValues))
        return
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = paddingValues,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {

        buildCompletedList(orderModel, model, scope, mbSheet = dishOperateState, sheetType = sheetType, sales = salesName)
    }

}

internal fun LazyListScope.buildCompletedList(order: PhoneParentOrderDetailModel, model: ParentOrderDetailViewModel, scope: CoroutineScope, mbSheet: ModalBottomSheetState, sheetType: MutableState<OrderSheetType>, sales: String?) {
    item {
        tableInfoItem(order)
    }
    if (order.consignee_info?.consignee_name?.isNotEmpty() == true) {
        item {
            consigneeItem(order)
        }
    } else {
        if (order.crm_user != null && order.crm_user?.name?.isNotEmpty() == true) {
            item {
                crmUserItem(order)
            }
        }
    }
    order.sub_order_list?.let { list ->
        if (order.isSeatOrder() && order.flag?.is_table_order.isTrue()) {
            item {
                seatDishesItem(list, order, model, scope, mbSheet, sheetType)
            }
        } else {
            item {
                subOrderList(list, order, model, scope, mbSheet, sheetType)
            }
        }

    }
    order.fare?.let { fare ->
        item {
            fareItem(order, fare)
        }
    }
    item {
        paymentSummaryItem(order, model)
    }
    if (order.flag?.is_split_checkout == false) {
        order.third_party_payment_info_list?.forEach {
            item {
                thirdPartyPaymentSection(it)
            }
        }
    }
    item {
        timesItem(order, sales)
    }
    if (model.tipsShown.value && order.status != "UNPAID") {
        item {
            tipsItem(order)
        }
    }
}

@Composable
private fun tableInfoItem(orderModel: PhoneParentOrderDetailModel) {
    OrderDetailHeader(
        orderModel.table?.table_num ?: "",
        orderModel.employee?.remark,
        orderModel.pick_up_code ?: "",
        orderModel.flag?.is_urge == true
    )

}

@Composable
private fun consigneeItem(orderModel: PhoneParentOrderDetailModel) {
    OrderDetailConsigneeInfoView(
        orderModel.consignee_info?.consignee_name ?: "-",
        orderModel.consignee_info?.phone_number ?: "-",
        orderModel.consignee_info?.address?.getLocationDetail() ?: ""
    )
}

@Composable
private fun crmUserItem(orderModel: PhoneParentOrderDetailModel) {
    OrderDetailConsigneeInfoView(
        orderModel.crm_user?.name ?: "-",
        orderModel.crm_user?.phone ?: "",
        ""
    )
}

@Composable
private fun seatDishesItem(
    subOrders: List<PhoneSubOrderDetailModel>,
    orderModel: PhoneParentOrderDetailModel,
    model: ParentOrderDetailViewModel,
    scope: CoroutineScope,
    mbSheet: ModalBottomSheetState,
    sheetType: MutableState<OrderSheetType>
) {
    DashedBorder(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        Column(modifier = Modifier.padding(start = 16.dp, top = 16.dp).fillMaxWidth()) {
            subOrders.forEach { subModel ->
                OrderDetailDishesList(
                    isSeatOrder = orderModel.isSeatOrder(),
                    backgroundColor = Color.Transparent,
                    displayOrderNum = OrderDisplayUtils.getDisplayOrderNum(subModel),
                    createdTime = subModel.create_at,
                    orderType = subModel.type,
                    dishList = subModel.dishes_item_info?.items,
                    onDishClick = { dish ->
                        onUnpaidDishSelected(orderModel, model, scope, sheetType, mbSheet, dish)
                    },
                    onSubOrderClick = {
                        PhoneOrderNavigator.openSubOrderDetail(subModel.id ?: "", orderStatus = orderModel.status)
                    }
                )
            }
        }
    }
}

// 虚线从距顶部16dp处画到底部，画在内容之下
@Composable
private fun DashedBorder(modifier: Modifier = Modifier, content: @Composable () -> Unit = {}) {
    Box(
        modifier = modifier
            .drawWithContent {
                drawLine(
                    color = AppColors.dashLine(),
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

@Composable
private fun subOrderList(
    subOrders: List<PhoneSubOrderDetailModel>,
    orderModel: PhoneParentOrderDetailModel,
    model: ParentOrderDetailViewModel,
    scope: CoroutineScope,
    mbSheet: ModalBottomSheetState,
    sheetType: MutableState<OrderSheetType>
) {
    subOrders.forEach { subModel ->
        OrderDetailDishesList(
            isSeatOrder = false,
            displayOrderNum = OrderDisplayUtils.getDisplayOrderNum(subModel),
            createdTime = subModel.create_at,
            orderType = subModel.type,
            dishList = subModel.dishes_item_info?.items,
            onDishClick = { dish ->
                onUnpaidDishSelected(orderModel, model, scope, sheetType, mbSheet, dish)
            },
            onSubOrderClick = {
                PhoneOrderNavigator.openSubOrderDetail(subModel.id ?: "", orderStatus = orderModel.status)
            }
        )
    }
}

@Composable
private fun fareItem(orderModel: PhoneParentOrderDetailModel, fare: Fare) {
    val isFeeV2 = orderModel.isFeeV2()
    OrderDetailPriceInfo(
        isFeeV2 = isFeeV2,
        subtotal = fare.dishes_total ?: 0L,
        isPriceInclusiveTax = fare.is_sale_price_inclusive_tax.isTrue(),
        originalTax = fare.taxes,
        subTotalTax = fare.dishes_taxes,
        serviceFee = if (orderModel.flag?.is_split_checkout.isTrue())
            orderModel.getPayment()?.paid_service_fee
        else fare.service_fee,
        packaging = fare.package_fee ?: 0L,
        additionalCost = fare.additional_costs,
        specialDiscount = fare.special_discount_list,
        totalDiscountAmount = fare.getDiscountTotal(),
        amountPaid = if (orderModel.status == "PAID") {
            orderModel.payment?.getPaymentInfo()?.payable_amount ?: 0L
        } else {
            orderModel.fare?.receivable_total ?: 0L
        },
        unpaidTotal = if (orderModel.status != "PAID") orderModel.fare?.unpaid_total else null,
        payRecordList = orderModel.payment?.getPaymentInfo()?.pay_records,
        couponTotal = orderModel.fare?.coupon_total,
        roundDownTotal = orderModel.fare?.round_down_total
    )
}

@Composable
private fun paymentSummaryItem(orderModel: PhoneParentOrderDetailModel, model: ParentOrderDetailViewModel) {
    val isFeeV2 = orderModel.isFeeV2()
    val isSplitCheckout = orderModel.flag?.is_split_checkout.isTrue()
    OrderDetailPaymentInfo(
        isFeeV2 = isFeeV2,
        orderNo = orderModel.id ?: "",
        isSplitCheckout = orderModel.flag?.is_split_checkout == true,
        payment = orderModel.payment,
        couponTotal = if (isSplitCheckout) orderModel.getPayment()?.coupon_total else orderModel.fare?.coupon_total,
        roundDownTotal = if (isSplitCheckout) orderModel.getPayment()?.round_down_amount else orderModel.fare?.round_down_total,
        isTaxesInclusiveProductPrice = orderModel.fare?.is_sale_price_inclusive_tax.isTrue(),
        dishesTaxes = if (isSplitCheckout) orderModel.getPayment()?.paid_dishes_taxes else orderModel.fare?.dishes_taxes,
        serviceFee = if (isSplitCheckout) orderModel.getPayment()?.paid_service_fee else orderModel.fare?.service_fee,
        isExpanded = model.paymentExpanded.value,
        dineInPeople = orderModel.quantity?.number_of_diners ?: 0
    )
}

@Composable
fun thirdPartyPaymentSection(info: ThirdPartyPaymentInfoList) {
    GhlUnSplitOrderPaymentInfoView(
        platformName = PaymentChannels.getPlatformName(info.platform),
        subPaymentCode = PaymentChannels.getSubChannelName(
            info.platform ?: "",
            info.pay_sub_channel,
            info.payment_form
        ),
        fillMoney = info.pay_amount,
        discountCode = info.deduction_channel ?: "",
        externalTransactionId = info.payment_id ?: "",
        paymentTimestamp = info.pay_at
    )
}

@Composable
private fun timesItem(orderModel: PhoneParentOrderDetailModel, salesName: String?) {
    OrderDetailMoreInfo(
        orderType = RefundReasonText.getOrderTypeName(orderModel),
        orderNo = orderModel.id ?: "",
        createAt = orderModel.times?.create_at ?: 0L,
        salesName = salesName
    )
}

@Composable
private fun tipsItem(orderModel: PhoneParentOrderDetailModel) {
    ParentOrderDetailTipsInfoView(
        isSplitCheckout = orderModel.getPayment()?.is_settled.isTrue(),
        parentOrderStatus = orderModel.status ?: "",
        tipsTotal = orderModel.tips?.tips_total ?: 0L,
        tipsDetailList = orderModel.tips?.tips_list ?: emptyList(),
        onItemClick = { }
    )
}

private fun onUnpaidDishSelected(
    orderModel: PhoneParentOrderDetailModel,
    model: ParentOrderDetailViewModel,
    scope: CoroutineScope,
    sheetType: MutableState<OrderSheetType>,
    mbSheet: ModalBottomSheetState,
    dish: DishItem
) {
    if (orderModel.status != "UNPAID" || dish.status != "normal") return
    if (orderModel.payment?.payment_method == "offline" && dish.is_open_price == true) {
        model.selectDish(dish)
        sheetType.value = OrderSheetType.OpenPriceModify
        scope.launch { mbSheet.show() }
    }
}

private fun onCancelOrderClick(
    model: ParentOrderDetailViewModel,
    orderModel: PhoneParentOrderDetailModel,
    scope: CoroutineScope,
    sheetType: MutableState<OrderSheetType>,
    mbSheet: ModalBottomSheetState
) {
    if (model.user?.permissions?.contains("cancel_order") == true) {
        if (orderModel.flag?.is_split_checkout.isTrue()) {
            model.showSplitCheckoutCancelTips.value = true
        } else {
            sheetType.value = OrderSheetType.CancelOrder
            scope.launch { mbSheet.show() }
        }
    } else {
        model.setPermissionDialogVisible(true)
    }
}

private fun onCheckoutClick(
    model: ParentOrderDetailViewModel,
    orderModel: PhoneParentOrderDetailModel,
    activity: Activity
) {
    if (!model.isFeeSupported()) {
        ToastUtils.s(ResourceStrings.getString(R.string.common_fee_v1_not_support))
        return
    }
    if (model.shopSetting.value?.setting?.service_method != "pay_first_eat_later") {
        val subOrders = orderModel.sub_order_list
        if (subOrders == null) {
            model.setUnconfirmedDialogVisible(true)
            return
        }
        if (subOrders.filter { it.status == "UNCONFIRMED" }.isNotEmpty()) {
            model.setUnconfirmedDialogVisible(true)
            return
        }
    }
    if (model.user?.permissions?.contains("check_out") == true) {
        if (model.isCheckoutV2()) {
            PhoneOrderNavigator.openCheckout(orderModel.id ?: "")
        } else {
            CheckoutNavigator.openCheckout(activity, orderModel.id ?: "")
        }
    } else {
        model.setPermissionDialogVisible(true)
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
        sheetType.value = type
        scope.launch { mbSheet.show() }
    }
}

private fun onReversalConfirm(
    model: ParentOrderDetailViewModel,
    activity: Activity
) {
    model.reversalConfirmVisible.value = false
    model.saleReversal(activity)
}

private fun onRefundConfirm(model: ParentOrderDetailViewModel, activity: Activity) {
    model.refundConfirmVisible.value = false
    model.refund(activity)
}

private fun onRefundCancel(model: ParentOrderDetailViewModel) {
    model.refundConfirmVisible.value = false
}

private fun onReversalCancel(model: ParentOrderDetailViewModel) {
    model.reversalConfirmVisible.value = false
}

@Composable
private fun toastContent(
    visibleState: MutableState<Boolean>
) {
    LaunchedEffect(visibleState.value) {
        visibleState.value = false
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .clip(AppShapes.pill())
                .background(Color.Black.copy(alpha = 0.6f))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                modifier = Modifier.size(44.dp),
                painter = painterResource(R.drawable.ic_toast_success),
                contentDescription = null
            )
            Text(
                text = stringResource(R.string.order_paid),
                style = AppTypography.bodyMedium().copy(color = Color.White)
            )
        }
    }

}
