/*
 * Renders the order-taking screen from one PlaceOrderViewModel that every composable here fetches
 * with viewModel(), so they all read and write the same state. Once dishes have loaded, the menu
 * is wrapped either in a seat chooser or in a party-size editor. Otherwise a loading page or an
 * empty view is shown. Dialogs for print failure, printing, action loading, order type and
 * delivery type are overlaid, each shown by a boolean state and closed by writing false back to
 * it. PlaceOrderCompletedContent stacks an outer options sheet over an inner cart sheet. The
 * bottom bar packs the cart and order context into a Bundle, launches the confirm-order contract
 * and passes any non-empty result back to the model.
 */
package app.placeorder

import app.ext.clickableNoIndication
import app.theme.AppTypography
import app.theme.AppShapes
import app.theme.AppColors
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import dish.cart.toShoppingCarDishes
import dish.cart.totalQuantity
import dish.cart.cartTotal
import app.placeorder.page.PlaceOrderPanel
import app.table.edit.ChooseSeatSheetView
import androidx.compose.ui.window.Dialog
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.table.view.EditPeopleDiningNumberSheetView
import com.fensaren.talmero.table.view.PeopleNumberSmallView
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonLoadingTipsView
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.phone_order.R
import com.fensaren.phone_order.confirm_order.contract.ConfirmOrderContract
import com.fensaren.phone_order.place_order.ui.view.DishesSelector
import com.fensaren.phone_order.place_order.ui.view.PlaceOrderMenu
import com.fensaren.phone_order.place_order.ui.view.PlaceOrderShoppingCar
import com.fensaren.phone_order.place_order.ui.view.SeatOrderShoppingCarView
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import com.fensaren.project_common.utils.PriceFormatter
import app.order.dialog.OrderSelectDeliveryTypeDialog
import app.order.dialog.OrderSelectOrderTypeDialog
import util.bool.orFalse
import kotlinx.coroutines.launch
import printer.navigation.PrinterNavigator

/**
 * The entry composable reads the model's state holders during composition, so a change to any of
 * them from the model recomposes the page and can switch which branch or dialog is drawn.
 */
@Composable
fun PlaceOrderPage() {
    // viewModel() without a key returns the instance held by the nearest ViewModelStoreOwner. The
    // nested composables below get that same instance, so flags set here are the ones they read.
    val model: PlaceOrderViewModel = viewModel()
    // Only Completed shows the menu and Loading shows a spinner page. Any other value falls
    // through to the empty view.
    when (model.getLoadState().value) {
        LoadState.Completed -> {
            // orderBySeatState picks the wrapper. Seat mode lets a seat be chosen and then submits
            // the order. The other mode edits a single party size for the table.
            if (model.getOrderBySeatState().value) {
                // A null party size is shown as 1. onSelected only records the seat number, and
                // the order is sent only from onConfirmed. The content lambda receives the page's
                // own click handler, which the top bar uses as onSeatNumberClick.
                ChooseSeatSheetView(
                    seatList = model.getSeatItems(),
                    guestNumber = model.getSeatNumberState().value ?: 1,
                    onSelected = {
                        model.getSelectedSeatState().value = it.seatNumber
                    },
                    onAddSeat = {
                        model.addDiner()
                    },
                    content = { sheetState, sheetScope ->
                        PlaceOrderCompletedContent(onSeatNumberClick = { sheetScope.launch { showSheet(sheetState) } })
                    }
                )
            } else {
                // Same shape as the seat page, but confirming passes the chosen number to
                // setGuestCount. The page's handler becomes the top bar's people-count click.
                EditPeopleDiningNumberSheetView(
                    peopleNumber = model.getSeatNumberState().value ?: 1,
                    tableNumber = model.getTableName(),
                    onConfirm = {
                        model.setGuestCount(it)
                    },
                    content = { sheetState, sheetScope ->
                        PlaceOrderCompletedContent(onPeopleNumberClick = { sheetScope.launch { showSheet(sheetState) } })
                    }
                )
            }
        }

        LoadState.Loading -> {
            CommonLoading(Modifier.fillMaxSize())
        }

        else -> {
            CommonEmpty(
                Modifier
                    .fillMaxSize()
                    .padding(top = 64.dp)
            )
        }
    }

    // The warning stays up until either button clears printFailedState. Confirm clears it before
    // navigating to printer connection, so the dialog is not still showing on return.
    if (model.printFailedState.value) {
        CommonStateTipsDialog(
            dialogType = StateTipsDialogType.Warning,
            title = stringResource(id = R.string.print_failed_title),
            content = stringResource(id = R.string.printer_not_connected),
            confirmText = stringResource(id = R.string.to_connect),
            onDismissRequest = {
                model.printFailedState.value = false
            },
            onConfirm = {
                model.printFailedState.value = false
                PrinterNavigator.openPrinterTypeList()
            }
        )
    }

    // Back clears isPrinting. Here that only hides the progress dialog.
    if (model.isPrinting.value) {
        Dialog(onDismissRequest = { model.isPrinting.value = false }) {
            CommonLoadingTipsView(text = stringResource(id = R.string.printing))
        }
    }

    // Composed after the content above, so this full-size loading page is drawn over the screen
    // while the table code is generated or cleared.
    if (model.getTableLoadState().value == LoadState.Loading) {
        CommonLoading(Modifier.fillMaxSize())
    }

    // Both selection dialogs are always composed and take their visibility from show. Choosing an
    // option closes the dialog first and then hands the choice to the model.
    OrderSelectOrderTypeDialog(
        show = model.dialogState.value,
        onDismissRequest = {
            model.dialogState.value = false
        },
        onSelect = {
            model.dialogState.value = false
            model.setOrderType(it)
        }
    )
    // This dialog's visibility is the platform picker flag that setOrderType("self_delivery")
    // raises. A choice clears it and hands the platform to updateDeliveryPlatform.
    OrderSelectDeliveryTypeDialog(
        show = model.getDeliveryPlatformPickerState().value,
        onDismissRequest = {
            model.getDeliveryPlatformPickerState().value = false
        },
        onPlatformSelect = {
            model.getDeliveryPlatformPickerState().value = false
            model.updateDeliveryPlatform(it)
        }
    )
}

/**
 * Hosts the menu inside two sheets. The outer CommonFilterBottomSheet supplies its own state and
 * scope to both lambdas. The inner ModalBottomSheetLayout holds the cart and is driven by cartSheetState.
 * Only one of the two click callbacks is passed, depending on which wrapper page composed this.
 */
@Composable
private fun PlaceOrderCompletedContent(
    onPeopleNumberClick: (() -> Unit)? = null,
    onSeatNumberClick: (() -> Unit)? = null
) {
    // Local tab choosing what the outer sheet shows. It starts at DishFilter and is reset to it
    // each time that sheet hides.
    var panel by remember {
        mutableStateOf(PlaceOrderPanel.DishFilter)
    }
    // Cart sheet state. It starts Hidden, and confirmValueChange returning true accepts every
    // requested state change, including swipes.
    val cartSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { true }
    )
    // coroutineScope drives the cart sheet's show and hide. orderTypeScope is used only by the
    // order-type click.
    val coroutineScope = rememberCoroutineScope()
    val orderTypeScope = rememberCoroutineScope()
    val model: PlaceOrderViewModel = viewModel()
    val controller = LocalSoftwareKeyboardController.current
    // Back is intercepted only while the cart sheet is fully Expanded, where it hides the sheet
    // instead of leaving the page. In any other sheet state, back is not handled here.
    BackHandler(cartSheetState.currentValue == ModalBottomSheetValue.Expanded) {
        coroutineScope.launch {
            cartSheetState.hide()
        }
    }
    // Every option in the outer sheet closes it through filterScope before or alongside its
    // action. The outer sheet's state is separate from cartSheetState.
    CommonModalBottomSheetLayout(
        modifier = Modifier.fillMaxSize(),
        sheetContent = { filterState, filterScope ->
            when (panel) {
                // The dish selector only needs to close the outer sheet when it finishes.
                PlaceOrderPanel.DishesSelector -> {
                    DishesSelector {
                        filterScope.launch { filterState.hide() }
                    }
                }

                // Each action launches hide and then calls the model immediately. The model call
                // does not wait for the sheet animation.
                PlaceOrderPanel.TableQRCode -> {
                    TableCodeOperate(
                        onGenerate = {
                            filterScope.launch { filterState.hide() }
                            model.generateTableCode()
                        },
                        onClear = {
                            filterScope.launch { filterState.hide() }
                            model.resetTableCode()
                        },
                        onCancel = {
                            filterScope.launch { filterState.hide() }
                        }
                    )
                }

                else -> {
                    // The else branch covers DishFilter. The current filter value is passed in so
                    // the active option is highlighted. A choice closes the sheet and then goes to
                    // changeDishFilter.
                    DishesFilter(
                        filterValue = model.getDishesFilterState().value,
                        onFilter = {
                            filterScope.launch { filterState.hide() }
                            model.changeDishFilter(it)
                        },
                        onCancel = {
                            filterScope.launch { filterState.hide() }
                        }
                    )
                }
            }
        },
        content = { filterState, filterScope ->
            LaunchedEffect(filterState.isVisible) {
                // Keyed on isVisible, this runs on first composition and on every visibility
                // change. Whenever the sheet is hidden, it clears isGetDataCodes and resets the
                // tab, undoing what the QR-code and menu openers set.
                if (!filterState.isVisible) {
                    model.isGetDataCodes = false
                    panel = PlaceOrderPanel.DishFilter
                }
            }
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    CommonAppBar(
                        title = model.getDisplayTableName().ifEmpty {
                            // An empty display table name falls back to the choose-product title.
                            stringResource(id = R.string.place_order_choose_product)
                        },
                        content = {
                            if (model.getTableId().isNotEmpty()) {
                                // The table-code icon appears only when the model has a non-empty
                                // tableId.
                                Image(
                                    painter = painterResource(id = R.drawable.ic_menu_qrcode),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(size = 24.dp)
                                        .clickableNoIndication {
                                            // Hides the keyboard and sets isGetDataCodes and the
                                            // tab before launching show, so the sheet opens with
                                            // the table-code options. The visibility effect above
                                            // clears both when the sheet closes.
                                            controller?.hide()
                                            model.isGetDataCodes = true
                                            panel = PlaceOrderPanel.TableQRCode
                                            filterScope.launch { filterState.show() }
                                        }
                                )
                            }
                        }
                    )
                },
                bottomBar = {
                    PlaceOrderBottomBar {
                        // Opens the cart sheet. The bottom bar only invokes this while at least
                        // one dish is selected.
                        coroutineScope.launch { cartSheetState.show() }
                    }
                },
                backgroundColor = AppColors.colorGray
            ) { paddingValues ->
                ModalBottomSheetLayout(
                    sheetContent = {
                        if (model.getOrderBySeatState().value && model.getTableId().isNotEmpty() && model.getOrderTypeState().value == "in-store") {
                            // The seat cart is used only when seat mode is on, a table id exists
                            // and the order type is "in-store". Otherwise the regular cart is
                            // shown. Both close the cart sheet through their callback.
                            SeatOrderShoppingCarView {
                                coroutineScope.launch { cartSheetState.hide() }
                            }
                        } else {
                            PlaceOrderShoppingCar {
                                coroutineScope.launch { cartSheetState.hide() }
                            }
                        }
                    },
                    modifier = Modifier.padding(paddingValues),
                    sheetState = cartSheetState,
                    sheetShape = AppShapes.largeShape.copy(
                        bottomStart = CornerSize(0.dp),
                        bottomEnd = CornerSize(0.dp)
                    ),
                    sheetElevation = 0.dp
                ) {
                    // Vertical stack of the top bar followed by the menu, filling the cart sheet's
                    // content area.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        content = {
                            PlaceOrderTopBar(
                                onPeopleNumberClick, onSeatNumberClick,
                                onOrderTypeClick = {
                                    orderTypeScope.launch {
                                        // Setting dialogState to true makes PlaceOrderPage show
                                        // the order-type dialog. It is launched on
                                        // orderTypeScope, although it is a plain state write.
                                        model.dialogState.value = true
                                    }
                                },
                                onFilterClick = {
                                    if (model.getDishSearchState().value.isBlank()) {
                                        // The filter sheet opens only while the search text is
                                        // blank. With a query typed, tapping the filter icon does
                                        // nothing.
                                        controller?.hide()
                                        panel = PlaceOrderPanel.DishFilter
                                        filterScope.launch { filterState.show() }
                                    }
                                }
                            )
                            PlaceOrderMenu {
                                // Same opening sequence as the table-code icon, but it selects the
                                // dish-selector tab.
                                controller?.hide()
                                model.isGetDataCodes = true
                                panel = PlaceOrderPanel.DishesSelector
                                filterScope.launch { filterState.show() }
                            }
                        }
                    )
                }
            }
        }
    )
}

/**
 * Row of party badge, order-type icon, search field and filter icon. All its state is read from
 * the shared model, and clicks are forwarded to the caller's callbacks.
 */
@Composable
fun PlaceOrderTopBar(
    onPeopleNumberClick: (() -> Unit)? = null,
    onSeatNumberClick: (() -> Unit)? = null,
    onOrderTypeClick: () -> Unit,
    onFilterClick: () -> Unit
) {
    val model: PlaceOrderViewModel = viewModel()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The badge shows only for a table order of type "in-store". Seat mode shows
        // selected seat, defaulting to 1, with the seat click. Otherwise the party size shows
        // only when guestCountState is true.
        if (model.getTableId().isNotEmpty() && model.getOrderTypeState().value == "in-store") {
            if (model.getOrderBySeatState().value) {
                PeopleNumberSmallView(model.getSelectedSeatState().value ?: 1, onSeatNumberClick)
            } else {
                if (model.getGuestCountState().value) {
                    PeopleNumberSmallView(model.getSeatNumberState().value ?: 1, onPeopleNumberClick)
                }
            }
        }
        // The icon resource comes from model.getOrderTypeIcon(), tinted with the primary colour. A tap
        // only forwards to onOrderTypeClick.
        Image(
            painter = painterResource(id = model.getOrderTypeIcon()),
            contentDescription = null,
            modifier = Modifier
                .size(28.dp)
                .clickableNoIndication { onOrderTypeClick() },
            colorFilter = ColorFilter.tint(color = AppColors.colorPrimary)
        )
        // The search pill takes all remaining width through weight(1f), between the fixed-size
        // icons.
        Row(
            modifier = Modifier
                .weight(1f)
                .clip(AppShapes.mediumShape)
                .background(color = AppColors.colorGray)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_common_search),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            // A controlled field: its text is read from dishSearchState and every edit is passed
            // to dishQuantity. What is displayed changes only if the model writes the new text
            // back. The field is single line, with a Done key and default key actions.
            BasicTextField(
                value = model.getDishSearchState().value,
                onValueChange = { model.setSearch(it) },
                modifier = Modifier.weight(1f),
                textStyle = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                cursorBrush = SolidColor(AppColors.colorPrimary),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrect = true,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                singleLine = true,
                keyboardActions = KeyboardActions.Default,
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                        // The hint is drawn under the inner field only while the search text is
                        // empty. A field holding only spaces hides the hint.
                        if (model.getDishSearchState().value.isEmpty()) {
                            Text(
                                text = stringResource(id = R.string.place_order_search_hint),
                                style = AppTypography.body.copy(color = AppColors.colorSecondary)
                            )
                        }
                        innerTextField()
                    }
                }
            )
        }
        // The filter icon forwards to onFilterClick, and the caller decides whether the sheet
        // opens.
        Image(
            painter = painterResource(R.drawable.ic_filter),
            contentDescription = null,
            modifier = Modifier.size(28.dp).clickableNoIndication { onFilterClick() }
        )
    }
}

/**
 * Three options send "", "in_stock" or "out_of_stock_today" to onFilter. The option matching
 * filterValue is coloured primary. "All" is highlighted for any blank value, so filterValue " "
 * highlights "All" just as "" does.
 */
@Composable
fun DishesFilter(
    filterValue: String,
    onFilter: (String) -> Unit,
    onCancel: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppColors.colorGray)
    ) {
        Text(
            text = stringResource(id = R.string.place_order_filter_all),
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .clickableNoIndication { onFilter("") }
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.subtitle.copy(color = if (filterValue.isBlank()) AppColors.colorPrimary else AppColors.colorPrimaryVariant)
        )

        // The 1dp gaps show AppColors.colorGray between the white rows as dividers. The larger 8dp gap
        // sets Cancel apart.
        Spacer(modifier = Modifier.height(1.dp))
        Text(
            text = stringResource(id = R.string.place_order_filter_in_stock),
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .clickableNoIndication { onFilter("in_stock") }
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.subtitle.copy(color = if (filterValue == "in_stock") AppColors.colorPrimary else AppColors.colorPrimaryVariant)
        )
        Spacer(modifier = Modifier.height(1.dp))
        Text(
            text = stringResource(id = R.string.place_order_filter_out_of_stock),
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .clickableNoIndication { onFilter("out_of_stock_today") }
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.subtitle.copy(color = if (filterValue == "out_of_stock_today") AppColors.colorPrimary else AppColors.colorPrimaryVariant)
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Cancel only calls onCancel. The caller closes the sheet and leaves the filter as it was.
        Text(
            text = stringResource(id = R.string.common_cancel),
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .clickableNoIndication { onCancel() }
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

/**
 * Table-code option list. It reads the shared model only to fill in the temporary-code count on
 * the clear option.
 */
@Composable
fun TableCodeOperate(
    onGenerate: () -> Unit,
    onClear: () -> Unit,
    onCancel: () -> Unit,
) {
    val model: PlaceOrderViewModel = viewModel()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppColors.colorGray)
    ) {
        Text(
            text = stringResource(id = R.string.code_generate_and_print_new_temporary_code),
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .clickableNoIndication { onGenerate() }
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
        )
        Spacer(modifier = Modifier.height(1.dp))
        // The count is the number of items whose code_type is "temporary". For example, two such
        // items out of three gives 2. A null tableCodeState or null items list gives 0.
        Text(
            text = stringResource(
                R.string.code_clear_temporary_code,
                model.getTableCodeState().value?.items?.filter { it?.code_type == "temporary" }?.size ?: 0
            ),
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .clickableNoIndication { onClear() }
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.common_cancel),
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .clickableNoIndication { onCancel() }
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
        )
    }

}

@Composable
fun PlaceOrderBottomBar(onCartClick: () -> Unit) {
    val model: PlaceOrderViewModel = viewModel()
    // The map's size decides whether anything is selected, and its values feed the count and price
    // sums.
    val selectedDishes = model.getSelectedDishesMap()
    // totalQuantity() of the selected values. It fills both the badge and the selected-count line.
    val selectedCount = selectedDishes.values.toList().totalQuantity()
    val enabled = selectedDishes.size > 0
    // Registered with ConfirmOrderContract. Only a non-empty result is passed to
    // removeDishes (the dishes the server found out of stock), and an empty one is ignored.
    val launcher =
        rememberLauncherForActivityResult(contract = ConfirmOrderContract(), onResult = {
            if (it.isNotEmpty()) {
                model.removeDishes(it)
            }
        })
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Both the cart icon and the price column open the cart only when something is selected.
        Box(
            modifier = Modifier.clickableNoIndication { if (enabled) onCartClick() },
            contentAlignment = Alignment.TopStart,
            content = {
                Image(
                    painter = painterResource(id = R.drawable.ic_shopping_pack),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )
                if (selectedDishes.size > 0) {
                    // A 20dp circular badge shifted up and to the right of the cart icon, drawn
                    // only while the selection is non-empty.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = 6.dp, y = (-12).dp)
                            .size(20.dp)
                            .clip(CircleShape)
                            .background(AppColors.colorOnPrimary),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = selectedCount.toString(), style = AppTypography.caption.copy(color = Color.White))
                    }
                }
            }
        )

        Column(
            modifier = Modifier
                .clickableNoIndication { if (enabled) onCartClick() }
                .weight(1f)
                .height(48.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            content = {
                Text(
                    text = PriceFormatter.formatWithSymbol(selectedDishes.values.toList().cartTotal()),
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTypography.title.copy(color = AppColors.colorOnPrimary),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = stringResource(R.string.place_order_product_selected, selectedCount.toString()),
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTypography.body.copy(color = AppColors.colorSecondary),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        )
        // The button is disabled with an empty selection. When pressed and the model is not
        // initialized, only a toast is shown and nothing is launched.
        CommonButton(
            text = stringResource(id = R.string.place_order_button_text),
            style = ButtonStyle.Primary,
            size = ButtonSize.Large,
            enabled = enabled,
            onClick = {
                if (!model.isInitialized) {
                    ToastUtils.showShort(R.string.common_fee_v1_not_support)
                } else if (enabled) {
                    val arguments = Bundle().apply {
                        // Dishes are wrapped in an ArrayList so they can be stored with
                        // putSerializable. Table id, name and order type are always put.
                        putSerializable("car_dishes", ArrayList(selectedDishes.toShoppingCarDishes()))
                        putString("table_id", model.getTableId())
                        putString("table_name", model.getTableName())
                        putString("order_type", model.getOrderTypeState().value)
                        // order_id is added only when orderIdValue is non-null and non-empty.
                        if (model.getOrderIdValue() != null && model.getOrderIdValue()?.isNotEmpty().orFalse()) {
                            putString("order_id", model.getOrderIdValue())
                        }
                        // The delivery platform is added only when one has been chosen.
                        if (model.getDeliveryPlatformState().value != null) {
                            putSerializable("platform", model.getDeliveryPlatformState().value)
                        }
                        // The party size and the seat-mode flag are sent together, only when
                        // guestCountState is true and a size is set. Otherwise the confirm screen
                        // receives neither key.
                        if (model.getGuestCountState().value && model.getSeatNumberState().value != null) {
                            putInt("people_dining_number", model.getSeatNumberState().value!!)
                            putBoolean("is_open_seat_order", model.getOrderBySeatState().value)
                        }
                    }
                    // Starts the confirm-order flow. Its result comes back through the launcher's
                    // onResult above.
                    launcher.launch(arguments)
                }
            }
        )
    }
}
