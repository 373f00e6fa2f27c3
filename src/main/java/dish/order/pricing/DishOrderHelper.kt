/*
 * Helpers for a dish-ordering screen that price a configured dish, build cart keys for it, count
 * and total the selected dishes, group them by seat, derive a dish's add-on groups, preselect
 * default extra values and convert selections into cart models. Prices come from an SKU or an open
 * price, scaled by weight and increased by the sale prices of the chosen extra values. When
 * CurrencyFormatter reports no decimal places, these prices are rounded down to a multiple of 100.
 * countQuantity reads the dish id as the text before the first underscore of a cart key, which is
 * the form buildCartKey produces.
 */
package dish.order.pricing

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.date.CurrencyFormatter
import com.blankj.utilcode.util.EncryptUtils
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.data.dish.model.ExtraModel
import com.fensaren.data.dish.model.ExtraValue
import com.fensaren.data.dish.model.SkuModel
import com.fensaren.talmero.order.model.CarDishes
import com.fensaren.talmero.order.model.SelectedExtra
import com.fensaren.talmero.order.model.SelectedSku
import com.fensaren.talmero.order.model.ShoppingCarDishes
import com.fensaren.phone_order.place_order.model.SelectedDishes
import util.bool.orFalse

/**
 * The base price is the chosen SKU's sale_price, else the dish's first SKU, else 0. Weight scales
 * only that base, not the extras. Example: 1500 at weight 0.5 gives 750, plus options 200 and
 * needs 100, gives 1050, or 1000 with no decimal places.
 */
fun DishesModel.calcSelectedPrice(
    selectedSku: SkuModel?,
    selectedOptionValues: List<ExtraValue>?,
    selectedNeedValues: List<ExtraValue>?,
    weight: Double? = null
): Long {
    val skuPrice = selectedSku?.sale_price ?: sku_list?.firstOrNull()?.sale_price ?: 0L
    // toLong truncates the scaled value toward zero. A weight of 0 here gives a base of 0, while
    // calcOpenPrice ignores a weight that is not positive.
    val basePrice = weight?.let { skuPrice.toDouble().times(it).toLong() } ?: skuPrice
    var totalPrice = basePrice + (selectedOptionValues?.sumOf { it.sale_price } ?: 0L) + (selectedNeedValues?.sumOf { it.sale_price } ?: 0L)
    // 无小数位的货币向下取整到100的倍数
    if (CurrencyFormatter.decimalPlaces <= 0) {
        // Integer division drops the remainder, so 12345 becomes 12300.
        totalPrice = totalPrice / 100 * 100
    }
    return totalPrice
}

/**
 * Same sum as calcSelectedPrice, but the base is the entered open price, with null counting as 0,
 * and weight applies only when it is above 0.
 */
fun DishesModel.calcOpenPrice(
    dishOpenPrice: Long?,
    selectedOptionValues: List<ExtraValue>?,
    selectedNeedValues: List<ExtraValue>?,
    weight: Double? = null
): Long {
    val basePrice = (dishOpenPrice ?: 0L).let {
        if (weight != null && weight > 0.0) it.toDouble().times(weight).toLong()
        else it
    }
    var totalPrice = basePrice + (selectedOptionValues?.sumOf { it.sale_price } ?: 0L) + (selectedNeedValues?.sumOf { it.sale_price } ?: 0L)
    // 无小数位的货币向下取整到100的倍数
    if (CurrencyFormatter.decimalPlaces <= 0) {
        totalPrice = totalPrice / 100 * 100
    }
    return totalPrice
}

/**
 * Rounding happens per unit before multiplying, so a price of 1250 with quantity 3 gives 1200 × 3
 * = 3600, not 3750.
 */
fun SelectedDishes.getDishSubtotal(): Long {
    val priceValue = if (CurrencyFormatter.decimalPlaces > 0) {
        price.value.toLong()
    } else {
        val byUnit = price.value.toLong()
        byUnit / 100 * 100
    }
    return priceValue * quantity.value
}

/**
 * Starts from 0, so an empty list totals 0.
 */
fun List<SelectedDishes>.getTotalPrice(): Long {
    return fold(0L) { acc, selectedDish ->
        acc + selectedDish.getDishSubtotal()
    }
}

/**
 * Seats are compared as numbers, so "10" comes after "2". sortedWith is stable, so entries that
 * compare equal keep their grouping order.
 */
fun List<SelectedDishes>.groupBySeatSorted(): List<Pair<String, List<SelectedDishes>>> {
    // A dish without a seat gets the key "", which does not parse as Int and sorts last.
    return groupBySeat().toList().sortedWith{ a, b -> (a.first.toIntOrNull() ?: Int.MAX_VALUE).compareTo(b.first.toIntOrNull() ?: Int.MAX_VALUE) }
}

/**
 * A null seat becomes the key "". mutableMapOf keeps insertion order, so groups follow the first
 * appearance of each seat, and the dishes inside a group keep the list order.
 */
fun List<SelectedDishes>.groupBySeat(): Map<String, List<SelectedDishes>> {
    val resultMap = mutableMapOf<String, MutableList<SelectedDishes>>()
    this.forEach {
        val seatNumber = it.seatNumber?.toString().orEmpty()
        if (resultMap.containsKey(seatNumber)) {
            resultMap[seatNumber]?.add(it)
        } else {
            resultMap[seatNumber] = mutableListOf<SelectedDishes>().apply {
                add(it)
            }
        }
    }
    return resultMap
}

/**
 * With no SKU and no extras, the key is readable and positional, e.g. id d1, weight 0.5 and seat 2
 * give "d1_0.5_2". Otherwise it is the id, an underscore and an MD5 of the parts.
 */
fun DishesModel.buildCartKey(
    selectedSku: SkuModel?,
    selectedOptionValues: List<ExtraValue>?,
    selectedNeedValues: List<ExtraValue>?,
    weight: Double?,
    seatNumber: Int?,
    openPrice: Long?,
): String {
    if (selectedSku == null && selectedOptionValues.isNullOrEmpty() && selectedNeedValues.isNullOrEmpty()) {
        return buildString {
            append(id)
            weight?.let { append("_$it") }
            seatNumber?.let { append("_$it") }
            openPrice?.let { append("_$it") }
        }
    } else {
        return buildString {
            append(id)
            val extra = buildList {
                selectedSku?.let { add(it.id) }
                selectedOptionValues?.let { addAll(it.map { it.id }) }
                selectedNeedValues?.let { addAll(it.map { it.id }) }
                weight?.let { add(it.toString()) }
                seatNumber?.let { add(it.toString()) }
                openPrice?.let { add(it.toString()) }
            }.sortedBy { it }.joinToString("_")
            append("_")
            // Only the digest follows the id, so the key still begins with the dish id and an
            // underscore.
            append(EncryptUtils.encryptMD5ToString(extra))
        }
    }
}

/**
 * Sums the quantities of all entries whose key belongs to this dish. In open-seat mode only
 * entries whose seat equals seatNumber count, and a null seat matches only a null seat.
 */
fun DishesModel.countQuantity(
    selectedDishes: SnapshotStateMap<String, SelectedDishes>,
    isOpenSeatOrder: Boolean,
    seatNumber: Int?,
): Int {
    return selectedDishes.mapNotNull { (key, value) ->
        val keyId = key.indexOf("_").takeIf { it != -1 }?.let {
            key.substring(0, it)
        } ?: key
        if (keyId == id) {
            if (isOpenSeatOrder) {
                if (value.seatNumber == seatNumber) {
                    key to value
                } else {
                    null
                }
            } else {
                key to value
            }
        } else {
            null
        }
    }.toMap().values.fold(0) { acc, selectedDish ->
        acc + selectedDish.quantity.value
    }
}

/**每次加餐都会生成一个新的key*/
fun DishesModel.buildCartKeyMd5(
    selectedSku: SkuModel?,
    selectedOptions: Map<String, List<ExtraValue>>?,
    selectedNeeds: Map<String, List<ExtraValue>>?,
    weight: Double?,
    seatNumber: Int?,
    openPrice: Long?,
): String {
    // The current time in milliseconds is appended after sorting, so repeated calls give different
    // hashes, except for identical inputs within the same millisecond. A missing SKU falls back to
    // the first SKU id or "". The result is only a digest, with no dish-id prefix.
    val extra = (buildList {
        add(id) // 菜ID
        add(selectedSku?.id ?: sku_list?.firstOrNull()?.id ?: "")
        selectedOptions?.let { addAll(it.values.flatten().map { it.id }) }
        selectedNeeds?.let { addAll(it.values.flatten().map { it.id }) }
        weight?.let { add(it.toString()) }
        seatNumber?.let { add(it.toString()) }
        openPrice?.let { add(it.toString()) }
    }.sortedBy { it } + System.currentTimeMillis().toString()) // 时间戳（毫秒）
        .joinToString("_")
    val rs = EncryptUtils.encryptMD5ToString(extra)
    return rs
}

/**
 * modifier_add_ons_list wins whenever it is non-empty and is returned with its own types.
 * Otherwise both extra lists are copied and tagged "option" or "needing", which the two filters
 * below rely on.
 */
fun DishesModel.getAddOnsList(): List<ExtraModel> {
    return if (modifier_add_ons_list?.isNotEmpty().orFalse()) {
        modifier_add_ons_list!!
    } else if (extra_option_list?.isNotEmpty().orFalse() || extra_needing_list?.isNotEmpty().orFalse()) {
        buildList {
            val optionList = extra_option_list?.map {
                it.copy(type = "option")
            }
            optionList?.let {
                addAll(it)
            }
            val needingList = extra_needing_list?.map {
                it.copy(type = "needing")
            }
            needingList?.let {
                addAll(it)
            }
        }
    } else {
        emptyList()
    }
}

fun DishesModel.getNeedingAddOns(): List<ExtraModel> {
    return getAddOnsList().filter { it.type == "needing" }
}

fun DishesModel.getOptionAddOns(): List<ExtraModel> {
    return getAddOnsList().filter { it.type == "option" }
}

/** 根据菜品定义或者当前需要选择的属性值列表，来确定详情页展现多种SKU、SPEC多种规格等等*/
fun DishesModel.needsConfiguration(): Boolean {
    // True when the dish has multiple specs, any add-on group, an open price or sold-by-weight
    // pricing.
    return spec_type == "multi" ||
            getAddOnsList().isNotEmpty() ||
            is_open_price() ||
            is_weight_dishes()
}

/**
 * Preselects the first min_choose values that are in stock. If too few are in stock, it takes the
 * first min_choose of all values regardless of stock. subList throws if values holds fewer than
 * min_choose items.
 */
fun ExtraModel.initSelectedExtras(
    selectedExtras: SnapshotStateMap<String, SnapshotStateList<ExtraValue>> // 返回当前初始化的属性及其默认属性值的Map
) {
    val inStockValues = values?.filter { it.stock_status == "in_stock" }
    val defaultSelectedItems = if ((inStockValues?.size ?: 0) >= choose_limit.min_choose) {
        inStockValues?.subList(0, choose_limit.min_choose)
    } else {
        values?.subList(0, choose_limit.min_choose)
    }
    // A min_choose of 0 or null values leaves the map untouched, so any earlier selection for this
    // id stays. Otherwise the entry for id is replaced.
    if (!defaultSelectedItems.isNullOrEmpty()) {
        selectedExtras[id] = mutableStateListOf<ExtraValue>().apply { addAll(defaultSelectedItems) }
    }
}

fun List<ExtraModel>.initAllSelectedExtras(
    selectedExtras: SnapshotStateMap<String, SnapshotStateList<ExtraValue>> // 返回当前初始化的属性及其默认属性值的Map
) {
    // Each extra writes under its own id, so a later extra with the same id overwrites an earlier
    // one.
    this.forEach { it.initSelectedExtras(selectedExtras) }
}

fun List<SelectedDishes>.getTotalQuantity(): Int = sumOf { it.quantity.value }

/**
 * One cart entry per map value. The cart key comes from selected.id, not the map key.
 */
fun Map<String, SelectedDishes>.toShoppingCarDishes(): List<ShoppingCarDishes> {
    return values.map { selected ->
        val dishTime = CarDishes(
            id = selected.dish.id,
            name = selected.dish.name,
            skuId = selected.selectedSku?.id ?: selected.dish.sku_list?.firstOrNull()?.id ?: "",
            isOpenPrice = selected.dish.is_open_price(),
            openPrice = selected.openPrice,
            isWeightDishes = selected.dish.is_weight_dishes(),
            weight = selected.weight,
            weightUnit = selected.dish.weight_unit,
        )
        val quantity = selected.quantity.value
        val price = selected.price.value
        val sku = selected.selectedSku?.let {
            SelectedSku(
                skuId = it.id,
                specName = it.spec.name,
                salePrice = it.sale_price,
            )
        }
        // This sets parentId on the shared ExtraValue objects themselves. Groups are ordered by
        // the groupOrder of their first value, so an empty group would make first() throw.
        // Re-inserting them into an insertion-ordered map keeps that order; e.g. group A (order 2)
        // and group B (order 1) come out as B, then A. Values inside a group are sorted by
        // valueOrder.
        val options = selected.selectedOptions?.also { sel ->
            sel.forEach { entry ->
                entry.value.forEach { it.parentId = entry.key }
            }
        }?.values
            ?.sortedBy { it.first().groupOrder }
            ?.let { groups ->
                val byParent = mutableMapOf<String, List<ExtraValue>>()
                groups.forEach { group ->
                    group.first().parentId?.let { byParent[it] = group }
                }
                byParent
            }
            ?.mapValues { entry ->
                entry.value.sortedBy { it.valueOrder }.map { si ->
                    SelectedExtra(
                        id = si.id,
                        name = si.name,
                        salePrice = si.sale_price,
                    )
                }
            }

        // Same tagging, ordering and conversion as for options, applied to the needs groups.
        val needs = selected.selectedNeeds?.also { sel ->
            sel.forEach { entry ->
                entry.value.forEach { it.parentId = entry.key }
            }
        }?.values
            ?.sortedBy { it.first().groupOrder }
            ?.let { groups ->
                val byParent = mutableMapOf<String, List<ExtraValue>>()
                groups.forEach { group ->
                    group.first().parentId?.let { byParent[it] = group }
                }
                byParent
            }
            ?.mapValues { entry ->
                entry.value.sortedBy { it.valueOrder }.map { si ->
                    SelectedExtra(
                        id = si.id,
                        name = si.name,
                        salePrice = si.sale_price,
                    )
                }
            }
        // price is the unrounded selected price, unlike the per-unit rounding in getDishSubtotal.
        ShoppingCarDishes(
            cartKey = selected.id,
            dishes = dishTime,
            quantity = quantity,
            price = price,
            sku = sku,
            selectedOptions = options,
            selectedNeeds = needs,
            seatNumber = selected.seatNumber,
        )
    }
}
