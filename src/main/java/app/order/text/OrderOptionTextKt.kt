/*
 * Extension functions that build display lines for the options chosen on a dish. They give the
 * spec or SKU attribute name first, when `isNotDefault` accepts it, and then one line per value of
 * each option list.
 */
package app.order.text

import app.date.CurrencyFormatter
import app.ui.modifier.isNotDefault
import com.fensaren.data.delivery.common.model.DishesItemInfoItemModel
import com.fensaren.data.order.model.detail.DishItem

fun DishesItemInfoItemModel.dishesItemOptionTexts(): List<String> {
    val result = mutableListOf<String>()
    if (sku_attribute?.name.isNotDefault()) {
        result.add(sku_attribute?.name.orEmpty())
    }
    // Values from every option with a non-empty list are flattened in order. A price is appended
    // only when it is positive, so a free option reads as its name followed by a trailing space.
    extra_option_list?.mapNotNull { it.values }?.filter { it.isNotEmpty() }?.flatten()?.map {
        result.add("${it.name} ${if (it.price > 0) CurrencyFormatter.formatPrice(it.price) else ""}")
    }
    return result;

}

fun DishItem.dishItemOptionTexts(): List<String> {
    val result = mutableListOf<String>()
    if (spec?.name.isNotDefault()) {
        result.add(spec?.name.orEmpty())
    }
    // For order items, extra options show the name only, while the extra-needing values below
    // always carry a formatted price, and a missing sale price counts as 0.
    extra_option_list?.mapNotNull { it.values }?.filter { it.isNotEmpty() }?.flatten()?.map {
        result.add(it.name.orEmpty())
    }
    extra_needing_list?.mapNotNull { it.values }?.filter { it.isNotEmpty() }?.flatten()?.map {
        result.add("${it.name.orEmpty()} ${CurrencyFormatter.formatPrice(it.sale_price ?: 0L)}")
    }
    return result
}
