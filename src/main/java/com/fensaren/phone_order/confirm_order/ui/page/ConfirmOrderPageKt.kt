/*
 * Builds the order confirmation screen, driven entirely by the shared ConfirmOrderViewModel, whose
 * state values decide what each composable shows. ConfirmOrderPage sets up the scaffold, back
 * handling, dialogs and a loading overlay. It hands the completed content to
 * ConfirmOrderCompletedContent, which lists cart dishes either as a flat scrollable list with a
 * note field or grouped by seat. RemarkField edits the order note and caps it at 200 characters.
 * Back navigation returns the ids of invalid dishes to the calling activity.
 */
package com.fensaren.phone_order.confirm_order.ui.page

import android.app.Activity
import android.content.Intent

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import app.confirm_order.ui.ConfirmOrderTopField
import app.confirm_order.ui.TableOrderTypeSelector
import app.confirm_order.ui.DishesOutOfStockDialog
import app.confirm_order.ui.SeatConfirmDishesItem
import app.confirm_order.ui.ShoppingCarDishesItem
import app.confirm_order.ui.dishRemarkDialog
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

import com.google.accompanist.insets.navigationBarsWithImePadding
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.model.groupBySeatNumber
import com.fensaren.phone_order.R
import com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import order.confirm.compose.ConfirmOrderPageComposables

/**
 * Reads the view model's load states while composing, so the screen recomposes whenever loading or
 * order creation changes state.
 */
@Composable
fun ConfirmOrderPage() {
    val viewModel = viewModel<ConfirmOrderViewModel>()
    val loadState = viewModel.loadState.value
    val createState = viewModel.createLoadState.value
    // Holds the first measured page height in pixels, and 0 until it is measured; it is compared
    // with later heights to tell when the page has shrunk.
    val tableTopHeight = remember { mutableStateOf(0) }

    /**
     * 拦截返回
     */
    val activity = LocalContext.current as Activity
    // Ends the activity with RESULT_OK and puts the ids of viewModel.invalidDishes under
    // "sold_out_dishes", so the caller receives them on both the system back and the app bar back.
    val onBack: () -> Unit = {

        val intent = Intent()
        val invalidIds = viewModel.invalidDishes.map { it.id }
        intent.putExtra("sold_out_dishes", invalidIds.toTypedArray())
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()

    }
    BackHandler(onBack = onBack)
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged {
                // The first measurement stores the baseline height. For example, with a 2000 px
                // baseline, a later height of 1200 px gives 800 > 200, so isOrderPending becomes
                // true; returning to 2000 px gives 0 and sets it back to false.
                if (tableTopHeight.value == 0) {
                    tableTopHeight.value = it.height
                } else {
                    //记录初始高度，之后页面高度减少超过200时更新 isOrderPending
                    viewModel.isOrderPending.value = tableTopHeight.value - it.height > 200
                }
            },
        backgroundColor = AppColors.colorGray,
        topBar = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The back arrow uses the same onBack lambda as BackHandler, so both paths return
                // the same result.
                AppText.Text(
                    text = stringResource(R.string.confirm_order),
                    onBackClick = onBack
                )
                // The order type selector appears only after loading completes.
                if (loadState == LoadState.Completed) {
                    TableOrderTypeSelector.TableOrderTypeSelector()
                }
            }
        },
        content = {
            when (loadState) {
                // Any state other than Loading or Completed falls through to the empty view,
                // offset 64dp from the top.
                LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxSize())
                LoadState.Completed -> ConfirmOrderCompletedContent(it)
                else -> CommonEmpty.EmptyContent(modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 64.dp))
            }
        },
        bottomBar = {

            //isOrderPending 为 false 时显示底部栏
            AnimatedVisibility(!viewModel.isOrderPending.value,
                enter = slideInVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut(),
                content = ConfirmOrderPageComposables.confirmOrderLambda())

        }
    )
    // The out-of-stock dialog is composed after the Scaffold, so it draws above the page whenever
    // hasInvalidDishes is true.
    if (viewModel.hasInvalidDishes.value) {
        DishesOutOfStockDialog()
    }
    // Confirming starts order creation and then hides the dialog. Cancel and outside dismissal
    // only hide it by clearing isDeliveryReady.
    CommonDialog(visible = viewModel.isDeliveryReady.value,
        content = stringResource(R.string.confirm_order_dialog_tips),
        confirmAction = {
            viewModel.orderCreate()
            viewModel.isDeliveryReady.value = false
        },
        cancelAction = {
            viewModel.isDeliveryReady.value = false
        },
        dismissRequest = {
            viewModel.isDeliveryReady.value = false
        })

    // This dimmed full-screen loader is composed last, so it covers the whole page at 60% black
    // while the order is being created.
    if (createState == LoadState.Loading) {
        CommonLoading(modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f)))
    }

}

/**
 * Receives the Scaffold's inner padding as it, and applies it only in the non-seat list.
 */
@Composable
private fun ConfirmOrderCompletedContent(it: PaddingValues) {
    val viewModel = viewModel<ConfirmOrderViewModel>()
    Column(modifier = Modifier.fillMaxSize()) {
        // The top field is shown only when no table id is set, meaning a blank or whitespace-only
        // id.
        if (viewModel.tableId.value.isBlank()) {
            ConfirmOrderTopField.renderTopField()
        }

        // isOpenSeatOrder picks the layout. When false, it shows a flat list plus the note field.
        // When true, it shows seat groups with no note field.
        if (!viewModel.isOpenSeatOrder.value) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(Color.White)
                    .verticalScroll(rememberScrollState())
                    .padding(it)
                    .navigationBarsWithImePadding()
            ) {
                // Uses map only to emit one item per cart entry; the resulting list is discarded.
                // Tapping an item opens the remark dialog for that entry's carDishes.
                viewModel.shoppingCart.map { dishes ->
                    ShoppingCarDishesItem.Item(
                        content = dishes,
                        paddingValues = PaddingValues(horizontal = 12.dp),
                    ) {
                        viewModel.openRemarkDialog(dishes.carDishes)
                    }
                }

                // The order note block sits inside the same scrolling column, so it scrolls after
                // the last dish.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = "${stringResource(R.string.confirm_order_remark)}: ",
                        style = AppTypography.body.copy(
                            color = AppColors.colorPrimaryVariant
                        )
                    )
                    RemarkField()
                }
            }
        } else {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .background(Color.White),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {

                // The 200dp bottom padding leaves empty space below the last seat group. The
                // dashed line is drawn over the full list height.
                LazyColumn(
                    contentPadding = PaddingValues(
                        start = 16.dp,
                        end = 0.dp,
                        top = 16.dp,
                        bottom = 200.dp
                    ),
                    modifier = Modifier
                        .fillMaxSize()
                        .drawWithContent {
                            //画虚线
                            drawLine(
                                color = AppColors.colorDivider,
                                start = Offset(19.8.dp.toPx(), 16.dp.toPx()),
                                end = Offset(19.8.dp.toPx(), size.height),
                                strokeWidth = 1.5.dp.toPx(),
                                cap = StrokeCap.Round,
                                pathEffect = PathEffect.dashPathEffect(
                                    floatArrayOf(5.dp.toPx(), 8.dp.toPx()),
                                    0f
                                )
                            )
                            // The line is drawn before drawContent, so the items paint on top of
                            // it. It runs down at x = 19.8dp from y = 16dp to the bottom, with 5dp
                            // dashes and 8dp gaps.
                            drawContent()
                        }
                ) {
                    // Each pair holds a group of dishes in second. leftTopShow is false for every
                    // item in the first group, and leftTopUnder is true only for the first item of
                    // each group.
                    viewModel.shoppingCart.groupBySeatNumber()
                        .forEachIndexed { cartItemIndex, pair ->
                            itemsIndexed(pair.second) { itemIndex, dishes ->
                                SeatConfirmDishesItem(
                                    itemIndex,
                                    leftTopShow = cartItemIndex != 0,
                                    leftTopUnder = itemIndex == 0,
                                    content = dishes,
                                ) {
                                    viewModel.openRemarkDialog(dishes.carDishes)
                                }
                            }
                        }
                }
            }
        }
    }

    // 显示备注弹窗
    if (viewModel.showRemarkDialog.value) {
        // If currentDish is null, nothing is shown even when showRemarkDialog is true. A missing
        // remark opens the dialog with an empty string.
        viewModel.currentDish?.let { dish ->
            dishRemarkDialog(
                dishTitle = dish.name,
                initialRemark = dish.remark ?: "",
                onConfirm = { remark ->
                    viewModel.showRemarkDialog.value = false
                    viewModel.saveRemark(remark)
                },
                onCancel = {
                    viewModel.showRemarkDialog.value = false
                }
            )
        }
    }

}

/**
 * Binds the order note to viewModel.orderNote. The field scrolls itself into view when it gains
 * focus.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun RemarkField() {
    val viewModel = viewModel<ConfirmOrderViewModel>()
    val scope = rememberCoroutineScope()
    // Remembered so the same requester stays attached to the field across recompositions.
    val bringRequester = remember { BringIntoViewRequester() }
    BasicTextField(
        value = viewModel.orderNote.value,
        onValueChange = {
            if (it.length < 200) {
                // Text shorter than 200 characters is stored unchanged.
                viewModel.orderNote.value = it
            } else {
                // Text of 200 or more characters is cut to its first 200. For example, pasting a
                // 250-character note stores characters 0–199, and exactly 200 characters are
                // stored unchanged.
                viewModel.orderNote.value = it.substring(0, 200)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clip(shape = AppShapes.shapeLarge)
            .background(AppColors.colorGray)
            .padding(12.dp)
            .bringIntoViewRequester(bringRequester)
            .onFocusEvent { focusState ->
                if (focusState.isFocused) {
                    // Runs in the composition's coroutine scope, so the pending request is
                    // cancelled if the field leaves composition.
                    scope.launch {
                        // Waits 300 ms after focus before requesting, so the scroll happens after
                        // any layout change that follows focusing.
                        delay(300)
                        bringRequester.bringIntoView()
                    }
                }
            },
        textStyle = AppTypography.inputText.copy(
            color = AppColors.colorPrimaryVariant
        ),
        cursorBrush = SolidColor(AppColors.colorPrimary),
        decorationBox = { innerTextField ->
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The Box takes the space left above the counter, inside the fixed 72dp height.
                Box(
                    modifier = Modifier.weight(1.0f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The hint is shown only while the note is empty. The hint and the inner field
                    // share the top-start corner, so the hint sits where typing begins.
                    if (viewModel.orderNote.value.isEmpty()) {
                        Text(
                            text = stringResource(R.string.confirm_order_remark_hint),
                            style = AppTypography.inputText.copy(
                                color = AppColors.colorError
                            )
                        )
                    }
                    // The actual editable text is placed here, drawn on top of the hint when both
                    // are present.
                    innerTextField()
                }
                // Shows the current length against the 200-character cap, for example 37/200. It
                // cannot exceed 200 because onValueChange truncates.
                Text(
                    text = "${viewModel.orderNote.value.length}/200",
                    style = AppTypography.caption.copy(
                        color = AppColors.colorError
                    ),
                    modifier = Modifier.align(Alignment.End)
                )
            }

        }
    )
}
