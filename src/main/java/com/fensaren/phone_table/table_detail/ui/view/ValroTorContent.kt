/*
 * Renders the table-detail screen for an order that is not cancelled: an order list and checkout
 * bar, with an app bar and a bottom action bar composed over them, all inside a modal bottom sheet
 * layout. One remembered dishesOperation value picks which body the sheet shows. Every action that
 * opens the sheet sets that value first and then calls show() on the shared sheet state and scope,
 * so the right body is in place before the sheet appears. Data comes from TableDetailViewModel
 * state. User actions call view-model methods, open other screens through the navigators, or set
 * view-model flags that drive the dialogs and toasts composed at the end. Permission checks look
 * for string keys in the current user's permission list and otherwise raise the no-permission
 * dialog.
 */
package com.fensaren.phone_table.table_detail.ui.view

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.checkout2.CheckoutNavigator
import app.ext.clickableNoIndication
import app.table.navigation.TableNavigator
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.getPaymentInfo
import com.fensaren.data.table.model.isFeeV2
import com.fensaren.data.table.model.isSeatOrder
import com.fensaren.data.table.model.isSeatSplitCheckout
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.talmero.order.view.OrderPrintOptionSheetView
import com.fensaren.talmero.order.view.ReasonConfirmSheet
import com.fensaren.talmero.table.view.EditPeopleDiningNumberSheetContentView
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.talmero.ui.view.OpenPriceModifyView
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table_detail.ui.page.DishesOperation
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.launch
import navigation.PhoneOrderNavigator
import printer.navigation.PrinterNavigator
import app.theme.AppColors
import app.theme.AppTypography
import util.BooleanUtils

/** Request code of the order transfer screen opened from the more-options menu. */
const val TRANSFER_REQUEST = 257

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ValroTorContent(back: () -> Unit) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the sheet
    // bodies, bars and dialogs here all read and write the same state.
    val viewModel: TableDetailViewModel = viewModel()
    // The cast assumes the composition is hosted directly in an Activity, and throws
    // ClassCastException otherwise; the print, checkout and table-operation navigators below take
    // this Activity.
    val context = LocalContext.current as Activity

    // This snapshot is taken on each recomposition and captured by the lambdas below, while some
    // callbacks re-read viewModel.tableDetailState.value when they are clicked instead.
    val tableDetailModel = viewModel.tableDetailState.value
    val shopSetting = viewModel.shopSettingState.value

    // remember keeps the chosen sheet body across recompositions only; each entry point sets it
    // before calling show(), so the sheet never opens on a stale body.
    var dishesOperation by remember { mutableStateOf(DishesOperation.ChooseOperation) }

    CommonModalBottomSheetLayout(
        sheetContent = { dishOperateState, dishOperateScope ->
            when (dishesOperation) {
                // This is the body shown after a dish row is tapped, because that tap resets
                // dishesOperation to this value.
                DishesOperation.ChooseOperation -> {
                    DishesOperationView(
                        viewModel.selectedDishState.value,
                        refund = {
                            if (viewModel.currentUser?.permissions?.contains("cancel_product") == true) {
                                dishesOperation = DishesOperation.ReturnFood
                            } else {
                                viewModel.showNoPermission(true)
                            }
                        },
                        back = { dishOperateScope.launch { dishOperateState.hide() } },
                        quantityConfirm = { dishId, num, weight ->
                            viewModel.updateOpenPrice(dishId, num, weight)
                            dishOperateScope.launch { dishOperateState.hide() }
                        }
                    )
                }

                // This body is reachable only through the refund callback of the chooser above.
                DishesOperation.ReturnFood -> {
                    ReturnFoodOperator(
                        viewModel.selectedDishState.value,
                        cancel = { dishOperateScope.launch { dishOperateState.hide() } },
                        confirm = { productId, reason, reasonOther ->
                            dishOperateScope.launch { dishOperateState.hide() }
                            viewModel.refundDish(productId, reason, reasonOther)
                        }
                    )
                }

                // Only the reason type and the free-text message reach cancelOrder; the middle
                // argument of rightAction is discarded.
                DishesOperation.CancelOrder -> {
                    ReasonConfirmSheet(
                        sheetType = OrderSheetType.CancelOrder,
                        title = stringResource(id = R.string.print_cancel_order),
                        maxLength = 100,
                        cancel = { dishOperateScope.launch { dishOperateState.hide() } },
                        confirm = { selectedReasonType, _, selectedReasonMessage ->
                            dishOperateScope.launch { dishOperateState.hide() }
                            viewModel.cancelOrder(selectedReasonType, selectedReasonMessage)
                        }
                    )
                }

                DishesOperation.PeopleDiningNumber -> {
                    // The diner count falls back to 1 when the view model has none, and the
                    // table_num passed as orderNumber falls back to an empty string.
                    val peopleDiningNumber = viewModel.guestCountState.value ?: 1
                    val orderNumber = viewModel.tableDetailState.value?.table?.table_num ?: ""
                    // Unlike the other bodies, this sheet also receives the sheet state and scope,
                    // in addition to hiding itself in confirm.
                    EditPeopleDiningNumberSheetContentView(
                        peopleDiningNumber,
                        orderNumber,
                        onConfirm = {
                            viewModel.setGuestCount(it)
                            dishOperateScope.launch { dishOperateState.hide() }
                        },
                        state = dishOperateState,
                        scope = dishOperateScope
                    )
                }

                // The print sheet has three exits: close only, print through the view model, or
                // open the print screen with the data from buildPrintData; the last two also hide
                // the sheet.
                DishesOperation.PrintOrder -> {
                    OrderPrintOptionSheetView(cancelOnClick = {
                        dishOperateScope.launch { dishOperateState.hide() }
                    }, orderReceiptOnClick = {
                        viewModel.printCurrentOrderWithType()
                        dishOperateScope.launch { dishOperateState.hide() }
                    }, preparationReceiptOnClick = {
                        PrinterNavigator.openKitchenSelectDishPrint(context, viewModel.getUniqueSpuDishes())
                        dishOperateScope.launch { dishOperateState.hide() }
                    })
                }
            }
        }) { dishOperateState, dishOperateScope ->

        Box {
            // The second Column in this Box is drawn over the first, so the empty view gets this
            // top padding to sit below the app bar.
            val paddingValues = PaddingValues(top = 98.dp)
            // 订单详情展示
            Column {
                // With no detail loaded, only the empty view replaces the list; the checkout view
                // below is still composed with its fallback values.
                if (tableDetailModel == null) {
                    CommonEmpty(
                        Modifier
                            .fillMaxSize()
                            .padding(paddingValues)
                    )
                } else {
                    val isSeatOrder = tableDetailModel.isSeatOrder()
                    // A dish tap resets the sheet to ChooseOperation, so a sheet last left on the
                    // return form does not reopen there. It then records the sub-order and dish
                    // before showing the sheet.
                    TableDetailOrderListView(
                        isSeatGrouped = isSeatOrder,
                        newOrderIdList = viewModel.orderIdList,
                        seatOrders = tableDetailModel.new_sub_orders,
                        orders = tableDetailModel.his_sub_orders,
                        dishOperate = { subOrderId, dish ->
                            dishesOperation = DishesOperation.ChooseOperation
                            viewModel.selectDish(
                                subOrderId, dish
                            )
                            dishOperateScope.launch { dishOperateState.show() }
                        }
                    )
                }
                // This call sits outside the null check, so isFeeV2 is an extension that accepts a
                // null receiver.
                val usedFeeV2 = tableDetailModel.isFeeV2()
                // Amounts default to 0L when the fare is missing, while taxes, preTax, serverFee
                // and additionalCosts are passed through as nullable values.
                TableDetailBottomBar(
                    usedFeeV2,
                    orderId = tableDetailModel?.id ?: "",
                    hideTaxes = viewModel.inclusiveTaxState.value,
                    taxesV2 = tableDetailModel?.fare?.taxes,
                    taxes = tableDetailModel?.fare?.dishes_taxes,
                    serviceFee = tableDetailModel?.fare?.service_fee,
                    packingFee = tableDetailModel?.fare?.package_fee ?: 0L,
                    additionalCosts = tableDetailModel?.fare?.additional_costs,
                    totalAmount = tableDetailModel?.fare?.receivable_total ?: 0L,
                    unpaidAmount = tableDetailModel?.fare?.unpaid_total ?: 0L,
                    onAddProductClick = {
                        PhoneOrderNavigator.openPlaceOrder(
                            tableDetailModel?.table?.table_id,
                            tableDetailModel?.table?.table_num,
                            viewModel.tableDetailState.value?.quantity?.number_of_diners,
                            reservationId = viewModel.tableDetailState.value?.id,
                            seatInfoList = if (viewModel.orderBySeatState.value) {
                                // The selected seats are copied into a new ArrayList only when the
                                // last sub-order's checkout is flagged non-free; otherwise no seat
                                // list is sent.
                                ArrayList(viewModel.seatItems)
                            } else {
                                null
                            }
                        )
                    },
                    onCheckoutClick = {
                        if (!viewModel.fareV2Enabled) {
                            // This is the first gate: with an unsupported fee version, the click
                            // only shows a toast, before sub-orders or permissions are examined.
                            ToastUtils.showShort(R.string.common_fee_v1_not_support)
                        } else if (tableDetailModel?.new_sub_orders?.isEmpty() == true) {
                            // Checkout proceeds only when new_sub_orders is non-null and empty. A
                            // null list makes isEmpty() == true false, so it lands in the tips
                            // branch just like a list with one pending sub-order.
                            if (viewModel.currentUser?.permissions?.contains("check_out") == true) {
                                // The checkout screen offers the seat split itself.
                                CheckoutNavigator.openCheckout(context, tableDetailModel.id ?: "")
                            } else {
                                viewModel.showNoPermission(true)
                            }
                        } else {
                            // Pending new sub-orders block checkout. The click only sets this flag
                            // and does not navigate, even when the user has the check_out
                            // permission.
                            viewModel.showCheckoutTips.value = true
                        }
                    },
                    paidAmount = tableDetailModel?.payment?.getPaymentInfo()?.payable_amount ?: 0L
                )
            }
            Column {
                // The title is built even when the detail is null, so tableTitle receives the
                // nullable model.
                val tableShowText = tableDetailModel?.table?.table_num.orEmpty()
                // The urge icon is shown only when is_urge is true; a missing flag counts as not
                // urged.
                val isUrge = tableDetailModel?.flag?.is_urge == true
                CommonAppBar(
                    title = tableShowText,
                    iconRes = if (isUrge) {
                        R.drawable.ic_urge
                    } else {
                        0
                    },
                    content = {
                        if (tableDetailModel?.status == "UNPAID") {
                            // An UNPAID status shows a label with a fixed colour literal in the
                            // app bar's right slot.
                            Text(
                                text = stringResource(id = R.string.table_detail_unpaid),
                                style = AppTypography.body.copy(
                                    color = Color(0xFFFE9817)
                                )
                            )
                        } else if (tableDetailModel?.status == "CANCELLED") {
                            // A CANCELLED status shows a second label, and any other status leaves
                            // the right slot empty.
                            Text(
                                text = stringResource(id = R.string.table_detail_print),
                                style = AppTypography.body.copy(
                                    color = AppColors.colorSecondary
                                )
                            )
                        }
                    },
                    onBack = back
                )
                // isOperable and isMenuExpanded are read straight from the view model on each
                // recomposition and passed to the bottom bar as they are.
                val isOperable = viewModel.printerEnabled
                // needUrge is true only when is_urge is explicitly false, so a null flag or null
                // detail yields false.
                val needUrge = viewModel.tableDetailState.value?.flag?.is_urge == false
                val isMenuExpanded = viewModel.isMenuExpanded
                // A null lambda is passed for orders that are not seat orders, so the bottom bar
                // receives no seat action for them.
                val clickSeat: (() -> Unit)? = if (viewModel.tableDetailState.value.isSeatOrder()) {
                    {
                        // The seat picker gets a copy of the selected seats and the
                        // "select_src_seat" tag, and the menu is collapsed afterward.
                        TableNavigator.navigateToMoveDishSelectSeat(ArrayList(viewModel.seatItems), null, "select_src_seat")
                        viewModel.setMenuExpanded(false)
                    }
                } else {
                    null
                }
                // 分座结账的订单不提供取消入口
                val clickCancel: (() -> Unit)? = if (viewModel.tableDetailState.value.isSeatSplitCheckout()) {
                    null
                } else {
                    {
                        // A user with "cancel_order" permission on an order flagged
                        // is_split_checkout gets the cannot-cancel dialog first, not the reason
                        // sheet.
                        if (viewModel.currentUser?.permissions?.contains("cancel_order") == true) {
                            if (BooleanUtils.isTrue(viewModel.tableDetailState.value?.flag?.is_split_checkout)) {
                                viewModel.showCannotCancelDialog.value = true
                            } else {
                                dishesOperation = DishesOperation.CancelOrder
                                dishOperateScope.launch { dishOperateState.show() }
                            }
                        } else {
                            viewModel.showNoPermission(true)
                        }
                    }
                }
                // Example: with the change-people feature on and isLastSubOrderCheckoutNonFree
                // false, responsiblePerson is true; if either condition fails, it is false.
                val responsiblePerson = viewModel.requiresGuestCountState.value
                        && !viewModel.orderBySeatState.value

                // The same fallback of 1 as the people sheet, so the bar and the sheet start from
                // the same count.
                val numberOfDiners = viewModel.guestCountState.value ?: 1
                val userId = viewModel.tableDetailState.value?.employee?.user_id
                // The table, seat and transfer actions collapse the more-menu themselves. Print
                // and change-people open the sheet instead, and urge only calls the view model.
                TableDetailOperationButtonBar(
                    showPrint = isOperable,
                    canUrge = needUrge,
                    showMoreOptions = isMenuExpanded,
                    option = {
                        viewModel.setMenuExpanded(!viewModel.isMenuExpanded)
                    },
                    onDismiss = {
                        viewModel.setMenuExpanded(false)
                    },
                    onPrint = {
                        dishesOperation = DishesOperation.PrintOrder
                        dishOperateScope.launch { dishOperateState.show() }
                    },
                    onMove = {
                        TableNavigator.navigateToSearchTable(
                            context,
                            viewModel.tableDetailState.value?.id ?: "",
                            viewModel.tableDetailState.value?.table?.table_num ?: "",
                            viewModel.tableDetailState.value?.table?.table_id ?: ""
                        )
                        viewModel.setMenuExpanded(false)
                    },
                    onMoveDish = clickSeat,
                    onCancel = clickCancel,
                    onUrge = {
                        viewModel.urgeOrder()
                    },
                    onTransfer = {
                        viewModel.setMenuExpanded(false)
                        TableNavigator.navigateToOrderTransfer(viewModel.tableDetailState.value?.id, userId, context, TRANSFER_REQUEST)
                    },
                    showPeople = responsiblePerson,
                    peopleNumber = numberOfDiners,
                    tableId = userId,
                    onPeopleClick = {
                        dishesOperation = DishesOperation.PeopleDiningNumber
                        dishOperateScope.launch { dishOperateState.show() }
                    }
                )
            }
        }
        // The right button still leads to the cancel-reason sheet after the warning, while the
        // left button only closes the dialog.
        if (viewModel.showCannotCancelDialog.value) {
            CommonStateTipsDialog(
                dialogType = StateTipsDialogType.Warning,
                title = stringResource(id = R.string.order_can_not_cancel),
                content = stringResource(id = R.string.order_has_been_split_checkout),
                subtitle = stringResource(id = R.string.order_close_order),
                cancelText = stringResource(id = R.string.common_no),
                confirmText = stringResource(id = R.string.order_cancel_and_mark_paid),
                contentColor = AppColors.colorSecondary,
                onDismissRequest = {
                    viewModel.showCannotCancelDialog.value = false
                },
                onConfirm = {
                    viewModel.showCannotCancelDialog.value = false
                    dishesOperation = DishesOperation.CancelOrder
                    dishOperateScope.launch { dishOperateState.show() }
                }
            )
        }
    }
    // 不足权限提示框
    val showWithoutPermission = viewModel.isNoPermissionShown
    // The dialog is always composed and shown through its show flag. Both confirming and a dismiss
    // request reset that flag through showNoPermission(false).
    CommonDialog(
        visible = showWithoutPermission,
        title = stringResource(R.string.table_insufficient_permissions),
        arrangement = ButtonArrangement.Single,
        onDismissRequest = { viewModel.showNoPermission(false) },
        confirmClick = { viewModel.showNoPermission(false) }
    )
    // Both buttons clear the flag first, so the dialog closes before the right button opens the
    // printer connection screen.
    if (viewModel.isPrinting.value) {
        // 打印机未连接提示框
        CommonStateTipsDialog(
            StateTipsDialogType.Warning,
            title = stringResource(R.string.print_failed_title),
            content = stringResource(R.string.printer_not_connected),
            confirmText = stringResource(R.string.to_connect),
            onDismissRequest = {
                viewModel.isPrinting.value = false
            },
            onConfirm = {
                viewModel.isPrinting.value = false
                PrinterNavigator.openPrinterTypeList()
            })
    }
    // The toast clears its own flag when it finishes, so each time the flag is set it appears
    // once.
    if (viewModel.isPrintingOrder.value) {
        CommonToast(text = stringResource(R.string.printing),
            onDismissRequest = {
                viewModel.isPrintingOrder.value = false
            })
    }

    // This toast uses the same self-clearing pattern for the move-table success message.
    if (viewModel.showMoveTableSuccess.value) {
        CommonToast(text = stringResource(R.string.move_table_success),
            onDismissRequest = {
                viewModel.showMoveTableSuccess.value = false
            })
    }
}


/**
 * @brief 菜品操作视图
 * @param curModel 当前选中的菜品
 * @param refund 退菜逻辑的回调方法
 * @param back 返回的回调方法
 * @param quantityConfirm 确认菜品数量的回调方法
 * */
@Composable
fun DishesOperationView(
    curModel: DishItem?,
    refund: () -> Unit,
    back: () -> Unit,
    quantityConfirm: ((String, Long?, Double?) -> Unit)? = null
) {
    // Open-price and weighed dishes both get the editable view, with a fresh timestamp on every
    // recomposition. All other dishes, including a null selection, get the refund chooser, so
    // quantityConfirm is reachable only for those two kinds.
    if (curModel?.is_open_price == true) {
        OpenPriceModifyView(System.currentTimeMillis(), curModel, refund, quantityConfirm)
    } else if (curModel?.is_weight_dishes == true) {
        OpenPriceModifyView(System.currentTimeMillis(), curModel, refund, quantityConfirm)
    } else {
        DishRefundChooser(
            refund = refund,
            back = back
        )
    }
}

/**
 * The chooser holds no state and only forwards taps, so the caller decides what refund and back
 * do, including any permission check.
 */
@Composable
fun DishRefundChooser(
    refund: () -> Unit,
    back: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // The whole 54dp-high row is the tap target for refund, not just the icon or the text.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clickableNoIndication {
                    refund.invoke()
                }
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_return_food),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Text(
                text = stringResource(R.string.table_detail_cancel_product),
                style = AppTypography.body.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
        }
        // The divider is given an 8dp height, so it acts as a band separating the refund row from
        // the back action.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp),
            color = AppColors.colorHint
        )
        // Full width plus vertical padding makes the back tap area span the bottom of the sheet.
        Text(
            text = stringResource(R.string.common_back),
            style = AppTypography.buttonMedium.copy(
                color = AppColors.colorSecondary
            ),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .clickableNoIndication {
                    back.invoke()
                }
        )
    }
}
