/*
 * Shows a scrolling checklist of the dishes in the view model's current category, with a header
 * row that selects or clears all of them and shows how many are selected out of the total.
 * Selection state lives only in ElreNorSelectProductViewModel. These composables read it
 * for icons and counts, and they change it by calling the view model's select and deselect
 * methods. Each dish row is drawn by the stateless DishListItemView, which gets a checked flag and
 * reports the flipped value through its callback.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorSelectProductViewModel

@Composable
fun DishListView(
    contentPadding: PaddingValues
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so every
    // composable under the same owner shares this selection state.
    val viewModel: ElreNorSelectProductViewModel = viewModel()

    // When currentCategoryDishes is null, the column gets no items at all, not even the header. An
    // empty list still shows the header, with a total of 0.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White),
        contentPadding = contentPadding,
        content = {
            viewModel.currentCategoryDishes?.let { dishes ->
                // Header row that selects or deselects every dish of the list
                item {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .height(60.dp)
                            .clickableNoIndication {
                                // The header works as one switch: if every dish is already
                                // selected, a tap clears them all. Otherwise a tap selects all of
                                // them, even when some are already selected. For example, with 2
                                // of 5 selected, a tap gives 5 of 5.
                                if (viewModel.areAllDishesSelected(dishes)) {
                                    viewModel.deselectDishes(dishes)
                                } else {
                                    viewModel.selectDishes(dishes)
                                }
                            }
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon uses the same check as the click handler, so it shows as
                        // selected only when the whole list is selected.
                        Image(
                            painter = painterResource(
                                id = if (viewModel.areAllDishesSelected(dishes)) R.drawable.ic_printer_selected else R.drawable.ic_printer_unselected
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                        )

                        // The prefix gets a trailing space so it does not run into the count. With
                        // 3 of 8 dishes selected, currentQuantity is 3 and total is 8.
                        QuantityCountTextView(
                            title = stringResource(id = R.string.common_all) + " ",
                            titleStyle = SpanStyle(
                                color = AppColors.colorPrimaryVariant,
                                fontSize = AppTypography.subtitle.fontSize,
                            ),
                            currentQuantity = viewModel.countSelectedDishes(dishes),
                            currentQuantityStyle = SpanStyle(
                                color = AppColors.colorPrimaryVariant,
                                fontSize = AppTypography.caption.fontSize,
                            ),
                            total = dishes.size,
                            contentStyle = SpanStyle(
                                color = AppColors.colorSecondary,
                                fontSize = AppTypography.caption.fontSize,
                            )
                        )
                    }
                    // This divider sits in the same lazy item as the header, so it scrolls with
                    // it. Its 16dp indent lines up with the row's horizontal padding.
                    Divider(
                        color = AppColors.colorGray,
                        startIndent = 16.dp
                    )
                }
                // Items are created by position, and each index is used to look up its dish. No
                // key is given, so item identity follows the index rather than the dish id.
                items(dishes.count()) {
                    val dish = dishes[it]
                    DishListItemView(
                        text = dish.name,
                        checked = viewModel.isDishChecked(dish),
                        onCheckedChange = { isChecked ->
                            if (isChecked) {
                                // Single rows select and deselect by dish id, while the header
                                // passes the whole dish list.
                                viewModel.selectDish(dish.id)
                            } else {
                                viewModel.deselectDish(dish.id)
                            }
                        }
                    )

                    Divider(
                        color = AppColors.colorGray,
                        startIndent = 16.dp
                    )
                }
            }
        }
    )
}

/**
 * A fixed-height row whose whole area is the tap target. It never changes its own state: it only
 * reports the requested new value, and the caller decides what to do with it.
 */
@Composable
private fun DishListItemView(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .height(60.dp)
            .clickableNoIndication {
                // The callback gets the opposite of the current state. For example, checked true
                // sends false, and the caller then deselects the dish.
                onCheckedChange.invoke(!checked)
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                id = if (checked) R.drawable.ic_printer_selected else R.drawable.ic_printer_unselected
            ),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
        )

        // Long dish names wrap to at most two lines and then end with an ellipsis, so the text
        // stays inside the row's 60dp height.
        Text(
            text = text,
            style = AppTypography.body
                .copy(color = AppColors.colorPrimaryVariant),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
