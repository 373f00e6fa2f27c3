/*
 * Table detail screen that lists a table's orders with fee totals and shows a bottom sheet whose
 * content depends on a remembered DishesOperation value. Every value comes from
 * TableDetailViewModel state that is read during composition, so changes in that state recompose
 * the screen. Taps either set the operation and then expand the sheet, or call a view model method
 * directly. Sheet callbacks call the view model and then hide the sheet. The operation must be set
 * before expand() so the sheet opens on the right content. Boolean flags on the view model show
 * dialogs, and each dialog clears its own flag when closed.
 */
package valrotor.ui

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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.OpenPriceModifyView
import com.fensaren.talmero.ui.view.CommonToast
import app.order.view.OrderPrintOptionSheetView
import app.order.view.ReasonConfirmSheet
import com.fensaren.talmero.table.view.EditPeopleDiningNumberSheetContentView
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.getPaymentInfo
import com.fensaren.data.table.model.isFeeV2
import com.fensaren.data.table.model.isSeatOrder
import com.fensaren.data.table.model.isSeatSplitCheckout
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table_detail.ui.page.DishesOperation
import com.fensaren.phone_table.table_detail.ui.view.TableDetailOrderListView
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.launch
import phone.table.detail.tableLabel
import printer.route.PrinterRouter

/**
 * Sheet content with two actions: a full-width top row that calls onCancel, and a centred back
 * text that calls onBack. An 8dp gray band separates them.
 */
@Composable
fun DishRefundChooser(
    onCancel: () -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The whole 54dp-high row is the tap target, not only the icon or the label.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clickableNoIndication {
                    onCancel()
                },
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null, so accessibility services skip the icon and read only
            // the label next to it.
            Image(
                painter = painterResource(R.drawable.ic_return_food),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp),
            )
            Text(
                text = stringResource(R.string.table_detail_cancel_product),
                style = AppTypography.optionText().copy(color = AppColors.colorPrimary)
            )
        }

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp),
            color = AppColors.colorGray,
        )

        Text(
            text = stringResource(R.string.common_back),
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp).clickableNoIndication {
                onBack()
            },
            textAlign = TextAlign.Center,
            style = AppTypography.actionText().copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

/**
 * Chooses the sheet content for a dish. A null dish, or a dish where neither is_open_price nor
 * is_weight_dishes is true, gets the refund chooser. A null flag counts as not true. For example,
 * is_open_price=null with is_weight_dishes=true opens the price editor.
 */
@Composable
fun DishesOperationView(
    dish: DishItem?,
    onCancel: () -> Unit,
    onBack: () -> Unit,
    onDishChanged: ((String, Long, Number) -> Unit)? = null
) {
    if (dish == null || (dish.is_open_price != true && dish.is_weight_dishes != true)) {
        DishRefundChooser(onCancel, onBack)
    } else {
        // orderItemId is the current time in milliseconds, so it takes a new value each time this
        // branch recomposes. onUpdate is wired to onCancel, so the caller's cancel handling also
        // runs when the editor reports an update.
        OpenPriceModifyView(
            orderItemId = System.currentTimeMillis(),
            dish = dish,
            onUpdate = onCancel,
            onDishChanged = onDishChanged
        )
    }
}

@Composable
fun ValroTorContent(back: () -> Unit) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so every
    // recomposition works on the same view model.
    val vm: TableDetailViewModel = viewModel()
    // Precondition: the composition's context must be an Activity itself. The cast throws for any
    // other context, and print and checkout calls need this activity.
    val activity = LocalContext.current as Activity
    val tableDetail = vm.tableDetailState.value
    val shopSetting = vm.shopSettingState.value
    // Starts at ChooseOperation and survives recomposition. Because it uses remember rather than a
    // saveable state, it resets if the composition is recreated.
    val showOperation = remember { mutableStateOf(DishesOperation.ChooseOperation) }

    // Both lambdas receive the same sheet state and coroutine scope. Sheet content switches on
    // showOperation, and the body changes showOperation before it expands the sheet.
    CommonModalBottomSheetLayout(
        operationContent = { state, scope ->
            when (showOperation.value) {
                // onCancel does not hide the sheet. When cancelling is allowed it only switches
                // showOperation, so the open sheet recomposes in place into the reason form.
                DishesOperation.ChooseOperation -> {
                    DishesOperationView(
                        dish = vm.selectedDishState.value,
                        onCancel = {
                            if (!vm.modifyModel.cancelOrderEnabled) {
                                // When cancelling is not allowed, showOperation stays at
                                // ChooseOperation and a toast explains why.
                                ToastUtil.showLong(R.string.strike_count_limit_can_not_be_canceled)
                            } else {
                                showOperation.value = DishesOperation.CancelOrder
                            }
                        },
                        onBack = {
                            scope.launch { state.hide() }
                        },
                        onDishChanged = { guid, modifyType, weight ->
                            vm.setDishOpenPrice(guid, modifyType, weight)
                            scope.launch { state.hide() }
                        }
                    )
                }

                // The reason input is capped at 100 characters. After a confirm or a dismiss the
                // sheet hides but showOperation keeps CancelOrder, so the next expand without a
                // dish selection reopens this form.
                DishesOperation.CancelOrder -> {
                    ReasonConfirmSheet(
                        sheetType = OrderSheetType.CancelOrder,
                        title = stringResource(R.string.print_cancel_order),
                        maxLength = 100,
                        onConfirm = { reasonCode, customReason ->
                            vm.cancelSelectedOrder(reasonCode, customReason)
                            scope.launch { state.hide() }
                        },
                        onDismiss = {
                            scope.launch { state.hide() }
                        },
                    )
                }

                DishesOperation.ReturnFood -> {
                    // Passes the reason and the remake flag to returnFood, then hides the sheet.
                    ReturnFoodOperator(
                        currTableItem = vm.selectedDishState.value,
                        onCancel = {
                            scope.launch { state.hide() }
                        },
                        onConfirm = { reason, isRemake ->
                            vm.returnFood(reason, isRemake)
                            scope.launch { state.hide() }
                        },
                    )
                }

                DishesOperation.PrintOrder -> {
                    // In onConfirm the sheet hides only when uploadPrinting invokes the completion
                    // callback. It stays open until the view model calls back.
                    OrderPrintOptionSheetView(
                        onDismiss = { scope.launch { state.hide() } },
                        onClear = { isUseRefund ->
                            vm.clearPrinting()
                            scope.launch { state.hide() }
                        },
                        onConfirm = { isUseRefund ->
                            vm.uploadPrinting(activity, isUseRefund, true, {
                                scope.launch { state.hide() }
                            })
                        },
                    )
                }

                DishesOperation.PeopleDiningNumber -> {
                    // Falls back to 1 guest when no count is stored, and to an empty table name
                    // when the table or its number is missing.
                    val guestCount = vm.dinerCountState.value?: 1
                    val tableDetail = vm.tableDetailState.value
                    val tableName = tableDetail?.table?.table_num?: ""
                    // Receives the sheet state and the scope so the view can control the sheet
                    // itself, unlike the other branches where this file does the hiding.
                    EditPeopleDiningNumberSheetContentView(
                        peopleCount = guestCount,
                        tableName =  tableName,
                        onConfirm = { index, count ->
                            vm.selectGuestCount(index, count)
                            scope.launch { state.hide() }
                        },
                        sheetState = state,
                        coroutineScope = scope,
                    )
                }

                else -> {}
            }
        },
        bodyContent = { state, scope ->
            val subOrders = tableDetail?.new_sub_orders
            val hisOrders = tableDetail?.his_sub_orders
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Both columns are stacked in a Box, and the header column drawn later sits on
                // top. The 98dp top padding moves the empty view below it.
                val contentPadding = PaddingValues(top = 98.dp)
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null table detail counts as not a seat order.
                    val containsSeatOrders = tableDetail?.let { isSeatOrder(it) } ?: false
                    if (tableDetail != null) {
                        TableDetailOrderListView(
                            isSeatOrder = containsSeatOrders,
                            orderIds = vm.orderIds,
                            subOrders = subOrders,
                            hisOrders = hisOrders,
                            onDishSelected = { orderId, orderItemId, type, uniqueId ->
                                // 如果当前已指定操作类型，则直接执行对应操作
                                vm.setDishSelected(orderId, orderItemId, type, uniqueId)
                                val operationType = showOperation.value
                                if (operationType != DishesOperation.ChooseOperation ) {
                                    // After recording the selection, an operation other than
                                    // ChooseOperation is resolved here. CancelOrder is kept only
                                    // when the dish is not open-price. Every other case falls back
                                    // to the chooser. For example, CancelOrder with
                                    // is_open_price=true becomes ChooseOperation, while
                                    // is_open_price=null keeps CancelOrder. PrintOrder always
                                    // becomes ChooseOperation.
                                    val isOpenPrice = vm.selectedDishState.value?.is_open_price
                                    if (operationType == DishesOperation.CancelOrder &&
                                        isOpenPrice != true
                                    ) {
                                        showOperation.value = operationType
                                    } else {
                                        showOperation.value = DishesOperation.ChooseOperation
                                    }
                                }
                                // The sheet is expanded on the resolved operation; with
                                // ChooseOperation it opens on the dish's chooser.
                                scope.launch { state.expand() }
                            }
                        )
                    } else {
                        // Shown only when no table detail has loaded yet.
                        CommonEmpty(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(contentPadding),
                        )
                    }
                    // Missing fare and payment values default to 0L where the bar needs a number.
                    // The tax, service fee and additional cost values are passed on as nullable.
                    // The payable amount comes from getPaymentInfo on the detail's payment. Both
                    // click actions read the tableDetail captured in this composition.
                    tableDetailBottomBar(
                        showServiceFeeV2 = isFeeV2(tableDetail),
                        tableDetailId = tableDetail?.id ?: "",
                        taxExclusive = vm.taxExclusiveState.value,
                        tax = tableDetail?.fare?.taxes,
                        dishesTaxes = tableDetail?.fare?.dishes_taxes,
                        service_fee = tableDetail?.fare?.service_fee,
                        package_fee = tableDetail?.fare?.package_fee ?: 0L,
                        payable_amount = tableDetail?.payment?.let { getPaymentInfo(it) }?.payable_amount ?: 0L,
                        additional_costs = tableDetail?.fare?.additional_costs,
                        receivable_total = tableDetail?.fare?.receivable_total ?: 0L,
                        unpaidTotal = tableDetail?.fare?.unpaid_total ?: 0L,
                        onDetailClick = {
                            // 创建草单订单
                            vm.createOrder(isSeatDetail = isSeatOrder(tableDetail))
                        },
                        onBtnOperationClick = {
                            vm.checkout(activity, tableDetail)
                        },
                    )
                }
                // Drawn over the order list because it is the Box's later child. It holds the
                // title header and the operation buttons.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A missing flag or is_urge counts as not urging. 0 is passed as the resource
                    // id when there is no urge icon.
                    val isUrge = tableDetail?.flag?.is_urge == true
                    AppText.labelWithUrge(
                        label = tableLabel(tableDetail),
                        urgeResId = if (isUrge) R.drawable.ic_urge else 0,
                        statusLabelComposable = {
                            StatusLabelComposable(
                                tableDetail = tableDetail,
                            )
                        },
                        backContent = back,
                    )

                    val isFlag = vm.isFlag
                    val tableDetail = vm.tableDetailState.value
                    // Editing is allowed only when is_urge is explicitly false. If the flag or
                    // is_urge is null, canEditOrder is false, the same as when the table is
                    // urging.
                    val canEditOrder = tableDetail?.flag?.is_urge == false
                    val isScanCodeAllowed = vm.isCodeAllowed
                    // The seat action exists only for seat orders. Other tables pass null to the
                    // button bar.
                    val selectSeatAction: (() -> Unit)? = if (isSeatOrder(vm.tableDetailState.value)) {
                        {
                            vm.check()
                        }
                    } else {
                        null
                    }

                    val isCancelOrder = isSeatSplitCheckout(vm.tableDetailState.value)
                    // For a seat split checkout the cancel action is null. Otherwise it applies
                    // the same cancelOrderEnabled check as the sheet chooser, and it sets
                    // CancelOrder before expanding so the sheet opens on the reason form.
                    var cancelOrder: (() -> Unit)? = if (isCancelOrder) {
                        null
                    } else {
                        {
                            if (!vm.modifyModel.cancelOrderEnabled) {
                                ToastUtil.showLong(R.string.strike_count_limit_can_not_be_canceled)
                            } else {
                                showOperation.value = DishesOperation.CancelOrder
                                scope.launch {
                                    state.expand()
                                }
                            }
                        }
                    }
                    // True only when the view model requires a guest count and none has been
                    // filled in yet.
                    var requiresGuest = vm.requiresGuestCountState.value && !vm.guestCountFilledState.value

                    // Falls back to 1 diner when no count is stored, the same default the guest
                    // count sheet uses.
                    val dinerCount = vm.dinerCountState.value?: 1
                    val host_user_id = vm.tableDetailState.value?.employee?.user_id

                    // Buttons that open a sheet set showOperation first: PrintOrder for order
                    // printing and PeopleDiningNumber for the diner count. The other buttons call
                    // the view model directly.
                    TableDetailOperationButtonBar(
                        isFlag = isFlag,
                        canEditOrder = canEditOrder,
                        isScanCodeAllowed = isScanCodeAllowed,
                        onFlagClick = {
                            vm.setTableTag()
                        },
                        onBackClick = {
                            vm.onBack()
                        },
                        onOrderClick = {
                            showOperation.value = DishesOperation.PrintOrder
                            scope.launch {
                                state.expand()
                            }
                        },
                        onPrintBillClick = {
                            vm.printReceipt(activity, false, true)
                        },
                        onSelectSeatClick = selectSeatAction,
                        onCancelOrderClick = cancelOrder,
                        onRefreshClick = {
                            vm.refreshTableDetail()
                        },
                        onTransferTableClick = {
                            vm.transferTable()
                        },

                        requiresGuestNumber = requiresGuest,
                        selectPeopleCount = dinerCount,
                        initiatorUserId = host_user_id,
                        onPeopleDiningNumberClick = {
                            showOperation.value = DishesOperation.PeopleDiningNumber
                            scope.launch {
                                state.expand()
                            }
                        }

                    )
                }
            }

            if (vm.cancelOrderEnabledState.value) {
                // Shown while cancelOrderEnabledState is true. Both buttons set it back to false
                // first, so the dialog leaves on the next composition. Confirm then repeats the
                // cancelOrderEnabled check before it opens the reason form in the sheet.
                CommonStateTipsDialog.show(
                    type = StateTipsDialogType.Warning,
                    title = stringResource(R.string.order_can_not_cancel),
                    content = stringResource(R.string.order_has_been_split_checkout),
                    confirmContent = stringResource(R.string.order_cancel_and_mark_paid),
                    confirmBgColor = AppColors.colorPrimaryVariant,
                    closeText = stringResource(R.string.common_no),
                    tipText = stringResource(R.string.order_close_order),
                    closeListener = {
                        vm.cancelOrderEnabledState.value = false
                    },
                    confirmListener = {
                        if (!vm.modifyModel.cancelOrderEnabled) {
                            vm.cancelOrderEnabledState.value = false
                            ToastUtil.showLong(R.string.strike_count_limit_can_not_be_canceled)
                        } else {
                            vm.cancelOrderEnabledState.value = false

                            showOperation.value = DishesOperation.CancelOrder
                            scope.launch {
                                state.expand()
                            }
                        }
                    },
                )
            }
        }
    )

    // Visibility follows vm.printAvailable. The right button and the close button both reset it to
    // false, and dismissing through any other route does nothing here.
    CommonDialog(
        isVisible = vm.printAvailable,
        content = stringResource(R.string.table_insufficient_permissions),
        rightListener = {
            vm.printAvailable = false
        },
        closeListener = {
            vm.printAvailable = false
        },
        dismissListener = {}
    )

    // The confirm button clears the flag and then opens the printer type list through
    // PrinterRouter. The close button only clears the flag.
    if (vm.printErrorState.value) {
        CommonStateTipsDialog.show(
            type = StateTipsDialogType.Warning,
            title = stringResource(R.string.print_failed_title),
            content = stringResource(R.string.printer_not_connected),
            tipText = stringResource(R.string.to_connect),
            closeListener = {
                vm.printErrorState.value = false
            },
            confirmListener = {
                vm.printErrorState.value = false
                PrinterRouter.instance.openPrinterTypeList()
            },
        )
    }

    if (vm.printingState.value) {
        // Printing progress and the move success message both use PrintingDialog. Each one clears
        // only its own flag, so if both flags are true, both dialogs are shown.
        PrintingDialog.show(
            msg = stringResource(R.string.printing),
            onDismiss = {
                vm.printingState.value = false
            }
        )
    }

    // Shown after a table move succeeds, until its dismiss clears moveSuccessState.
    if (vm.moveSuccessState.value) {
        PrintingDialog.show(
            msg = stringResource(R.string.move_table_success),
            onDismiss = {
                vm.moveSuccessState.value = false
            }
        )
    }
}
