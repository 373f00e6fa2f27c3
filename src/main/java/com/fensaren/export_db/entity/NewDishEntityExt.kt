/*
 * Extension functions over dish, combo, SKU and modifier models that decide whether a dish is a
 * combo or sold out, which card or cash price applies, which modifiers are still listed, how tall
 * a combo group row is, and whether a dish can be filled in from defaults alone. Delisted entries
 * are filtered out before anything is counted or checked. Price helpers fall back to the plain
 * sale price when no matching dual-price entry exists.
 */
package com.fensaren.export_db.entity

import com.fensaren.project_common.utils.PriceFormatter
import kotlin.math.abs

const val DualPriceTypeCard = "card_price"
const val DualPriceTypeCash = "cash_price"
/**
 * A stock_status meaning sold out today, whereas "delisted" entries are removed outright.
 */
const val OutOfStock = "out_of_stock_today"

fun DishModelEntity.isCombo(): Boolean {
    val product_type = this.product_type
    return product_type == 2
}
fun DishComboModel.availableProducts(): List<DishComboProductModel> {
    return products?.filter { it.stock_status != "delisted" } ?: emptyList()
}

/**
 * Sold out if the dish's own status says so, or, for a combo, if any product in a group_type 0
 * group is sold out. Products in other group types are ignored.
 */
fun DishModelEntity.outOfStock(): Boolean {
    if(stock_status == OutOfStock){
        return true
    }
    if(isCombo()){
        combo_group_list?.filter { it.group_type == 0 }?.forEach {
            it.products?.forEach {
                if(it.outOfStock()){
                    return true
                }
            }
        }
    }
    return false
}

fun SkuModel.hasDualPrice(): Boolean {
    return dual_price_list?.isNotEmpty() == true
}

fun ExtraNeedingValue.hasDualPrice(): Boolean {
    return dual_price_list?.isNotEmpty() == true
}

fun SkuModel.getCardPrice(): Long {
    // Falls back to the SKU's own sale_price when there is no list or no card entry, so a value is
    // always returned.
    return dual_price_list?.firstOrNull { it.type == DualPriceTypeCard }?.sale_price ?: sale_price
}

fun ExtraNeedingValue.getCardPriceList(): List<Long>? {
    // Unlike the SKU version, returns null when no card entry or price_list exists.
    return dual_price_list?.firstOrNull { it.type == DualPriceTypeCard }?.price_list?.map {
        it.sale_price
    }
}

fun SkuModel.getCashPrice(): Long {
    return dual_price_list?.firstOrNull { it.type == DualPriceTypeCash }?.sale_price ?: sale_price
}

fun ExtraNeedingValue.getCashPriceList(): List<Long>? {
    return dual_price_list?.firstOrNull { it.type == DualPriceTypeCash }?.price_list?.map {
        it.sale_price
    }
}

fun SkuModel.getSalePrice(isCardPrice: Boolean = true): Long {
    return if (isCardPrice) {
        getCardPrice()
    } else {
        getCashPrice()
    }
}

fun ExtraNeedingValue.getSalePriceList(isCardPrice: Boolean = true): List<Long>? {
    return if (isCardPrice) {
        getCardPriceList()
    } else {
        getCashPriceList()
    }
}

/**
 * For group_type 0 the count is the sum of product quantities, so quantities 1 and 2 give 3. Other
 * group types use max_select_count, or 0 when it is unset.
 */
fun DishComboModel.maxSelectCount(): Int {
    return if(group_type != 0){
        max_select_count ?: 0
    }else{
        availableProducts().fold(0) { acc, product -> acc + product.quantity }
    }
}

// Height of a combo group item, depending on whether its products show modifiers and price differences
fun DishComboModel.itemHeight(): Int {
    // For example, modifiers with a nonzero price difference give 110 + 10 = 120, and a group_type
    // 1 group with no modifiers gives 92 + 10 = 102.
    val basePadding = 10
    var itemHeight = if(products?.any { it.modifierAddOnsList().isNotEmpty() } == true){
        if(products?.any { it.priceDiff() != 0L } == true){
            110
        }else{
            84
        }
    }else{
        if(group_type == 1){
            92
        }else{
            80
        }
    }
    itemHeight += basePadding
    return itemHeight
}

fun DishComboModel.getShopCartKey(): String {
    return id
}

fun DishComboProductModel.outOfStock(): Boolean {
    return stock_status == OutOfStock
}

fun DishComboProductModel.modifierAddOnsList(): List<ExtraModel> {
    if (modifier_add_ons_list == null) {
        return emptyList()
    }
    // Drops delisted modifiers and those whose values are all delisted. A null values list is
    // kept, but an empty one is dropped because any() is false.
    return modifier_add_ons_list!!.filter {
        if (it.stock_status == "delisted") {
            return@filter false
        }
        if (it.values == null) {
            return@filter true
        }
        it.values!!.any { it.stock_status != "delisted"  }
    }
}

fun DishComboProductModel.priceDiff(): Long {
    return price_diff ?: 0
}

fun DishComboProductModel.priceDiffString(): String {
    // Zero gives an empty string. Otherwise a sign goes before the formatted absolute amount.
    return priceDiff().takeIf { it != 0L }?.let { priceDiff ->
        val prefix = if (priceDiff > 0) "+" else "-"
        "$prefix${PriceFormatter.formatWithSymbol(abs(priceDiff))}"
    } ?: ""
}

fun DishModelEntity.modifierAddOnsList(): List<ExtraModel> {
    // A non-empty combined list is returned as is. Otherwise the option and needing lists are
    // merged with their type set, which the two filters below depend on.
    if(modifier_add_ons_list?.isNotEmpty() == true){
        return modifier_add_ons_list!!
    }else if(extra_option_list?.isNotEmpty() == true || extra_needing_list?.isNotEmpty() == true){
        val list = mutableListOf<ExtraModel>()
        extra_option_list?.let {
            list.addAll(it.map {
                it.copy(type = "option")
            })
        }
        extra_needing_list?.let {
            list.addAll(it.map {
                it.copy(type = "needing")
            })
        }
        return list
    }else{
        return emptyList()
    }
}

fun DishModelEntity.modifierAddOnsNeedingList(): List<ExtraModel> {
    return modifierAddOnsList().filter {
        it.type == "needing"
    }
}

fun DishModelEntity.modifierAddOnsOptionList(): List<ExtraModel> {
    return modifierAddOnsList().filter {
        it.type == "option"
    }
}

fun DishComboProductModel.isProductHasDefaultSelect(): Boolean {
    // Only modifiers that have no values or an in-stock value are checked. A checked modifier with
    // null values returns false.
    val list = modifierAddOnsList().filter { it.values == null || it.values!!.any{ it.stock_status == "in_stock"} }
    if(list.isEmpty()){
        return true
    }
    list.forEach {
        val values = it.values
        if(values == null){
            return false
        }else{
            val hasDefault = values.any { it.is_default == true && it.stock_status == "in_stock" }
            if(!hasDefault){
                return false
            }
        }
    }
    return true
}

/**
 * For combos, any group other than group_type 0 gives false, and the result rests only on
 * per-product defaults. The SKU, weight and open-price checks apply only to non-combo dishes.
 */
fun DishModelEntity.isAllModifierAddonHasDefault(): Boolean {
    var flag = false
    if(isCombo()){
        combo_group_list?.let {list ->
            flag = list.any { it.group_type != 0 }
            if(flag) {
                return false
            }
            list.forEach {
                it.products?.forEach {product ->
                    if(!product.isAllModifierAddonHasDefault()) {
                        return false
                    }
                }
            }
            return true
        }
    }else{
        // True when every modifier that has values has at least one default among them.
        flag = modifierAddOnsList().none{ if(it.values == null) false else  it.values!!.none { it.is_default == true}}
    }
    val skuHasDefault = if(spec_type == "single"){
        true
    }else{
        sku_list?.any { it.spec.is_default == true && it.stock_status == "in_stock" } == true
    }
    // Weighed or open-price dishes give false whatever their defaults are.
    return flag && skuHasDefault && is_weight_dishes != true && is_open_price != true

}

fun DishComboProductModel.isAllModifierAddonHasDefault(): Boolean {
    var flag = false
    // Stock status is not checked here, unlike isProductHasDefaultSelect.
    if(modifierAddOnsList().isNotEmpty()) {
        modifierAddOnsList().forEach {
            if (it.values == null) return@forEach
            if (!it.values!!.any { it.is_default == true }) return false
        }
    }
    flag = true
    return flag

}
