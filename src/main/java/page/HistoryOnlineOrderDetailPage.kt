/*
 * Renders the detail screen of a past online order from one HistoryOnlineOrderDetailViewModel,
 * which each composable here fetches with viewModel() and so reads and writes as shared state. The
 * root page shows loading, content or an empty view according to loadState. It then overlays a
 * cancel spinner, a confirmation dialog and a success toast, driven by the view model's cancel
 * flags. PageContentView builds the app bar, the cancel bar, the order sections and a print option
 * sheet. Cancelling runs from the bottom button setting canCancelState, to CancelConfirmDialog
 * calling cancelOrder, to cancelledState raising the toast that leaves the page.
 */
package page

import android.app.Activity

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel

import com.fensaren.data.crm.model.getLocationDetail
import com.fensaren.data.order.model.isFeeV2
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.view.OrderPrintOptionSheetView
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.phone_order.R
import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel

import order.deliveryTypeText

import dishes.DishesItemView
import com.fensaren.phone_order.garvevex.ui.view.HistoryOnlinePaymentInfoViewV2
import history.dishes.ui.HistoryOnlinePaymentInfoView

import androidx.compose.foundation.clickable

import kotlinx.coroutines.launch

import app.payment.PaymentChannels

import printer.navigation.PrinterNavigator

import talmero.order.filter.OrderRemoteSource

import app.route.MainRouteProvider

import app.order.toStatusText

import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

import app.orderdetail.view.NormalOrderDetailHeader
import app.order.tipsinfo.OrderDetailConsigneeInfoView
import app.order.tipsinfo.GhlUnSplitOrderPaymentInfoView
import tipsinfo.orderDetailMoreInfo

import util.bool.orFalse

/**
 * 历史在线订单详情
 *
 * @param isRootPage：是否是根页面
 **/
@Composable
fun HistoryOnlineOrderDetailPage(isRootPage: Boolean) {
    // The cast requires the composition to be hosted by an Activity; any other context type throws
    // a ClassCastException here.
    val currentActivity = LocalContext.current as Activity
    // viewModel() resolves against the nearest ViewModelStoreOwner, so this call and the ones in
    // PageContentView and CancelConfirmDialog return the same instance under the same owner.
    val viewModel: HistoryOnlineOrderDetailViewModel = viewModel()
    // Reading through delegates subscribes this composable, so any change to loadState or
    // cancelState recomposes the whole page.
    val loadState by viewModel.loadState
    val cancelState by viewModel.cancelState

    // One action serves both the system back gesture and the app bar arrow: as a root page it pops
    // through NullDataRouter, otherwise it finishes the hosting Activity.
    val onBack: () -> Unit = {
        if (isRootPage) {
            MainRouteProvider.getMainRoute()
        } else {
            currentActivity.finish()
        }
    }

    // Intercepts system back so the same onBack runs instead of the default back dispatch.
    BackHandler(onBack = onBack)

    // Every state other than Loading or Completed, such as a failed load, falls through to the
    // empty view.
    when (loadState) {
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }

        LoadState.Completed -> {
            PageContentView(onBack = onBack)
        }

        else -> {
            CommonEmpty(modifier = Modifier
                .fillMaxSize()
                .padding(top = 64.dp))
        }
    }

    // Emitted after the main content, so the dimmed full-screen spinner is drawn on top and covers
    // the page while a cancel request is in flight.
    if (cancelState == LoadState.Loading) {
        CommonLoading(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
        )
    }

    // The bottom bar button sets this flag to true, and the dialog's own cancel button sets it
    // back to false.
    if (viewModel.canCancelState.value) {
        CancelConfirmDialog()
    }

    // The toast's dismiss clears cancelledState first so the toast is not composed again, then
    // pops the page and launches OrderRemoteSource.collect in a scope remembered by this
    // composition.
    if (viewModel.cancelledState.value) {
        val dishOperateScope = rememberCoroutineScope()
        CommonToast(
            text = stringResource(R.string.order_cancel_success),
            onDismissRequest = {
                viewModel.cancelledState.value = false
                MainRouteProvider.getMainRoute()
                dishOperateScope.launch {
                    OrderRemoteSource.syncOrders()
                }
            }
        )
    }
}

/**
 * 页面布局容器
 **/
@Composable
private fun PageContentView(onBack: () -> Unit) {
    // This is the same instance the page reads, so orderDetail is the detail whose load completed.
    // It can still be null, which is why every use below checks it.
    val viewModel: HistoryOnlineOrderDetailViewModel = viewModel()
    val orderDetail = viewModel.orderDetailState.value
    // The print action needs both a loaded detail and canPrint() returning true.
    val isShowDishOperateMenu = orderDetail != null &&
            viewModel.printEnabled
    // Urging needs is_urge to be exactly false; both true and null hide the action.
    val canUrge = orderDetail != null && orderDetail.is_urge == false

    // The layout passes the same sheet state and scope to the sheet content and to the page
    // content. The app bar can therefore open the sheet that the print options later hide.
    CommonModalBottomSheetLayout(
        sheetContent = { dishOperateState, dishOperateScope ->
            OrderPrintOptionSheetView(
                cancelOnClick = { dishOperateScope.launch { dishOperateState.hide() } },
                orderReceiptOnClick = {
                    viewModel.printReceipt("order")
                    dishOperateScope.launch {
                        // printReceipt is requested before the sheet starts hiding. hide()
                        // suspends, which is why it runs inside a launched coroutine.
                        dishOperateState.hide()
                    }
                },
                preparationReceiptOnClick = {
                    viewModel.printReceipt("kitchen")
                    dishOperateScope.launch {
                        dishOperateState.hide()
                    }
                }
            )
        }
    ) { dishOperateState, dishOperateScope ->
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                val status = orderDetail?.status
                CommonAppBar(
                    title = status?.toStatusText() ?: "",
                    content = {
                        if (isShowDishOperateMenu) {
                            // The print text only opens the option sheet. Printing itself starts
                            // from the sheet's order or kitchen callbacks.
                            Text(
                                text = stringResource(R.string.order_dish_print),
                                modifier = Modifier.clickable {
                                    dishOperateScope.launch {
                                        showSheet(dishOperateState)
                                    }
                                },
                                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                            )
                        }

                        if (canUrge) {
                            // Tapping urge calls refreshOrderDetail. Because canUrge is recomputed
                            // from orderDetailState, the action no longer shows once the detail
                            // holds is_urge other than false.
                            Text(
                                text = stringResource(R.string.common_urge),
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .clickable { viewModel.refreshOrderDetail() },
                                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                            )
                        }
                    },
                    elevation = 1.dp,
                    onBack = onBack
                )
            },
            bottomBar = {
                if (orderDetail?.status == "completed" &&
                    orderDetail.delivery_method == "platform_delivery"
                ) {
                    // Shown only when status is "completed" and delivery_method is
                    // "platform_delivery"; a completed order of any other delivery method gets no
                    // bottom bar. The button only raises the confirmation dialog and cancels
                    // nothing itself.
                    CommonDividerBottomView {
                        CommonButton(
                            text = stringResource(R.string.common_cancel),
                            style = ButtonStyle.OutlineAccent,
                            size = ButtonSize.Large,
                            modifier = Modifier.fillMaxWidth(),
                            onClick = {
                                viewModel.canCancelState.value = true
                            }
                        )
                    }
                }
            },
            backgroundColor = AppColors.colorGray,
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = paddingValues,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // With a null detail the list stays empty while the app bar and background still
                // render.
                if (orderDetail != null) {
                    item {
                        NormalOrderDetailHeader(
                            tableCode = "",
                            remark = orderDetail.remark,
                            pickUpCode = orderDetail.meal_number,
                            showUrge = orderDetail.is_urge == true
                        )
                    }

                    // Consignee source order: a delivery_address with a non-empty name comes
                    // first, then a crm_user with a non-empty name (shown without an address),
                    // otherwise no consignee item. orFalse turns a null chain into false, so a
                    // missing address skips to the crm_user check.
                    if (orderDetail.delivery_address?.name?.isNotEmpty().orFalse()) {
                        item {
                            OrderDetailConsigneeInfoView(
                                name = orderDetail.delivery_address?.name ?: "-",
                                phone = orderDetail.delivery_address?.mobile ?: "-",
                                address = orderDetail.delivery_address?.getLocationDetail() ?: "-"
                            )
                        }
                    } else if (orderDetail.crm_user != null && orderDetail.crm_user?.name?.isNotEmpty() == true) {
                        item {
                            OrderDetailConsigneeInfoView(
                                name = orderDetail.crm_user?.name ?: "-",
                                phone = orderDetail.crm_user?.phone ?: "-",
                                address = ""
                            )
                        }
                    }

                    // dishes is null when dishes_item_info is absent, and it is passed to
                    // DishesItemView unchanged.
                    item {
                        // 菜品
                        val dishes = orderDetail.dishes_item_info?.items
                        DishesItemView(
                            orderBy = orderDetail.order_by,
                            orderTime = orderDetail.times.order_at,
                            dishes = dishes
                        )
                    }

                    // The same fare object feeds both renderers; isFeeV2() on the order decides
                    // which structure it is read as.
                    val fareModel = orderDetail.fare
                    item {
                        // 费用信息
                        if (orderDetail.isFeeV2()) {
                            HistoryOnlinePaymentInfoViewV2(fare = fareModel)
                        } else {
                            // 兼容老版本费用结构
                            HistoryOnlinePaymentInfoView(fare = fareModel)
                        }
                    }

                    // The payment item appears only for the "ghl" and "ezetap" platforms; any
                    // other platform, or a missing payment, skips it. Missing fields are replaced
                    // by 0L or "", so showPaymentInfo always gets non-null values.
                    if (orderDetail.payment?.platform == "ghl" ||
                        orderDetail.payment?.platform == "ezetap"
                    ) {
                        item {
                            // 支付信息
                            val payment = orderDetail.payment
                            // The method name is resolved with the fixed channel type "online"
                            // together with the platform and external channel.
                            GhlUnSplitOrderPaymentInfoView(
                                PaymentChannels.getChannelName(payment?.platform, "online"),
                                PaymentChannels.getPaymentMethodName(payment?.platform ?: "", "online", payment?.external_channel),
                                payment?.amount ?: 0L,
                                payment?.external_channel ?: "",
                                payment?.platform_trade_id ?: "",
                                orderDetail.times.paid_at ?: 0L
                            )
                        }
                    }

                    item {
                        val orderNode = orderDetail.order_id
                        val orderTime = orderDetail.times.order_at
                        // 订单更多信息
                        val deliveryModeText = if (orderDetail.delivery_method == "platform_delivery") {
                            viewModel.getPlatformName(orderDetail.platform)
                        } else {
                            stringResource(id = orderDetail.delivery_method.deliveryTypeText())
                        }
                        orderDetailMoreInfo(
                            orderNode = orderNode,
                            orderTime = orderTime,
                            cancelTime = orderDetail.times.cancelled_at,
                            orderBy = orderDetail.order_by,
                            deliveryMode = deliveryModeText
                        )
                    }
                }
            }
        }

        // Both dismiss and confirm clear isPrinting (set when the print failed) so the warning is not shown again on
        // the next recomposition. Confirm also opens the printer type list.
        if (viewModel.isPrinting.value) {
            CommonStateTipsDialog(
                dialogType = StateTipsDialogType.Warning,
                title = stringResource(R.string.print_failed_title),
                content = stringResource(R.string.printer_not_connected),
                confirmText = stringResource(R.string.to_connect),
                onDismissRequest = {
                    viewModel.isPrinting.value = false
                },
                onConfirm = {
                    viewModel.isPrinting.value = false
                    PrinterNavigator.openPrinterTypeList()
                }
            )
        }

        // Shown while isPrintingOrder is true; dismissing the toast resets the flag.
        if (viewModel.isPrintingOrder.value) {
            CommonToast(
                text = stringResource(id = R.string.printing),
                onDismissRequest = { viewModel.isPrintingOrder.value = false }
            )
        }
    }
}

/**
 * 取消配送单确认弹窗
 */
@Composable
fun CancelConfirmDialog() {
    // The shared instance means cancelOrder here updates the cancelState and cancelledState that
    // the page observes.
    val viewModel: HistoryOnlineOrderDetailViewModel = viewModel()
    // 点击外部或返回时清除状态，关闭弹窗
    Dialog(onDismissRequest = { viewModel.canCancelState.value = false }) {
        // Fixed at 320dp wide, with height capped at 388dp, so long tip text stays inside the
        // rounded white card.
        Column(
            modifier = Modifier
                .width(320.dp)
                .heightIn(max = 388.dp)
                .clip(AppShapes.largeShape)
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_common_dialog_warning),
                contentDescription = null,
                modifier = Modifier.size(44.dp)
            )
            Text(
                text = stringResource(id = R.string.order_cancel_delivery_order_tips),
                style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Backing out only clears canCancelState, which removes the dialog on the next
                // recomposition.
                CommonButton(
                    text = stringResource(id = R.string.common_cancel),
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Large,
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 16.dp),
                    onClick = { viewModel.canCancelState.value = false }
                )
                // Confirm calls cancelOrder and does not clear canCancelState itself, so the
                // dialog stays shown for as long as that flag remains true.
                CommonButton(
                    text = stringResource(id = R.string.common_confirm),
                    size = ButtonSize.Large,
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 16.dp),
                    onClick = { viewModel.cancelOrder() }
                )
            }
        }
    }
}
