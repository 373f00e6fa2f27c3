/*
 * Renders a Compose screen for choosing which dishes of one seat's order to move, and how many of
 * each. MoveDishSelectDishPage gets the view model and builds a scaffold. Its content lists the
 * seat's dishes, and its bottom bar holds a confirm button. All selection state lives in the view
 * model's dishCounts map. Tapping a row calls toggleDish, and the minus and plus controls call
 * decreaseQuantity and increaseQuantity. The composables here only read the map to pick checkmarks
 * and counts and to enable confirm, which calls submit only when at least one dish is selected.
 */
@file:JvmName("MoveDishSelectDishPageKt")

package com.fensaren.phone_table.table_detail.ui.page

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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.flowlayout.FlowRow
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.talmero.order.view.TagLabel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table_detail.view_model.MoveDishSelectDishViewModel
import com.fensaren.project_common.utils.PriceFormatter
import order.labels.collectItemOptionLabels
import util.bool.orFalse
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication

/**
 * Fills the lazy list with one header item followed by one item per entry of list. The index
 * passed on counts entries from the first shown one, hidden ones after it included. Rows use it
 * only to decide whether to draw a top divider.
 */
private fun buildDishList(
    list: ArrayList<DishItem>,
    model: MoveDishSelectDishViewModel,
    scope: LazyListScope
) {
    scope.item {
        seatHeader(model)
    }
    val firstShown = list.indexOfFirst {
        it.status != "canceled" && it.status != "food_back" && it.status != "paid"
    }
    // A dish with a hidden status still takes a lazy item slot, but that slot emits no content.
    scope.itemsIndexed(list) {index, item ->
        // Canceled, returned and paid dishes are not listed
        if (item.status != "canceled" && item.status != "food_back" && item.status != "paid") {
            // A dish counts as selected whenever it is a key of dishCounts, whatever count is
            // stored for it.
            val isSelected = model.dishCounts.containsKey(item)
            // Unselected rows get 0 here, but they never show it: they display the ordered
            // quantity instead of the chosen count.
            val selectQuantity = 
                if (isSelected) {
                    model.getDishCount(item)
                } else {
                    0
                }
            // The row only forwards taps to the view model, and the next recomposition reads the
            // updated dishCounts to redraw it.
            DishListItemView(
                index = index - firstShown,
                item = item,
                isSelected = isSelected,
                selectCount = selectQuantity,
                onSelect = { model.toggleDish(item) },
                onMinus = { model.decreaseQuantity(item) },
                onPlus = { model.increaseQuantity(item) }
            )
        }
    }
}

/**
 * Shows the seat label followed by a space and the seat number. It reads seatState.value on each
 * composition, so it follows seat changes.
 */
@Composable
private fun seatHeader(model: MoveDishSelectDishViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth().height(50.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.seat_order_seat) + " " + model.seatState.value?.seatNumber,
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
        )
    }
    // This divider closes the header, which is why the first dish row draws no top divider of its
    // own.
    Divider(color = AppColors.colorGray)
}

/**
 * Draws one dish row. The whole column toggles selection on tap, while the stepper inside has its
 * own minus and plus handlers.
 */
@Composable
private fun DishListItemView(
    index: Int,
    item: DishItem,
    isSelected: Boolean,
    selectCount: Int,
    onSelect: () -> Unit,
    onMinus: () -> Unit,
    onPlus: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
        .padding(horizontal = 12.dp)
        .clickableNoIndication(onClick = onSelect)
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Every row after the first draws a divider above itself, so dividers only appear
            // between rows.
            if (index != 0) {
                Divider(
                    modifier = Modifier.fillMaxWidth().height(1.dp),
                    color = AppColors.colorGray
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The leading icon acts as the row's checkbox and follows isSelected.
                Image(
                    painter = painterResource(
                        if (isSelected) {
                            R.drawable.ic_move_dish_selected
                        } else {
                            R.drawable.ic_move_dish_unselected
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(), 
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = buildAnnotatedString {
                                // Weighed dishes get a smaller, muted prefix in the form
                                // "(<formatted weight><unit>) ". A null weight is formatted as
                                // 0.0, and weight_unit is appended exactly as stored.
                                if (item.is_weight_dishes.orFalse()) {
                                    withStyle(
                                        style = SpanStyle(
                                            color = AppColors.dividerAlt,
                                            fontSize = AppTypography.caption.fontSize,
                                            fontWeight = AppTypography.caption.fontWeight
                                        )
                                    ) {
                                        append("(${
                                            PriceFormatter.formatDouble(item.weight ?: 0.0, PriceFormatter.groupSize)
                                        }${item.weight_unit}) ")
                                    }
                                }
                                withStyle(
                                    style = SpanStyle(
                                        color = AppColors.colorPrimaryVariant,
                                        fontSize = AppTypography.body.fontSize,
                                        fontWeight = AppTypography.body.fontWeight
                                    )
                                ) {
                                    // A missing name yields an empty span. The whole text, prefix
                                    // included, is capped at two lines with an ellipsis.
                                    append(item.spu_name ?: "")
                                }
                            },
                            modifier = Modifier.weight(1f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Tags wrap onto new lines, with 8dp spacing on both axes, once they
                        // exceed the row width.
                        FlowRow(
                            modifier = Modifier.weight(1f),
                            mainAxisSpacing = 8.dp,
                            crossAxisSpacing = 8.dp
                        ) {
                            dishTags(item)
                        }
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The price comes from fare.sub_total and shows 0 when the fare or its
                            // subtotal is missing.
                            Text(
                            text = PriceFormatter.formatWithSymbol(item.fare?.sub_total ?: 0L),
                            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                            )
                            // A selected row shows the stepper with the chosen count. An
                            // unselected row shows the ordered quantity in a small badge that is
                            // at least 20dp wide and grows with longer numbers.
                            if (isSelected) {
                                DishQuantityOperationView(selectCount, onMinus, onPlus)
                            } else {
                                Box(
                                    modifier = Modifier
                                    .widthIn(20.dp)
                                    .height(20.dp)
                                    .clip(AppShapes.extraSmallShape)
                                    .background(AppColors.colorGray)
                                    .padding(horizontal = 4.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                    text = (item.quantity ?: 0).toString(),
                                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                                    )
                                }
                            }
                    }
                }
            }
        }
        
    }
}

/**
 * Emits the tags for one dish. The duty-free tag appears only when both is_inclusive_tax and
 * is_tax_free are true. One further tag is added for each label from collectItemOptionLabels.
 */
@Composable
private fun dishTags(item: DishItem) {
    if (item.is_inclusive_tax.orFalse() && item.is_tax_free.orFalse()) {
        TagLabel(stringResource(id = R.string.common_duty_free), true)
    }
    item.collectItemOptionLabels().map {
        TagLabel(it, true)
    }
}

/**
 * Draws the minus, count and plus controls. This view enforces no minimum or maximum. Any limits
 * come from the view model methods behind onMinus and onPlus.
 */
@Composable
private fun DishQuantityOperationView(
    quantity: Int,
    onMinus: () -> Unit,
    onPlus: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_move_dish_minus),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
                .clickableNoIndication(onClick = onMinus)
        )
        // widthIn keeps the count at least 18dp wide, so single digits do not make the row jitter.
        // Wider numbers still grow the text.
        Text(
            text = quantity.toString(),
            modifier = Modifier.widthIn(18.dp),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            textAlign = TextAlign.Center
        )
        Image(
            painter = painterResource(R.drawable.ic_move_dish_plus),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
                .clickableNoIndication(onClick = onPlus)
        )
    }
}

@Composable
fun MoveDishSelectDishPage() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so selections
    // survive recomposition.
    val model: MoveDishSelectDishViewModel = viewModel()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.phone_move_dish_select_dish)) }
            )
        },
        bottomBar = {
                        bottomBar(model)
        },
        backgroundColor = AppColors.colorGray,
        content = { paddingValues ->
            pageContent(model, paddingValues)
        },
    )
}

@Composable
private fun bottomBar(model: MoveDishSelectDishViewModel) {
    CommonDividerBottomView{
        confirmButton(model)
    }
}

/**
 * Enabled only while dishCounts holds at least one dish. The button recomposes with the map as
 * dishes are toggled.
 */
@Composable
private fun confirmButton(model: MoveDishSelectDishViewModel) {
    CommonButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.common_confirm),
        size = ButtonSize.Large,
        enabled = model.dishCounts.isNotEmpty(),
        onClick = { onConfirmClick(model) }
    )
}

/**
 * Re-checks that the map is not empty before submitting, so submit never runs with nothing
 * selected, whatever the button's enabled state was when tapped.
 */
private fun onConfirmClick(model: MoveDishSelectDishViewModel) {
    if (model.dishCounts.isNotEmpty()) {
        model.submit()
    }
}


/**
 * Stacks a fixed banner above the dish list. The list has 12dp side and top margins, a 100dp
 * bottom margin and rounded white clipping.
 */
@Composable
private fun pageContent(model: MoveDishSelectDishViewModel, paddingValues: PaddingValues) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(40.dp).background(Color(0xFFEEF5FF))
            .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.phone_move_dish_select_dish),
                style = AppTypography.caption.copy(color = AppColors.dividerAlt)
            )
        }
        // The list appears only when both the seat state and its dish list are present. Otherwise
        // only the banner is shown.
        model.seatState.value?.dishList?.let {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 100.dp)
                    .clip(AppShapes.largeShape)
                    .background(Color.White)
            ) {
                // The LazyListScope receiver is passed on so that buildDishList can add the header
                // and dish items into this same list.
                buildDishList(it, model, this)
            }
        }
    }
}
