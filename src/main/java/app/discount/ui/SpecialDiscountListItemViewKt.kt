/*
 * Renders one checkout entry that can take a special discount, with its sub items, selection
 * marks, attribute chips, price, quantity badge and applied-discount row.
 * SpecialDiscountListItemParentView works out whether the entry counts as selected from the
 * caller's uid list and draws it through SpecialDiscountListItemView. When the entry has sub_items
 * and the user has expanded it, it also draws one indented row for each sub item. The expand flag
 * lives inside the parent composable. Selection belongs to the caller, which must pass new
 * selectIds after a click callback fires. DishAttrView draws every attribute chip.
 */
package app.discount.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.modifier.isNotDefault
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.google.accompanist.flowlayout.FlowRow
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.data.checkout.model.getSpecialDiscountPrice
import com.fensaren.data.order.model.detail.Value
import com.fensaren.zenritra.R
import com.fensaren.project_common.utils.PriceFormatter

/**
 * Draws a bordered chip with a grey label and, when a price is given, that price formatted after
 * it.
 */
@Composable
fun DishAttrView(label: String, price: Long? = null) {
    Row(
        modifier = Modifier
            .clip(AppShapes.extraSmallShape)
            .border(0.5.dp, AppColors.colorDisabled, AppShapes.extraSmallShape)
            .padding(horizontal = 8.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = AppTypography.caption.copy(color = AppColors.colorBackground),
        )
        // Only null hides the price, so a zero price still shows; chips built from needingAttrs always
        // pass a value and so always show one.
        if (price != null) {
            Text(
                text = PriceFormatter.formatWithSymbol(price),
                style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant),
            )
        }
    }
}

/**
 * Draws a parent row and, when it is expanded, its sub item rows. The click and delete callbacks
 * pass back the models, so the caller decides what changes in selection or in the order.
 */
@Composable
fun SpecialDiscountListItemParentView(
    item: CheckoutSplitDishesModel,
    selectIds: List<String>,
    isSplit: Boolean,
    onParentClick: ((List<CheckoutSplitDishesModel>) -> Unit),
    onSubItemClick: ((CheckoutSplitDishesModel) -> Unit),
    onDelete: ((CheckoutSplitDishesModel) -> Unit)? = null,
) {

    // The state is remembered with no key, so it keeps its value across recompositions even if a
    // different item is passed at the same position.
    val expanded = remember {
        mutableStateOf(false)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val allSubItemsForSpu = item.sub_items
        // An entry with sub items counts as selected only when every sub uid is in selectIds; for
        // example, three sub items with two selected gives false. An empty sub_items list gives
        // true, because all() on an empty list is true.
        val isSelected = if (allSubItemsForSpu != null) {
            allSubItemsForSpu.all { selectIds.contains(it.uid) }
        } else {
            selectIds.contains(item.uid)
        }
        // The shown price is the unit sale price times the quantity, with a null quantity counted
        // as 1; for example, 1500 with quantity 3 shows 4500. A click hands the caller every sub
        // item, or the item alone in a list, so the whole group toggles together.
        SpecialDiscountListItemView(
            isSubItem = false,
            isSelected = isSelected,
            name = item.spu_name,
            isExpanded = expanded.value,
            price = item.item_sale_price * (item.quantity
                ?: 1),
            quantity = item.quantity,
            specName = item.spec_name,
            attrs = item.extra_option_list?.flatMap { it.values ?: listOf() },
            needingAttrs = item.extra_needing_list?.flatMap { it.values ?: listOf() },
            discountName = item.special_discount?.name,
            discountPrice = item.special_discount?.getSpecialDiscountPrice(
                isSplit
            ),
            onDelete = { onDelete?.invoke(item) },
            onToggle = {
                expanded.value = it
            },
            onClick = {
                onParentClick(allSubItemsForSpu ?: listOf(item))
            },
        )
        // Sub rows appear only when sub_items is non-null and the arrow has set expanded to true.
        if (allSubItemsForSpu != null) {
            if (expanded.value) {
                for (subItem in allSubItemsForSpu) {
                    // Each sub row shows its own unit price and quantity 1 and reuses the parent's
                    // spec_name. It has no discount row, no delete and no toggle, so clicking it
                    // only reports that one sub item.
                    SpecialDiscountListItemView(
                        isSubItem = true,
                        isSelected = selectIds.contains(subItem.uid),
                        name = subItem.spu_name,
                        isExpanded = false,
                        price = subItem.item_sale_price,
                        quantity = 1,
                        specName = item.spec_name,
                        attrs = subItem.extra_option_list?.flatMap { it.values ?: listOf() },
                        needingAttrs = subItem.extra_needing_list?.flatMap { it.values ?: listOf() },
                        discountName = null,
                        discountPrice = null,
                        onDelete = null,
                        onToggle = null,
                        onClick = {
                            onSubItemClick(subItem)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one row: a selection icon and name, then attribute chips, then price and quantity, then an
 * optional discount strip. All state comes in through parameters, and every action goes out
 * through the callbacks.
 */
@Composable
fun SpecialDiscountListItemView(
    isSubItem: Boolean,
    isSelected: Boolean,
    isExpanded: Boolean,
    name: String,
    price: Long,
    quantity: Int? = null,
    specName: String?,
    attrs: List<Value>?,
    needingAttrs: List<Value>?,
    discountName: String? = null,
    discountPrice: Long? = null,
    onDelete: (() -> Unit)? = null,
    onToggle: ((Boolean) -> Unit)? = null,
    onClick: () -> Unit,
) {
    // The whole column is the click target. Sub rows get a 48dp start inset so they sit under
    // their parent.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication { onClick() }
            .padding(
                if (isSubItem) {
                    PaddingValues(start = 48.dp, end = 16.dp)
                } else {
                    PaddingValues(horizontal = 16.dp)
                }
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The icon is the only visual cue for selection; it swaps between the selected and
            // unselected drawables.
            Image(
                painter = painterResource(
                    if (isSelected) {
                        R.drawable.ic_printer_selected
                    } else {
                        R.drawable.ic_special_discount_unselected
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
            )
            Text(
                text = name,
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
        }
        // The 32dp start padding lines the chips up with the name text, past the 24dp icon plus
        // the 8dp row spacing.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp),
            mainAxisSpacing = 8.dp,
            crossAxisSpacing = 8.dp
        ) {
            // The spec chip appears only when the text is non-blank and also passes
            // StringUtils.isValid.
            if (!specName.isNullOrBlank() && specName.isNotDefault()) {
                DishAttrView(specName)
            }
            attrs?.forEach {
                // An option value with a null name still produces a chip, with empty text.
                DishAttrView(it.name ?: "")
            }
            needingAttrs?.forEach {
                DishAttrView(it.name ?: "", it.sale_price ?: 0L)
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The weight makes the price fill the free width, which pushes the quantity badge and
            // the arrow to the right edge.
            Text(
                text = PriceFormatter.formatWithSymbol(price),
                modifier = Modifier.weight(1f),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
            // The quantity badge appears only on parent rows that have a non-null quantity.
            if (!isSubItem) {
                if (quantity != null) {
                    Box(
                        modifier = Modifier
                            .sizeIn(minWidth = 20.dp, minHeight = 20.dp)
                            .clip(AppShapes.extraSmallShape)
                            .background(AppColors.colorGray)
                            .padding(horizontal = 4.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = quantity.toString(),
                            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                        )
                    }
                    // The expand arrow appears only when the quantity is above 1; for example,
                    // quantity 1 shows the badge but no arrow.
                    if (quantity > 1) {
                        Image(
                            painter = painterResource(
                                if (isExpanded) {
                                    R.drawable.ic_special_discount_up
                                } else {
                                    R.drawable.ic_special_discount_down
                                }
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .size(16.dp)
                                .clickableNoIndication {
                                    // The click reports the inverted flag; the row does not change
                                    // until the parent stores the new value and passes it back as
                                    // isExpanded.
                                    onToggle?.invoke(!isExpanded)
                                }

                        )
                    }
                }
            }
        }
        // The discount strip appears only when a discount name is given. If discountPrice is null,
        // the strip shows "-" followed by zero formatted.
        if (discountName != null) {
            Row(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .clip(AppShapes.smallShape)
                    .background(AppColors.colorGray)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.pay_discount_name, discountName),
                    modifier = Modifier.weight(1f),
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
                Text(
                    text = "-" + PriceFormatter.formatWithSymbol(discountPrice ?: 0),
                    style = AppTypography.title.copy(color = AppColors.colorOnPrimary)
                )
                Image(
                    painter = painterResource(R.drawable.ic_special_discount_delete),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(24.dp)
                        .clickableNoIndication {
                            // For parent rows this calls the parent's onDelete with the whole
                            // item; sub rows never reach this point, because their discountName is
                            // null.
                            onDelete?.invoke()
                        }
                )
            }
        }
    }
}
