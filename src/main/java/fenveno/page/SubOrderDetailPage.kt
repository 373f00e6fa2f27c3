/*
 * Shows one sub-order's details and lets staff act on it. The first composable picks loading,
 * content or empty from the view model's content state, and lays a dimmed spinner over the screen
 * while an action runs. The content wraps a scaffold in a modal sheet layout. Its top bar can open
 * the print sheet, its bottom bar offers actions by order status, and its body is a list of table,
 * dishes and base info. Both composables get the same view model from viewModel(), and every
 * dialog and toast is driven by flags on that shared object, which callbacks raise and clear.
 */
package fenveno.page

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import order.detail.bottombar.AbnormalOrderBottomBar
import order.detail.bottombar.UnConfirmOrderBottomBar
import com.fensaren.data.order.model.detail.isSeatOrder
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.view.OrderPrintOptionSheetView
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.talmero.ui.view.OpenPriceModifyView
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.phone_order.R
import com.fensaren.phone_order.fenveno.page.SubOrderSheetType
import com.fensaren.phone_order.fenveno.view_model.SubOrderDetailViewModel
import component.OrderBaseInfo
import app.orderdetail.view.OrderDetailDishesList
import app.orderdetail.view.NormalOrderDetailHeader
import app.ext.clickableNoIndication
import kotlinx.coroutines.launch
import printer.navigation.PrinterNavigator
import app.order.format.getOrderStatusText
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun SubOrderDetailPage() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // SubOrderCompletedContent receives this same object and its state.
    val viewModel: SubOrderDetailViewModel = viewModel()
    val contentLoadState = viewModel.shopLoadState.value
    // Content and action states are kept apart: the action state only adds an overlay, so the
    // loaded content stays visible while an action runs.
    val actionLoadState = viewModel.detailLoadState.value
    // Any state other than Loading or Completed falls to the empty view, which is pushed down by
    // 64dp.
    when (contentLoadState) {
        LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxSize())
        LoadState.Completed -> SubOrderCompletedContent()
        else -> CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 64.dp)
        )
    }
    // The overlay comes after the when block, so it stacks above whatever content was drawn, and
    // its 60% black background dims that content.
    if (actionLoadState == LoadState.Loading) {
        CommonLoading(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
        )
    }
}

@Composable
fun SubOrderCompletedContent() {
    val viewModel: SubOrderDetailViewModel = viewModel()
    // This is a precondition: the composition must be hosted directly by an Activity, or the cast
    // throws ClassCastException; the print page needs this activity.
    val activity = LocalContext.current as Activity
    val order = viewModel.subOrderDetail.value
    val currentOrder = order
    // Editing needs a non-null order whose status is neither cancelled nor refunded. For example,
    // status "ABNORMAL" gives true and "REFUNDED" gives false.
    val canEditOrder = currentOrder != null &&
        currentOrder.status != "CANCELLED" &&
        currentOrder.status != "REFUNDED"
    // Printing also needs the view model's print switch. A null order fails canEditOrder, so the
    // Print action never appears for it.
    val canPrint = canEditOrder && viewModel.isPrinterEnabled
    // remember keeps the chosen sheet kind across recompositions, and sheetContent reads it each
    // time the sheet is drawn; it starts as OpenPrice.
    var sheetType by remember { mutableStateOf(SubOrderSheetType.OpenPrice) }

    // The layout owns the sheet state and its scope and hands both to the sheet and the page content.
    CommonModalBottomSheetLayout(
        sheetContent = { dishOperateState, dishOperateScope ->
            when (sheetType) {
                // The submit handler turns the entered price into a Double, keeping null as null,
                // sends it with the dish and order ids, and then hides the sheet in the layout's
                // scope.
                SubOrderSheetType.OpenPrice -> {
                    OpenPriceModifyView(
                        maxHeight = System.currentTimeMillis(),
                        dishItem = viewModel.selectedDish.value,
                        onConfirm = { dishId, number, price ->
                            viewModel.updateDishAmount(dishId, number, price)
                            dishOperateScope.launch { dishOperateState.hide() }
                        }
                    )
                }

                // There are three exits. Back only hides the sheet. Cancel prints straight away
                // through the view model. Confirm opens the print page with data built by the view
                // model.
                SubOrderSheetType.PrintOrder -> {
                    OrderPrintOptionSheetView(
                        cancelOnClick = {
                            dishOperateScope.launch { dishOperateState.hide() }
                        },
                        orderReceiptOnClick = {
                            viewModel.printReceipt()
                            dishOperateScope.launch { dishOperateState.hide() }
                        },
                        preparationReceiptOnClick = {
                            PrinterNavigator.openKitchenSelectDishPrint(activity, viewModel.distinctDishes())
                            dishOperateScope.launch { dishOperateState.hide() }
                        }
                    )
                }
            }
        }
    ) { dishOperateState, dishOperateScope ->
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                CommonAppBar(
                    title = getOrderStatusText(currentOrder?.status),
                    elevation = 1.dp,
                    content = {
                        if (canPrint) {
                            Text(
                                text = stringResource(R.string.common_print),
                                modifier = Modifier.clickableNoIndication {
                                    // The sheet kind must be set before showSheet, because the
                                    // sheet body chooses its view from sheetType.
                                    sheetType = SubOrderSheetType.PrintOrder
                                    dishOperateScope.launch { showSheet(dishOperateState) }
                                },
                                style = AppTypography.label.copy(color = AppColors.colorPrimary)
                            )
                        }
                    }
                )
            },
            backgroundColor = AppColors.colorGray,
            bottomBar = {
                // Each action opens its dialog only when the user holds the permission, else the permission warning.
                when {
                    // The when takes the first match, so an unconfirmed order always gets the
                    // confirm, cancel and abnormal bar whatever its pay status.
                    currentOrder?.status == "UNCONFIRMED" -> {
                        UnConfirmOrderBottomBar(
                            onLeftAction = {
                                val user = viewModel.currentUser
                                if (user?.permissions?.contains("abnormal") == true) {
                                    // Marking abnormal needs the "abnormal" permission. A null
                                    // user or null permission list compares as not true and falls
                                    // to the warning.
                                    viewModel.flagA.value = true
                                } else {
                                    // One shared flag drives the permission warning dialog for
                                    // every gated action on this page.
                                    viewModel.isFeatureEnabled = true
                                }
                            },
                            onCancelAction = {
                                val user = viewModel.currentUser
                                if (user?.permissions?.contains("cancel_order") == true) {
                                    // Cancelling needs "cancel_order", while confirming below
                                    // opens its dialog with no permission check.
                                    viewModel.flagB.value = true
                                } else {
                                    viewModel.isFeatureEnabled = true
                                }
                            },
                            onConfirmAction = {
                                viewModel.flagC.value = true
                            }
                        )
                    }

                    (currentOrder?.status == "CONFIRMED" &&
                        viewModel.currentStatus != "PAID" && viewModel.currentStatus != "REFUNDED")
                        || viewModel.currentStatus == "CANCELLED" -> {
                        // This branch covers confirmed orders not yet paid or refunded, or any
                        // order whose pay status is cancelled. For example, CONFIRMED with
                        // payStatus "UNPAID" shows this bar, while CONFIRMED with "PAID" matches
                        // no branch and shows no bottom bar.
                        AbnormalOrderBottomBar(
                            text = stringResource(R.string.order_mark_as_abnormal),
                            onClick = {
                                val user = viewModel.currentUser
                                if (user?.permissions?.contains("abnormal") == true) {
                                    viewModel.flagA.value = true
                                } else {
                                    viewModel.isFeatureEnabled = true
                                }
                            }
                        )
                    }

                    // A cancelled pay status is tested first, so an abnormal order only reaches
                    // this branch otherwise. Here the same bar carries the opposite label, needs
                    // "to_normal" and opens the normal dialog.
                    currentOrder?.status == "ABNORMAL" -> {
                        AbnormalOrderBottomBar(
                            text = stringResource(R.string.order_mark_as_normal),
                            onClick = {
                                val user = viewModel.currentUser
                                if (user?.permissions?.contains("to_normal") == true) {
                                    viewModel.flagD.value = true
                                } else {
                                    viewModel.isFeatureEnabled = true
                                }
                            }
                        )
                    }
                }
            },
            content = { innerPadding: PaddingValues ->
                currentOrder?.let { order ->
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = innerPadding,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        item {
                            // A missing table number or pick-up code becomes an empty string, and
                            // isDineIn is always false on this page.
                            NormalOrderDetailHeader(
                                tableCode = order.table_num ?: "",
                                remark = order.remark,
                                pickUpCode = order.pick_up_code ?: "",
                                showUrge = false
                            )
                        }
                        item {
                            OrderDetailDishesList(
                                groupBySeat = order.isSeatOrder(),
                                orderType = order.type,
                                dishes = order.dishes_item_info?.items,
                                total = order.fare?.receivable_total,
                                onDishClick = { dishItem ->
                                    if (dishItem.is_open_price == true) {
                                        // Only open-price dishes respond to taps. The view model
                                        // stores the dish, which the OpenPrice sheet later reads
                                        // through selectedDish.
                                        viewModel.selectDish(dishItem)
                                        sheetType = SubOrderSheetType.OpenPrice
                                        dishOperateScope.launch { showSheet(dishOperateState) }
                                    }
                                }
                            )
                        }
                        item {
                            // A missing id becomes an empty string and a missing creation time
                            // becomes 0, and the status text is derived from the whole order.
                            OrderBaseInfo(
                                orderId = order.id ?: "",
                                timeInMillis = order.create_at ?: 0L,
                                status = getOrderStatusText(order.status)
                            )
                        }
                    }
                } ?: CommonEmpty(modifier = Modifier.fillMaxSize().padding(innerPadding))
            },
        )
    }

    // Only the confirm and cancel buttons clear this flag, because onDismiss does nothing here.
    CommonDialog(
        visible = viewModel.isFeatureEnabled,
        title = stringResource(R.string.permission_insufficient),
        confirmClick = {
            viewModel.isFeatureEnabled = false
        },
        cancelClick = {
            viewModel.isFeatureEnabled = false
        },
        onDismissRequest = {
        }
    )

    // Confirming calls markAbnormal before hiding the dialog, and every way out of it clears the
    // flag.
    CommonDialog(
        visible = viewModel.flagA.value,
        title = stringResource(R.string.order_mark_as_abnormal),
        message = stringResource(R.string.order_mark_as_abnormal_tips),
        confirmClick = {
            viewModel.markAsAbnormal()
            viewModel.flagA.value = false
        },
        cancelClick = {
            viewModel.flagA.value = false
        },
        onDismissRequest = {
            viewModel.flagA.value = false
        }
    )

    // Confirming runs markNormal and then hides the dialog; this dialog has a title but no body
    // text.
    CommonDialog(
        visible = viewModel.flagD.value,
        title = stringResource(R.string.order_mark_as_normal),
        confirmClick = {
            viewModel.markAsNormal()
            viewModel.flagD.value = false
        },
        cancelClick = {
            viewModel.flagD.value = false
        },
        onDismissRequest = {
            viewModel.flagD.value = false
        }
    )

    // Confirming runs confirmOrder, which the unconfirmed bar reaches without any permission
    // check.
    CommonDialog(
        visible = viewModel.flagC.value,
        title = stringResource(R.string.order_confirm),
        confirmClick = {
            viewModel.confirmOrder()
            viewModel.flagC.value = false
        },
        cancelClick = {
            viewModel.flagC.value = false
        },
        onDismissRequest = {
            viewModel.flagC.value = false
        }
    )

    // Confirming runs cancelOrder, reached only after the cancel_order permission passed.
    CommonDialog(
        visible = viewModel.flagB.value,
        title = stringResource(R.string.order_cancel),
        confirmClick = {
            viewModel.cancelOrder()
            viewModel.flagB.value = false
        },
        cancelClick = {
            viewModel.flagB.value = false
        },
        onDismissRequest = {
            viewModel.flagB.value = false
        }
    )

    // This is a single-button notice that only clears its flag. Nothing on this page sets the flag
    // to true, so only the view model can raise it.
    CommonDialog(
        visible = viewModel.abnormalFlag.value,
        title = stringResource(R.string.order_unblock),
        message = stringResource(R.string.order_unblock_tips),
        arrangement = ButtonArrangement.Single,
        confirmText = stringResource(R.string.common_got_it),
        confirmClick = {
            viewModel.abnormalFlag.value = false
        },
        onDismissRequest = {
            viewModel.abnormalFlag.value = false
        }
    )

    if (viewModel.isPrinting.value) {
        // This dialog is composed only while its flag is true, rather than taking a visible
        // parameter. Confirming clears the flag before opening printer settings.
        CommonStateTipsDialog(
            dialogType = StateTipsDialogType.Warning,
            title = stringResource(R.string.print_failed_title),
            content = stringResource(R.string.printer_not_connected),
            confirmText = stringResource(R.string.to_connect),
            onConfirm = {
                viewModel.isPrinting.value = false
                PrinterNavigator.openPrinterTypeList()
            },
            onDismissRequest = {
                viewModel.isPrinting.value = false
            }
        )
    }

    if (viewModel.isPrintingOrder.value) {
        // The toast stays composed until its onDismiss clears the flag; nothing on this page sets
        // the flag to true.
        CommonToast(
            text = stringResource(R.string.printing),
            onDismissRequest = {
                viewModel.isPrintingOrder.value = false
            }
        )
    }
}
