/*
 * Builds the order-confirmation screen: a loading, content or empty body chosen from the view
 * model's load state, an optional table-order selector, a bottom bar, the dialogs and the remark
 * field. All three composables get the same ConfirmOrderViewModel through viewModel(), so they
 * share its state, including the load states, remark text, busy flag and dialog flags, and only
 * trigger its actions. ConfirmOrderPage hosts ConfirmOrderCompletedContent, which shows dishes
 * either grouped by seat or as a flat list followed by RemarkField. Leaving by system back or by
 * the app bar finishes the activity with RESULT_OK and the ids of failed dishes under
 * "sold_out_dishes".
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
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
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.model.groupBySeatNumber
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.phone_order.R
import com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel
import app.confirm_order.ui.SeatConfirmDishesItem
import app.order.confirm.ConfirmDishesItem
import app.order.confirm.ConfirmOrderTopField
import app.order.confirm.ConfirmOrderBottomBar
import app.order.confirm.DishRemarkDialog
import app.order.confirm.DishesOutOfStockDialog
import app.order.confirm.TableOrderTypeSelector
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ConfirmOrderPage() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, which is why
    // RemarkField and ConfirmOrderCompletedContent see the same state as this page.
    val model = viewModel<ConfirmOrderViewModel>()
    // Reading the state values here subscribes the whole page to recomposition whenever either
    // load state changes.
    val loadState = model.loadState.value
    val createState = model.createLoadState.value
    // Remembered across recompositions; 0 means no height has been measured yet, so the first
    // onSizeChanged call only records the baseline.
    val pageHeight = remember { mutableStateOf(0) }
    // The cast assumes the composition's context is the Activity itself; a wrapped context would
    // throw ClassCastException.
    val activity = LocalContext.current as Activity

    // Intercepts the system back press so the caller gets the same result extra as the app bar's
    // back action below.
    BackHandler {
        activity.setResult(Activity.RESULT_OK, Intent().apply {
            // Sent even when no dish failed, in which case the array is empty.
            putExtra(
                "sold_out_dishes",
                model.failedDishes.map { it.id }.toTypedArray()
            )
        })
        activity.finish()
    }
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { size ->
                // The first measured height is the baseline; a drop of more than 200px hides the bottom bar.
                if (pageHeight.value == 0) {
                    pageHeight.value = size.height
                } else {
                    // For example, a baseline of 2000px shrinking to 1200px gives 800 > 200, so
                    // isBusy becomes true; returning to 2000px gives 0 and clears it. A drop of
                    // exactly 200px leaves it false.
                    model.isBusy.value = pageHeight.value - size.height > 200
                }
            },
        topBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start,
            ) {

                CommonAppBar(
                    title = stringResource(R.string.confirm_order),
                    onBack = {
                        activity.setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra(
                                "sold_out_dishes",
                                model.failedDishes.map { it.id }.toTypedArray()
                            )
                        })
                        activity.finish()
                    }
                )
                // The selector is shown only after the data has loaded.
                if (loadState == LoadState.Completed) {
                    TableOrderTypeSelector()
                }

            }
        },
        bottomBar = {
            AnimatedVisibility(
                visible = !model.isBusy.value,
                enter = slideInVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut()
            ) {
                ConfirmOrderBottomBar()
            }
        },
        backgroundColor = AppColors.colorGray,
    ) {
        // Every state other than Loading and Completed, such as a failure, falls through to the
        // empty view.
        when (loadState) {
            LoadState.Loading -> {
                CommonLoading(modifier = Modifier.fillMaxSize())
            }

            LoadState.Completed -> {
                // The Scaffold's inner padding is passed on so the flat list can keep its content
                // clear of the top and bottom bars.
                ConfirmOrderCompletedContent(it)
            }

            else -> CommonEmpty(modifier = Modifier
                .fillMaxSize()
                .padding(top = 64.dp))

        }
    }

    // The out-of-stock dialog is shown for as long as the model's dialogVisible flag stays true.
    if (model.dialogVisible.value) {
        DishesOutOfStockDialog()
    }

    // Each exit path clears calculating, so the dialog closes after a single action; confirming
    // starts createOrder before the flag is cleared.
    CommonDialog(
        visible = model.calculating.value,
        message = stringResource(id = R.string.confirm_order_dialog_tips),
        confirmClick = {
            model.createOrder()
            model.calculating.value = false
        },
        onDismissRequest = {
            model.calculating.value = false
        },
        cancelClick = {
            model.calculating.value = false
        },
    )

    // Emitted after the Scaffold, so while the order is being created this dims and covers the
    // whole page with 60% black.
    if (createState == LoadState.Loading) {
        CommonLoading(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RemarkField() {
    val model = viewModel<ConfirmOrderViewModel>()
    val scope = rememberCoroutineScope()
    // The requester is attached to the field below, and brings it into view after the field gains
    // focus.
    val focusTask = remember { BringIntoViewRequester() }
    BasicTextField(
        value = model.remark.value,
        onValueChange = {
            if (it.length < 200) {
                model.remark.value = it
            } else {
                model.remark.value = it.substring(0, 200)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clip(AppShapes.largeShape)
            .background(AppColors.colorGray)
            .padding(12.dp)
            .bringIntoViewRequester(focusTask)
            .onFocusEvent {
                // On each focus gain this waits 300 ms and then brings the field into view; the
                // coroutine runs in this composable's scope, so it is cancelled if the field
                // leaves composition.
                if (it.isFocused) {
                    scope.launch {
                        delay(300)
                        focusTask.bringIntoView()
                    }
                }
            },
        textStyle = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
        cursorBrush = SolidColor(AppColors.dividerAlt),
        decorationBox = {
            Column(
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                    12.dp
                ),
                horizontalAlignment = androidx.compose.ui.Alignment.Start
            ) {
                Box(
                    contentAlignment = androidx.compose.ui.Alignment.TopStart,
                    modifier = Modifier.weight(1f)
                ) {
                    // The hint shares the Box with the inner text field and is drawn only while
                    // the remark is empty, so it disappears once typing starts.
                    if (model.remark.value.isEmpty()) {
                        Text(
                            text = stringResource(R.string.confirm_order_remark_hint),
                            style = AppTypography.body.copy(color = AppColors.colorError)
                        )
                    }
                    // Draws the actual editable text field, which the decoration box must place.
                    it()
                }
                Text(
                    text = "${model.remark.value.length}/200",
                    style = AppTypography.caption.copy(color = AppColors.colorError),
                    modifier = Modifier.align(androidx.compose.ui.Alignment.End)
                )
            }
        }
    )
}

@Composable
fun ConfirmOrderCompletedContent(it: PaddingValues) {
    val viewModel = viewModel<ConfirmOrderViewModel>()
    val data = viewModel.carDishes
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.Start
    ) {
        // The top field is shown only when no table id is set.
        if (viewModel.tableId.value.isBlank()) {
            ConfirmOrderTopField()
        }
        // openSeat chooses between a lazy list grouped by seat and a flat scrolling column that
        // also holds the order remark.
        if (viewModel.openSeat.value) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .background(Color.White),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(24.dp),
                horizontalAlignment = androidx.compose.ui.Alignment.Start,
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .drawWithContent {
                            // Drawn before drawContent, so the dashed line sits behind the items.
                            // It runs at x = 19.8dp from 16dp down, matching the top content
                            // padding, to the bottom of the list, with 5dp dashes and 8dp gaps.
                            drawLine(
                                color = AppColors.colorOnSurface,
                                start = Offset(19.8.dp.toPx(), 16.dp.toPx()),
                                end = Offset(19.8.dp.toPx(), this.size.height),
                                strokeWidth = 1.5.dp.toPx(),
                                cap = StrokeCap.Round,
                                pathEffect = PathEffect.dashPathEffect(
                                    floatArrayOf(5.dp.toPx(), 8.dp.toPx()),
                                    phase = 0f,
                                )
                            )
                            drawContent()
                        },
                    contentPadding = PaddingValues(start = 16.dp, top = 16.dp, bottom = 200.dp)
                ) {
                    // The index restarts at 0 for each seat group, so isFirstDish marks the first
                    // dish of every seat, while isNotFirstSeat is false only for the first group.
                    data.groupBySeatNumber().forEachIndexed { cartItemIndex, item ->
                        itemsIndexed(item.second) { index, dishes ->
                            SeatConfirmDishesItem(
                                index = index,
                                showSpacer = cartItemIndex != 0,
                                showSeatNumber = index == 0,
                                dish = dishes,
                                onRemarkClick = { viewModel.editRemark(dishes.carDishes) }
                            )
                        }
                    }

                }
            }
        } else {
            // weight(1f) fills the height left below the optional top field. verticalScroll comes
            // before padding(it), so the Scaffold padding scrolls together with the content.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(Color.White)
                    .verticalScroll(rememberScrollState())
                    .padding(it)
                    .navigationBarsWithImePadding(),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start
            ) {
                // Each row's remove callback passes the dish's carDishes to editRemark, the same
                // call the seat list's edit action makes.
                data.forEach { dishes ->
                    ConfirmDishesItem(
                        values = PaddingValues(horizontal = 12.dp),
                        dish = dishes,
                        remarkAction = { viewModel.editRemark(dishes.carDishes) }
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                    verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                        12.dp
                    ),
                    horizontalAlignment = androidx.compose.ui.Alignment.Start
                ) {
                    // The remark label and field appear only in this flat layout, not in the
                    // seat-grouped one.
                    Text(
                        text = stringResource(R.string.confirm_order_remark) + ": ",
                        style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                    )
                    RemarkField()
                }
            }
        }
    }
    // The dialog needs remarkEditing to be true and selectedDish to be non-null. Saving clears the
    // flag before passing the new text to saveRemark, and a null remark opens as an empty text.
    if (viewModel.remarkEditing.value) {
        viewModel.selectedDish?.let { dishes ->
            DishRemarkDialog(
                dishName = dishes.name,
                remark = dishes.remark.orEmpty(),
                confirmOnClick = {
                    viewModel.remarkEditing.value = false
                    viewModel.saveRemark(it)
                },
                cancelOnClick = { viewModel.remarkEditing.value = false }
            )
        }
    }
}
