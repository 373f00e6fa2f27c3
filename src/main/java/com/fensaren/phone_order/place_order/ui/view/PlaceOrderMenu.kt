/*
 * Renders the order menu as a banner for the stock filter, a category rail beside a dish list
 * grouped by category, and a search-result list shown when the search text is not blank. All
 * screen state is read from PlaceOrderViewModel, and every user action is sent back to it. The
 * category rail and the dish list share one LazyListState. Scrolling the list passes the first
 * visible index to SelectedIndexCollector, and tapping a category launches ScrollToCategoryItem on
 * that same state. A tapped dish with customization goes through selectDish and then the caller's
 * selectDishes callback. A plain dish is changed through operateDishes for the current seat.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.google.accompanist.flowlayout.FlowRow
import app.placeorder.DishesAdder
import app.placeorder.DishesSimpleChooser
import com.fensaren.data.dish.model.DishesCategory
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.phone_order.R
import com.fensaren.phone_order.place_order.model.SelectedDishes
import com.fensaren.phone_order.place_order.view_model.DishesOperate
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import com.fensaren.project_common.utils.PriceFormatter
import dish.cart.countSelectedQuantity
import dish.cart.hasCustomization
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Right-hand dish list; it is a RowScope extension so it can take the width the fixed 92dp
 * category rail leaves.
 */
@Composable
private fun RowScope.DishesList(
    orderBySeat: Boolean,
    seatNumber: Int? = null,
    listState: LazyListState,
    categories: List<DishesCategory>?,
    selectedDishes: SnapshotStateMap<String, SelectedDishes>,
    dishesByCategory: Map<String, List<DishesModel>>?,
    onDishClick: (DishesModel) -> Unit,
    onOperate: (DishesOperate, DishesModel) -> Unit,
) {
    // The empty view shows only when the map is null or has no keys. A map whose lists are all
    // empty takes the list branch and renders no items.
    if (dishesByCategory?.values?.toList().isNullOrEmpty()) {
        CommonEmpty(modifier = Modifier
            .fillMaxSize()
            .padding(top = 64.dp))
    } else {
        // Uses the listState created in PlaceOrderMenu, so scroll position and category selection
        // refer to the indices built below.
        LazyColumn(
            modifier = Modifier
                .weight(1f),
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each category adds one header item followed by its dishes, so list indices include
            // headers. With category A holding 3 dishes and B holding 2, A's header is index 0,
            // its dishes are 1–3, and B's header is index 4.
            populateDishesList(categories, dishesByCategory, orderBySeat, seatNumber, selectedDishes, onDishClick, onOperate)
        }
    }
}

// Adds a header and the dishes of every category that has dishes
private fun LazyListScope.populateDishesList(
    categories: List<DishesCategory>?,
    dishesByCategory: Map<String, List<DishesModel>>?,
    orderBySeat: Boolean,
    seatNumber: Int?,
    selectedDishes: SnapshotStateMap<String, SelectedDishes>,
    onDishClick: (DishesModel) -> Unit,
    onOperate: (DishesOperate, DishesModel) -> Unit,
) {
    // Order follows categories, not the map. Dishes under an id missing from categories never
    // appear, and categories without dishes add no header.
    categories?.forEach { category ->
        val dishes = dishesByCategory?.get(category.id)
        if (!dishes.isNullOrEmpty()) {
            item {
                CategoryHeader(category, dishesByCategory)
            }

            items(dishes.size) { index ->
                DishesItem(orderBySeat, seatNumber, dishes[index], selectedDishes, onDishClick, onOperate)
            }
        }
    }
}

// Category name followed by its dish count
@Composable
private fun LazyItemScope.CategoryHeader(category: DishesCategory, dishesByCategory: Map<String, List<DishesModel>>?) {
    // The double-bang lookups hold only because populateDishesList calls this just for categories
    // whose list it found non-empty. The number shown is the size of that whole list.
    Text(
        text = "${category.name} (${dishesByCategory!![category.id]!!.size})",
        modifier = Modifier.padding(top = 12.dp),
        style = AppTypography.groupTitle.copy(color = AppColors.colorBackground)
    )
}

/**
 * Takes the remaining height of the parent column; selectDishes is invoked after a dish with
 * customization is tapped.
 */
@Composable
fun ColumnScope.PlaceOrderMenu(selectDishes: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1F)
            .padding(top = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so other
        // composables under the same owner see the same state.
        val viewModel: PlaceOrderViewModel = viewModel()
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // A banner appears only for these two exact filter values; any other value shows none.
            when (viewModel.getDishesFilterState().value) {
                "out_of_stock_today" -> {
                    Text(text = stringResource(id = R.string.place_order_out_of_stock_tips),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = Color(0xFFFFEEEE))
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        style = AppTypography.caption.copy(color = AppColors.colorOnSecondary)
                    )
                }

                "in_stock" -> {
                    Text(text = stringResource(id = R.string.place_order_in_stock_tips),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = AppColors.surfaceAlt)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        style = AppTypography.caption.copy(color = AppColors.dividerAlt)
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // One list state is shared by the scroll listener, the category taps and
                // DishesList, so all three agree on item indices.
                val listState = rememberLazyListState()
                // Scroll jobs launched here are cancelled when the menu leaves composition.
                val coroutineScope = rememberCoroutineScope()

                // Keyed on listState, so the collector starts once and restarts only if the state
                // instance changes. snapshotFlow emits only when the first visible index actually
                // changes.
                LaunchedEffect(listState) {
                    snapshotFlow { listState.firstVisibleItemIndex }.collect(
                        SelectedIndexCollector(viewModel))
                }

                // The rail and the dish list both read dishFilter, so rail entries and list
                // headers come from the same category list.
                CategoryList(categories = viewModel.getDishesStateFor().value,
                    selectedCategory = viewModel.getSelectedCategoryState().value,
                    onCategorySelected = { onCategorySelected(coroutineScope, listState, viewModel, it)})
                
                DishesList(
                    orderBySeat = viewModel.getOrderBySeatState().value,
                    seatNumber = viewModel.getSelectedSeatState().value,
                    listState = listState,
                    categories = viewModel.getDishesStateFor().value,
                    selectedDishes = viewModel.getSelectedDishesMap(),
                    dishesByCategory = viewModel.getDishesByCategoryState().value,
                    onDishClick = { onDishSelected(viewModel, selectDishes, it) },
                    onOperate = { operateType, dish ->
                        onDishOperate(viewModel, operateType, dish)
                    })
            }
            
            // In a Column, unweighted children are measured before weighted ones. This list's
            // fillMaxSize therefore takes the free height, and the weighted row above is left with
            // what remains.
            if (viewModel.getDishSearchState().value.isNotBlank()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors.colorGray),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Search rows use the same DishesItem, click and operate handlers as the main
                    // list.
                    populateDishes(viewModel, selectDishes)
                }
            }
        }
    }
}

// Scrolls the dish list to the selected category
private fun onCategorySelected(
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    viewModel: PlaceOrderViewModel,
    category: String,
) {    coroutineScope.launch {
        // Runs in the remembered scope, so a pending scroll stops if the menu is disposed.
        scrollToCategoryItem(
            listState,
            viewModel,
            category
        )
    }
}

// Selects the dish, then notifies the caller
private fun onDishSelected(
    viewModel: PlaceOrderViewModel,
    selectDishes: () -> Unit,
    dish: DishesModel,
) {
    // selectDish runs first so the view model already holds the dish when the caller's callback
    // runs.
    viewModel.selectDish(dish)
    selectDishes()
}

// Applies the operation to the dish for the current seat
private fun onDishOperate(
    viewModel: PlaceOrderViewModel,
    operateType: DishesOperate,
    dish: DishesModel,
) {
        // The seat is read at the moment of the operation, not captured when the row was composed.
        viewModel.updateOpenPriceDish(operateType, dish = dish, seatNumber = viewModel.getSelectedSeatState().value)
}

// Search results
private fun LazyListScope.populateDishes(viewModel: PlaceOrderViewModel, selectDishes: () -> Unit) {
    // Each search result is rendered as a dish row, so the list's size is the number of results.
    items(viewModel.getDishSearchResults().size) { index ->
        DishesItem(viewModel.getOrderBySeatState().value,
            viewModel.getSelectedSeatState().value,
            viewModel.getDishSearchResults()[index],
            viewModel.getSelectedDishesMap(),
            onDishClick = { dish ->
                onDishSelected(viewModel, selectDishes, dish)
            },
            onOperate = { operateType, dish ->
                onDishOperate(viewModel, operateType, dish)
            })
    }
}

/**
 * Fixed-width white column; selection highlighting depends on the selectedCategory string passed
 * to each CategoryItem.
 */
@Composable
private fun CategoryList(
    categories: List<DishesCategory>?,
    selectedCategory: String,
    onCategorySelected: (String) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .width(92.dp)
            .fillMaxHeight()
            .background(color = Color.White)
    ) {
        populateCategories(categories,
            onCategorySelected,
            selectedCategory)
    }
}

/**
 * Null categories add no items, which leaves the rail blank.
 */
private fun LazyListScope.populateCategories(
    categories: List<DishesCategory>?,
    onCategorySelected: (String) -> Unit,
    selectedCategory: String
) {
    categories?.let {
        items(categories.size) { index ->
            CategoryListItemContent(categories, { onCategorySelected(it.id) }, selectedCategory)(this, index)
        }
    }
}

/**
 * One dish card of fixed 98dp height. It is highlighted with a tinted background and border
 * whenever the computed count is above zero.
 */
@Composable
private fun DishesItem(
    orderBySeat: Boolean,
    seatNumber: Int? = null,
    model: DishesModel,
    selectedDishes: SnapshotStateMap<String, SelectedDishes>,
    onDishClick: (DishesModel) -> Unit,
    onOperate: (DishesOperate, DishesModel) -> Unit,
) {
    // Count depends on orderBySeat and seatNumber, so the same dish can show different counts for
    // different seats.
    val count = model.countSelectedQuantity(selectedDishes, orderBySeat, seatNumber)
    // Sold-out is decided by this exact string; it greys the name and price and blocks every tap
    // path.
    val isSoldOut = model.stock_status == "out_of_stock_today"
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(98.dp)
            .clip(AppShapes.largeShape)
            .background(if (count > 0) AppColors.surfaceAlt else Color.White)
            .border(1.dp,
                if (count > 0) AppColors.dividerAlt else Color.Transparent,
                shape = AppShapes.largeShape)
            .clickableNoIndication { 
                // Tapping a dish with customization opens it through onDishClick. A plain dish is
                // added by one directly instead.
                if (model.hasCustomization()) {
                    if (!isSoldOut) onDishClick(model)
                } else {
                    // The cap reads the map entry keyed by the dish id, while the card's count
                    // comes from countSelectedQuantity. At a quantity of 99 the tap is ignored,
                    // and a missing entry counts as 0.
                    if (!isSoldOut && (selectedDishes[model.id]?.quantity?.value ?: 0) < 99) 
                        onOperate(DishesOperate.Add, model)
                } }
            .padding(start = 12.dp, end = 12.dp, top = 16.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        // The name is trimmed and limited to two lines with an ellipsis.
        Text(text = model.name.trim(),
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.subtitle
                .copy(color = if (isSoldOut) AppColors.colorError else AppColors.colorPrimaryVariant),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        
        if (isSoldOut) {
            Text(text = stringResource(id = R.string.place_order_out_of_stock_today),
                style = AppTypography.caption.copy(color = AppColors.colorOnBackground)
            )
        }
        
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            FlowRow(modifier = Modifier.weight(1F)) {
                renderPriceLabel(model, isSoldOut)
            }
            // Dishes with customization get an add button showing the count; others get a stepper
            // capped at 1 for weighed dishes and 99 otherwise.
            if (model.hasCustomization()) {
                DishesSimpleChooser(chooseDishes = { if (!isSoldOut) onDishClick(model) }, count,
                    disabled = isSoldOut)
            } else {
                DishesAdder(count = count,
                    disabled = isSoldOut,
                    max = if (model.is_weight_dishes) 1 else 99,
                    onOperate = { onOperate(it, model) })
            }
        }
    }
}

@Composable
private fun renderPriceLabel(
    model: DishesModel,
    isSoldOut: Boolean
) {
    // The open-price tag shows only when both conditions hold, so an open-price dish with any
    // other stock status shows just its price.
    if (model.is_open_price && model.stock_status == "in_stock") {
        Text(
            text = stringResource(R.string.open_price),
            modifier = Modifier
                .padding(end = 4.dp)
                .clip(AppShapes.extraSmallShape)
                .background(Color(0xFFFFEEEE))
                .padding(
                    horizontal = 4.dp,
                    vertical = 2.dp
                ),
            style = AppTypography.caption
                .copy(color = AppColors.colorOnSecondary)
        )
    }
    
    Text(
        text = if (model.spec_type == "single") {
            PriceFormatter.formatWithSymbol(model.sale_price_display.firstOrNull() ?: 0L) +
                    (if (model.is_weight_dishes) "/${model.weight_unit}" else "")
        } else {
            model.sale_price_display.joinToString("-") { price ->
                PriceFormatter.formatWithSymbol(price) +
                        (if (model.is_weight_dishes) "/${model.weight_unit}" else "")
            }
        },
        style = AppTypography.label
            .copy(color = if (isSoldOut) AppColors.colorError else AppColors.colorPrimaryVariant),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
