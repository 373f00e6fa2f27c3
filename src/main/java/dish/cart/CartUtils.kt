/*
 * Cart helpers for a dish-ordering screen. They compute prices from SKU, add-on and option values,
 * build string keys for cart entries, group and count selected dishes, collect a dish's extras and
 * preselect their minimum choices, and turn the selected-dishes map into ShoppingCarDishes. Prices
 * are Long amounts; when PriceFormatter.decimalPlaces is 0 they are cut down to a multiple of 100.
 * countSelectedQuantity reads the dish id from the key text before the first "_", as buildCartKey
 * writes it. toShoppingCarDishes writes parentId into the selected ExtraValue objects before
 * grouping them.
 */
package dish.cart

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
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
import com.fensaren.project_common.utils.PriceFormatter

// 小数位数为 0 时，金额按 100 向下取整
fun DishesModel.calcItemPrice(
    sku: SkuModel?,
    addons: List<ExtraValue>?,
    options: List<ExtraValue>?,
    weight: Double? = null
): Long {
    // The base price falls back from the given sku, to the first entry of sku_list, to 0.
    val skuPrice = (sku?.sale_price ?: this.sku_list?.firstOrNull()?.sale_price ?: 0L)
    // Any non-null weight is applied here, including 0, and toLong truncates toward zero, e.g.
    // 1250 * 0.5 = 625.
    val basePrice = if (weight != null) (skuPrice * weight).toLong() else skuPrice
    val addSum = addons?.sumOf { it.sale_price } ?: 0L
    val optSum = options?.sumOf { it.sale_price } ?: 0L
    val total = basePrice + addSum + optSum
    // With no decimal places, integer division drops the last two digits, e.g. 1299 becomes 1200;
    // negative totals move toward zero.
    return if (PriceFormatter.decimalPlaces > 0) total else (total / 100) * 100
}

// 使用给定的长整数基础单价计算
fun DishesModel.calcItemPriceByLong(
    basePriceLong: Long?,
    addons: List<ExtraValue>?,
    options: List<ExtraValue>?,
    weight: Double? = null
): Long {
    val skuPrice = basePriceLong ?: 0L
    // Only a positive weight scales the price; null, zero or negative weight keeps the base, e.g.
    // 800 with weight 1.5 gives 1200.
    val basePrice = if (weight != null && weight > 0) (skuPrice * weight).toLong() else skuPrice
    val addSum = addons?.sumOf { it.sale_price } ?: 0L
    val optSum = options?.sumOf { it.sale_price } ?: 0L
    val total = basePrice + addSum + optSum
    return if (PriceFormatter.decimalPlaces > 0) total else (total / 100) * 100
}

fun SelectedDishes.lineTotal(): Long {
    val unit = price.value
    val qty = quantity.value
    // The unit price is cut before multiplying: unit 1550, quantity 3 gives 1500 * 3 = 4500, not
    // 4650 cut to 4600.
    val unitAlign = if (PriceFormatter.decimalPlaces > 0) unit else (unit / 100) * 100
    return unitAlign * qty
}

/**
 * Sums rounded line totals, so an empty list gives 0.
 */
fun List<SelectedDishes>.cartTotal(): Long = fold(0L) { acc, it -> acc + it.lineTotal() }

// 按座位号分组，并按座位号升序排列
fun List<SelectedDishes>.sortedSeatGroups(): List<Pair<String, List<SelectedDishes>>> {
    // The empty key used for seatless dishes does not parse as Int and sorts last.
    return groupBySeat().toList().sortedBy { it.first.toIntOrNull() ?: Int.MAX_VALUE }
}

// 按座位号分组，无座位号的菜品归入空字符串键
fun List<SelectedDishes>.groupBySeat(): Map<String, List<SelectedDishes>> {
    // LinkedHashMap keeps seats in order of first appearance, and dishes keep their list order
    // within each seat.
    val groups = LinkedHashMap<String, MutableList<SelectedDishes>>()
    for (dishes in this) {
        val seat = dishes.seatNumber?.toString() ?: ""
        if (groups.containsKey(seat)) {
            groups[seat]?.add(dishes)
            continue
        }
        val seatDishes = ArrayList<SelectedDishes>()
        seatDishes.add(dishes)
        groups[seat] = seatDishes
    }
    return groups
}

fun DishesModel.buildCartKey(
    sku: SkuModel?,
    addons: List<ExtraValue>?,
    options: List<ExtraValue>?,
    weight: Double?,
    quantity: Int?,
    sequence: Long?
): String {
    // 如果没有特殊配置（SKU、配料、选项），使用简单的ID组合
    if (sku == null && addons.isNullOrEmpty() && options.isNullOrEmpty()) {
        // Present parts are joined in fixed order, e.g. id "d1", weight 0.5, no quantity, sequence
        // 3 gives "d1_0.5_3".
        val simpleKey = this.id + 
            (if (weight != null) "_$weight" else "") +
            (if (quantity != null) "_$quantity" else "") +
            (if (sequence != null) "_$sequence" else "")
        return simpleKey
    }
    
    // 如果有特殊配置，使用 MD5 生成唯一key
    val parts = mutableListOf<String>()
    sku?.let { parts.add(it.id) }
    addons?.forEach { parts.add(it.id) }
    options?.forEach { parts.add(it.id) }
    weight?.let { parts.add(it.toString()) }
    quantity?.let { parts.add(it.toString()) }
    sequence?.let { parts.add(it.toString()) }
    // Sorting makes the key independent of the order in which values were picked.
    parts.sort() // 排序确保相同内容的key一致
    // The dish id stays in front of the first "_" so countSelectedQuantity can match this key to
    // its dish.
    return "${this.id}_${EncryptUtils.encryptMD5ToString(parts.joinToString("_"))}"
}

// 计算指定菜品（不考虑SKU）的总数量
// enableSeatSelection: 是否启用座位选择（开启时仅统计同座位）
fun DishesModel.countSelectedQuantity(
    selectedDishes: SnapshotStateMap<String, SelectedDishes>,
    enableSeatSelection: Boolean,
    seatNumber: Int?
): Int {
    return selectedDishes.filter { (key, value) ->
        val dishIdPart = key.substringBefore("_")
        // The seat check applies only when seat selection is on; a null seatNumber then matches
        // only dishes with no seat.
        dishIdPart == this.id && (!enableSeatSelection || value.seatNumber == seatNumber)
    }.values.sumOf { it.quantity.value }
}

// 构建唯一cart key，确保每个不同配置都是独立的cart项目
fun DishesModel.buildUniqueCartKey(
    sku: SkuModel?,
    extraNeeding: Map<String, List<ExtraValue>>?,
    extraOptions: Map<String, List<ExtraValue>>?,
    weight: Double?,
    quantity: Int?,
    sequence: Long?
): String {
    // 无论如何，都使用MD5生成唯一key，确保每个不同配置都是独立的cart项目
    val parts = mutableListOf<String>()
    parts.add(this.id)
    // An empty string stands in when neither a sku nor a first sku_list entry exists.
    parts.add(sku?.id ?: this.sku_list?.firstOrNull()?.id ?: "")
    extraNeeding?.values?.flatten()?.forEach { parts.add(it.id) }
    extraOptions?.values?.flatten()?.forEach { parts.add(it.id) }
    weight?.let { parts.add(it.toString()) }
    quantity?.let { parts.add(it.toString()) }
    sequence?.let { parts.add(it.toString()) }
    parts.sort() // 排序确保相同内容的key一致
    // 追加当前时间戳作为额外因子，使 key 唯一
    parts.add(System.currentTimeMillis().toString())
    return EncryptUtils.encryptMD5ToString(parts.joinToString("_"))
}

fun DishesModel.getAllExtras(): List<ExtraModel> {
    // 优先使用 modifier_add_ons_list
    if (!modifier_add_ons_list.isNullOrEmpty()) {
        // This list is returned as given, with no type tag; the branches below tag copies instead,
        // leaving the source lists unchanged.
        return modifier_add_ons_list!!
    }
    
    // 否则由选项型与需求型配料构建
    val allExtras = mutableListOf<ExtraModel>()
    
    // 添加选项型配料
    if (!extra_option_list.isNullOrEmpty()) {
        allExtras.addAll(extra_option_list!!.map { it.copy(type = "option") })
    }
    
    // 添加需求型配料
    if (!extra_needing_list.isNullOrEmpty()) {
        allExtras.addAll(extra_needing_list!!.map { it.copy(type = "needing") })
    }
    
    return allExtras
}

fun DishesModel.getNeedingExtras(): List<ExtraModel> {
    // Matches only the tags written by getAllExtras' fallback branch, so items from
    // modifier_add_ons_list are kept only if their own type is "needing".
    return getAllExtras().filter { it.type == "needing" }
}

fun DishesModel.getOptionExtras(): List<ExtraModel> {
    return getAllExtras().filter { it.type == "option" }
}

fun DishesModel.hasCustomization(): Boolean {
    // A dish needs a customization step if it has multiple specs, any extras, an open price or is
    // sold by weight.
    return spec_type == "multi" || getAllExtras().isNotEmpty() || is_open_price || is_weight_dishes
}

// 自动预选 extra 前 min_choose 个选项（库存充足时优先有货的选项）
fun ExtraModel.preselectMinExtraValues(
    extrasSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>
) {
    val inStockFirst = values?.filter { it.stock_status == "in_stock" }
    val mustPick = choose_limit.min_choose
    val toSelect = when {
        // Example: min_choose 2 with values [A out, B in, C in] picks B and C. With only one value
        // in stock it takes the first two values whatever their stock. subList requires at least
        // min_choose values.
        mustPick <= (inStockFirst?.size ?: 0) -> inStockFirst?.subList(0, mustPick)
        else -> values?.subList(0, mustPick)
    } ?: emptyList()
    // An existing selection for this extra is replaced; when there is nothing to pick, the map is
    // left as it was.
    if (toSelect.isNotEmpty()) {
        val stateList = mutableStateListOf<ExtraValue>()
        stateList.addAll(toSelect)
        extrasSelections[id] = stateList
    }
}

fun List<ExtraModel>.preselectAllExtras(
    extrasSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>
) {
    forEach { extra ->
        extra.preselectMinExtraValues(extrasSelections)
    }
}

fun List<SelectedDishes>.totalQuantity(): Int = sumOf { it.quantity.value }

fun Map<String, SelectedDishes>.toShoppingCarDishes(): List<ShoppingCarDishes> {
    // Each map value becomes one entry and the map keys are ignored; the entry id comes from
    // selectedDishes.id.
    return values.map { selectedDishes ->
        val carDishes = CarDishes(
            id = selectedDishes.dish.id,
            name = selectedDishes.dish.name,
            skuId = selectedDishes.selectedSku?.id ?: selectedDishes.dish.sku_list?.firstOrNull()?.id ?: "",
            isOpenPrice = selectedDishes.dish.is_open_price,
            openPrice = selectedDishes.openPrice,
            isWeightDishes = selectedDishes.dish.is_weight_dishes,
            weight = selectedDishes.weight,
            weightUnit = selectedDishes.dish.weight_unit
        )

        val selectedSku = selectedDishes.selectedSku?.let { SelectedSku(it.id, it.spec.name, it.sale_price) }

        val extra_option = selectedDishes.selectedOptions?.let { options ->
            // 为每个值设置所属配料 ID
            options.forEach { (extraId, values) ->
                values.forEach { value -> value.parentId = extraId }
            }

            // Each group's first value decides its sort order and its parentId key, so every value
            // list must be non-empty. Groups sharing a parentId keep only the last one.
            options
                .values
                .sortedBy { it.first().groupOrder }
                .associateBy { values -> values.first().parentId }
                .filterKeys { it != null }
                .mapKeys { (parentId, _) -> parentId!! }
                .mapValues { entry ->
                    entry.value
                        .sortedBy { it.valueOrder }
                        .map { SelectedExtra(id = it.id, name = it.name, price = it.sale_price) }
                }
        }

        val extra_needing = selectedDishes.selectedNeeds?.let { needs ->
            // 为每个值设置所属配料 ID
            needs.forEach { (extraId, values) ->
                values.forEach { value -> value.parentId = extraId }
            }

            needs
                .values
                .sortedBy { it.first().groupOrder }
                .associateBy { values -> values.first().parentId }
                .filterKeys { it != null }
                .mapKeys { (parentId, _) -> parentId!! }
                .mapValues { entry ->
                    entry.value
                        .sortedBy { it.valueOrder }
                        .map { SelectedExtra(id = it.id, name = it.name, price = it.sale_price) }
                }
        }

        // price takes price.value as stored, without the rounding that lineTotal applies.
        ShoppingCarDishes(
            id = selectedDishes.id,
            carDishes = carDishes,
            quantity = selectedDishes.quantity.value,
            price = selectedDishes.price.value,
            selectedSku = selectedSku,
            selectedOptions = extra_option,
            selectedNeeds = extra_needing,
            seatNumber = selectedDishes.seatNumber
        )
    }
}
