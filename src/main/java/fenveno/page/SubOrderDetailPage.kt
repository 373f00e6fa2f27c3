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
import bottombar.AbnormalOrderBottomBar
import bottombar.UnConfirmOrderBottomBar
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
import com.fensaren.phone_order.fenveno.view_model.SubOrderDetailViewModel
import component.OrderBaseInfo
import app.order.tipsinfo.OrderDetailDishesList
import component.OrderTableInfo
import ext.appClickable
import kotlinx.coroutines.launch
import printer.navigation.PrinterNavigator
import theme.ActionTextStyle
import theme.PageBackgroundColor
import theme.PrimaryColor
import util.orderStatusText
import util.orderStatusTitle

@Composable
fun SubOrderDetailPage() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // SubOrderCompletedContent receives this same object and its state.
    val viewModel: SubOrderDetailViewModel = viewModel()
    val contentLoadState = viewModel.contentLoadState.value
    // Content and action states are kept apart: the action state only adds an overlay, so the
    // loaded content stays visible while an action runs.
    val actionLoadState = viewModel.actionLoadState.value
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
    val order = viewModel.orderDetail.value
    val currentOrder = order
    // Editing needs a non-null order whose status is neither cancelled nor refunded. For example,
    // status "ABNORMAL" gives true and "REFUNDED" gives false.
    val canEditOrder = currentOrder != null &&
        currentOrder.status != "CANCELLED" &&
        currentOrder.status != "REFUNDED"
    // Printing also needs the view model's print switch. A null order fails canEditOrder, so the
    // Print action never appears for it.
    val canPrint = canEditOrder && viewModel.isPrintEnabled()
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
                        currentTimeMillis = System.currentTimeMillis(),
                        dishItem = viewModel.selectedDish.value,
                        onSubmitClick = { dishId, orderId, price ->
                            viewModel.modifyOpenPrice(dishId, orderId, price?.toDouble())
                            dishOperateScope.launch { dishOperateState.hide() }
                        }
                    )
                }

                // There are three exits. Back only hides the sheet. Cancel prints straight away
                // through the view model. Confirm opens the print page with data built by the view
                // model.
                SubOrderSheetType.PrintOrder -> {
                    OrderPrintOptionSheetView(
                        onBackClick = {
                            dishOperateScope.launch { dishOperateState.hide() }
                        },
                        onCancelClick = {
                            viewModel.printOrder()
                            dishOperateScope.launch { dishOperateState.hide() }
                        },
                        onConfirmClick = {
                            PrinterNavigator.openPrintPage(activity, viewModel.buildPrintData())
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
                    title = orderStatusTitle(currentOrder?.status),
                    elevation = 1.dp,
                    actions = {
                        if (canPrint) {
                            Text(
                                text = stringResource(R.string.order_dish_print),
                                modifier = Modifier.appClickable {
                                    // The sheet kind must be set before showSheet, because the
                                    // sheet body chooses its view from sheetType.
                                    sheetType = SubOrderSheetType.PrintOrder
                                    dishOperateScope.launch { dishOperateState.showSheet() }
                                },
                                style = ActionTextStyle.copy(color = PrimaryColor)
                            )
                        }
                    }
                )
            },
            backgroundColor = PageBackgroundColor,
            bottomBar = {
                // Each action opens its dialog only when the user holds the permission, else the permission warning.
                when {
                    // The when takes the first match, so an unconfirmed order always gets the
                    // confirm, cancel and abnormal bar whatever its pay status.
                    currentOrder?.status == "UNCONFIRMED" -> {
                        UnConfirmOrderBottomBar(
                            onAbnormalClick = {
                                val user = viewModel.currentUser()
                                if (user?.permissions?.contains("abnormal") == true) {
                                    // Marking abnormal needs the "abnormal" permission. A null
                                    // user or null permission list compares as not true and falls
                                    // to the warning.
                                    viewModel.abnormalDialogVisible.value = true
                                } else {
                                    // One shared flag drives the permission warning dialog for
                                    // every gated action on this page.
                                    viewModel.permissionDialogVisible = true
                                }
                            },
                            onCancelClick = {
                                val user = viewModel.currentUser()
                                if (user?.permissions?.contains("cancel_order") == true) {
                                    // Cancelling needs "cancel_order", while confirming below
                                    // opens its dialog with no permission check.
                                    viewModel.cancelDialogVisible.value = true
                                } else {
                                    viewModel.permissionDialogVisible = true
                                }
                            },
                            onConfirmOrderClick = {
                                viewModel.confirmDialogVisible.value = true
                            }
                        )
                    }

                    (currentOrder?.status == "CONFIRMED" &&
                        viewModel.payStatus != "PAID" && viewModel.payStatus != "REFUNDED")
                        || viewModel.payStatus == "CANCELLED" -> {
                        // This branch covers confirmed orders not yet paid or refunded, or any
                        // order whose pay status is cancelled. For example, CONFIRMED with
                        // payStatus "UNPAID" shows this bar, while CONFIRMED with "PAID" matches
                        // no branch and shows no bottom bar.
                        AbnormalOrderBottomBar(
                            abnormalButtonText = stringResource(R.string.order_mark_as_abnormal),
                            onAbnormalClick = {
                                val user = viewModel.currentUser()
                                if (user?.permissions?.contains("abnormal") == true) {
                                    viewModel.abnormalDialogVisible.value = true
                                } else {
                                    viewModel.permissionDialogVisible = true
                                }
                            }
                        )
                    }

                    // A cancelled pay status is tested first, so an abnormal order only reaches
                    // this branch otherwise. Here the same bar carries the opposite label, needs
                    // "to_normal" and opens the normal dialog.
                    currentOrder?.status == "ABNORMAL" -> {
                        AbnormalOrderBottomBar(
                            abnormalButtonText = stringResource(R.string.order_mark_as_normal),
                            onAbnormalClick = {
                                val user = viewModel.currentUser()
                                if (user?.permissions?.contains("to_normal") == true) {
                                    viewModel.normalDialogVisible.value = true
                                } else {
                                    viewModel.permissionDialogVisible = true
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
                            OrderTableInfo(
                                tableNum = order.table_num ?: "",
                                remark = order.remark,
                                pickUpCode = order.pick_up_code ?: "",
                                isDineIn = false
                            )
                        }
                        item {
                            OrderDetailDishesList(
                                isSeatOrder = order.isSeatOrder(),
                                type = order.type,
                                dishes = order.dishes_item_info?.items,
                                payAmount = order.fare?.receivable_total,
                                onDishClick = { dishItem ->
                                    if (dishItem.is_open_price == true) {
                                        // Only open-price dishes respond to taps. The view model
                                        // stores the dish, which the OpenPrice sheet later reads
                                        // through selectedDish.
                                        viewModel.selectOpenPriceDish(dishItem)
                                        dishOperateScope.launch { dishOperateState.showSheet() }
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
                                status = orderStatusText(order)
                            )
                        }
                    }
                } ?: CommonEmpty(modifier = Modifier.fillMaxSize().padding(innerPadding))
            },
        )
    }

    // Only the confirm and cancel buttons clear this flag, because onDismiss does nothing here.
    CommonDialog(
        visible = viewModel.permissionDialogVisible,
        title = stringResource(R.string.permission_insufficient),
        onConfirm = {
            viewModel.permissionDialogVisible = false
        },
        onCancel = {
            viewModel.permissionDialogVisible = false
        },
        onDismiss = {
        }
    )

    // Confirming calls markAbnormal before hiding the dialog, and every way out of it clears the
    // flag.
    CommonDialog(
        visible = viewModel.abnormalDialogVisible.value,
        title = stringResource(R.string.order_mark_as_abnormal),
        text = stringResource(R.string.order_mark_as_abnormal_tips),
        onConfirm = {
            viewModel.markAbnormal()
            viewModel.abnormalDialogVisible.value = false
        },
        onCancel = {
            viewModel.abnormalDialogVisible.value = false
        },
        onDismiss = {
            viewModel.abnormalDialogVisible.value = false
        }
    )

    // Confirming runs markNormal and then hides the dialog; this dialog has a title but no body
    // text.
    CommonDialog(
        visible = viewModel.normalDialogVisible.value,
        title = stringResource(R.string.order_mark_as_normal),
        onConfirm = {
            viewModel.markNormal()
            viewModel.normalDialogVisible.value = false
        },
        onCancel = {
            viewModel.normalDialogVisible.value = false
        },
        onDismiss = {
            viewModel.normalDialogVisible.value = false
        }
    )

    // Confirming runs confirmOrder, which the unconfirmed bar reaches without any permission
    // check.
    CommonDialog(
        visible = viewModel.confirmDialogVisible.value,
        title = stringResource(R.string.order_confirm),
        onConfirm = {
            viewModel.confirmOrder()
            viewModel.confirmDialogVisible.value = false
        },
        onCancel = {
            viewModel.confirmDialogVisible.value = false
        },
        onDismiss = {
            viewModel.confirmDialogVisible.value = false
        }
    )

    // Confirming runs cancelOrder, reached only after the cancel_order permission passed.
    CommonDialog(
        visible = viewModel.cancelDialogVisible.value,
        title = stringResource(R.string.order_cancel),
        onConfirm = {
            viewModel.cancelOrder()
            viewModel.cancelDialogVisible.value = false
        },
        onCancel = {
            viewModel.cancelDialogVisible.value = false
        },
        onDismiss = {
            viewModel.cancelDialogVisible.value = false
        }
    )

    // This is a single-button notice that only clears its flag. Nothing on this page sets the flag
    // to true, so only the view model can raise it.
    CommonDialog(
        visible = viewModel.unblockDialogVisible.value,
        title = stringResource(R.string.order_unblock),
        text = stringResource(R.string.order_unblock_tips),
        buttonArrangement = ButtonArrangement.Single,
        confirmText = stringResource(R.string.order_got_it),
        onConfirm = {
            viewModel.unblockDialogVisible.value = false
        },
        onDismiss = {
            viewModel.unblockDialogVisible.value = false
        }
    )

    if (viewModel.printFailedDialogVisible.value) {
        // This dialog is composed only while its flag is true, rather than taking a visible
        // parameter. Confirming clears the flag before opening printer settings.
        CommonStateTipsDialog(
            type = StateTipsDialogType.Warning,
            title = stringResource(R.string.print_failed_title),
            content = stringResource(R.string.printer_not_connected),
            confirmText = stringResource(R.string.to_connect),
            onConfirm = {
                viewModel.printFailedDialogVisible.value = false
                PrinterNavigator.openPrinterSettings()
            },
            onDismiss = {
                viewModel.printFailedDialogVisible.value = false
            }
        )
    }

    if (viewModel.printingToastVisible.value) {
        // The toast stays composed until its onDismiss clears the flag; nothing on this page sets
        // the flag to true.
        CommonToast(
            message = stringResource(R.string.printing),
            onDismiss = {
                viewModel.printingToastVisible.value = false
            }
        )
    }
}
