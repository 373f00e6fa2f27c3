/*
 * Turns a template column's font settings into printer sizing values, and splits one order's print
 * data into the list of receipts to print. getPrintDatas reads the dish list under "dishes_items".
 * When the kitchen setting limits printing to chosen products, it fills seat numbers, applies the
 * scope filter, and then blanks repeated seats. It then builds receipts according to the
 * template's divide_receipt_type. Each receipt is a shallow copy of the input map with its own
 * "dishes_items", so the dish and main maps edited along the way are the same objects held in the
 * caller's data.
 */
package com.fensaren.data.printer.model

import com.fensaren.export_db.entity.KitchenSetting
import util.bool.orFalse

/**
 * Bitmap text size for each template size key; keys missing from this map fall back to 24 in
 * bitmapPrintTextSize.
 */
val fontSizeMap: Map<String, Float> = mapOf(
    "sm" to 22f,
    "md" to 26f,
    "lg" to 30f,
    "xl" to 36f,
    "2xl" to 46f,
)

///位图打印的字体大小, 默认24
fun PrintColumnModel.bitmapPrintTextSize(): Float {
    return fontSizeMap[font?.size] ?: 24f
}

///得到 打印的值
fun PrintColumnModel.printContent(): String? {
    return content
}

///得到对齐方式
fun PrintColumnModel.printAlignment(): String? {
    return alignment
}

///是否加粗
fun PrintColumnModel.printBold(): Boolean {
    return font?.is_bold.orFalse()
}

///倍高
fun PrintColumnModel.printScaleHeight(): Int {
    // Only lg, xl and 2xl print at double height; null or unknown sizes stay at normal height.
    return when (font?.size) {
        "sm", "md" -> 0
        "lg", "xl", "2xl" -> 1
        else -> 0
    }
}

///倍宽
fun PrintColumnModel.printScaleWidth(): Int {
    return when (font?.size) {
        "2xl" -> 1
        else -> 0
    }
}

///是否最大倍数
fun PrintColumnModel.printMaxScale(): Boolean {
    // True only for "2xl", since that is the only size scaled in both directions.
    return printScaleWidth() == 1 && printScaleHeight() == 1
}


///获取打印的数据集
fun TemplateSettingModel.getPrintDatas(
    printData: Map<String, Any?>,
    kitchenSetting: KitchenSetting?,
    isDelivery: Boolean = false,
    isThirdDelivery: Boolean = false,
    platform: String = ""
): List<Map<String, Any?>> {

    // spu 或品类是否在打印范围内
    fun matchScope(
        spuIDs: List<String>,
        categoryIDs: List<String>,
        item: Map<String, Any?>?
    ): Boolean {
        // A dish without a String spu_id never matches; otherwise it is in scope if its spu is
        // listed or any entry of its category_id_list is among the category ids.
        val mainSpuId = item?.get("spu_id") as? String
        if (mainSpuId == null) return false
        if (spuIDs.contains(mainSpuId)) return true

        // 判断是否有 category_id_list 中任意一个存在 categoryIDs 中
        val categoryList = item?.get("category_id_list") as? List<*> ?: return false
        return categoryList.any { cat -> categoryIDs.contains(cat) }
    }

    // 过滤出符合打印范围的组合子项
    fun filterComboItems(
        spuIDs: List<String>,
        categoryIDs: List<String>,
        comboItems: List<MutableMap<String, Any?>>
    ): List<MutableMap<String, Any?>> {
        return comboItems.filter { matchScope(spuIDs, categoryIDs, it) }.map { it.toMutableMap() }
    }

    // Third-party delivery orders from a named platform other than grabfood and orderout skip both
    // the scope filter and the seat handling below.
    val checkDelivery =
        isThirdDelivery && platform.isNotEmpty() && platform != "grabfood" && platform != "orderout"
    var dishesOfSpuList =
        printData["dishes_items"] as? List<MutableMap<String, Any?>> ?: emptyList()

    // 这里进行了打印spu 和品类范围过滤
    if (dishesOfSpuList.isNotEmpty() && kitchenSetting != null && !kitchenSetting.print_product_setting.is_print_all && !checkDelivery) {

        // 座位号为空时沿用上一个菜品的座位号
        if (dishesOfSpuList.size > 1) {
            if (dishesOfSpuList !is MutableList<*>) {
                dishesOfSpuList = dishesOfSpuList.toMutableList()
            }
            var lastSeatNumber: String? = null
            // Fills empty seat numbers from the previous dish before filtering, so a dish keeps
            // its seat even when the dish that carried it is filtered out; for example, seats A,
            // "", B become A, A, B.
            for (i in 0 until dishesOfSpuList.size) {
                val current = dishesOfSpuList[i]["main"] as? MutableMap<String, Any?> ?: continue
                val currentSeat = current["seat_number_fmt"] as? String
                if (i == 0 || !currentSeat.isNullOrEmpty() || lastSeatNumber == null) {
                    lastSeatNumber = currentSeat
                } else {
                    current["seat_number_fmt"] = lastSeatNumber
                }
            }
        }

        val spuIDs =
            kitchenSetting.print_product_setting.spu_scope_values
        val categoryIDs =
            kitchenSetting.print_product_setting.category_scope_values

        dishesOfSpuList = dishesOfSpuList.filter { item ->
            // 外层主商品
            val mainSpuId = item["main"] as? Map<String, Any?>

            //当存在combo_product_list的时候，只保留combo_product_list中按照spu_id和category_id_list过滤后的商品，过滤后为空则不打印
            val comboItems = item["combo_product_list"] as? List<MutableMap<String, Any?>>?: emptyList()

            if (mainSpuId == null) {
                false
            } else if (comboItems.isNotEmpty()) {
                val filteredCombo = filterComboItems(spuIDs, categoryIDs, comboItems)
                // Writes the filtered combo copies back into the dish map itself; a combo dish
                // with no in-scope child is dropped.
                item["combo_product_list"] = filteredCombo
                filteredCombo.isNotEmpty()
            } else {
                //走原有的打印范围过滤
                matchScope(spuIDs, categoryIDs, mainSpuId)
            }
        }
    }

    // If nothing is left after filtering, no receipt is produced at all, whatever the split type.
    if (dishesOfSpuList.isEmpty()) {
        return emptyList()
    }

    //seat number 逻辑判断
    if (dishesOfSpuList.isNotEmpty() && kitchenSetting != null && !kitchenSetting.print_product_setting.is_print_all && !checkDelivery) {
        if (dishesOfSpuList !is MutableList<*>) {
            dishesOfSpuList = dishesOfSpuList.toMutableList()
        }
        var preSeatNumber: String? = null
        // Blanks a seat equal to the last kept one, so a seat prints only where it changes: A, A,
        // A, B becomes A, "", "", B. Null seats are left alone and do not reset the comparison.
        for (i in 0 until dishesOfSpuList.size) {
            val current = dishesOfSpuList[i]["main"] as? MutableMap<String, Any?> ?: continue
            val currentSeat = current["seat_number_fmt"] as? String
            if (currentSeat != null) {
                if (i > 0 && currentSeat == preSeatNumber) {
                    current["seat_number_fmt"] = ""
                } else {
                    preSeatNumber = currentSeat
                }
            }
        }
    }

    val resultArray = mutableListOf<Map<String, Any?>>()

    when (this.divide_receipt_type) {
        "by_dishes" -> {
            // groupBy keeps first-seen order; dishes with no spu_id share one group under a null
            // key.
            val grouped =
                dishesOfSpuList.groupBy { (it["main"] as? Map<String, Any?>)?.get("spu_id") as? String? }

            for ((spuId, items) in grouped) {
                val newItem = printData.toMutableMap()
                newItem.remove("dishes_items")
                newItem["dishes_items"] = items
                resultArray += listOf(newItem)
            }

        }

        "by_number" -> {
            for (item in dishesOfSpuList) {
                val main = item["main"] as? Map<String, Any?>
                val extraNeedingList =
                    item["extra_needing_list"] as? List<Map<String, Any?>>
                val quantityStr = main?.get("quantity") as? String

                // 按数量拆分, 每份数量为1
                val quantity = quantityStr?.toDoubleOrNull()?.toInt() ?: 0

                for (i in 0 until quantity) {

                    val newItem = printData.toMutableMap()
                    // Shallow copy of the dish; main and each extra map are copied again, so every
                    // receipt's dish holds its own maps.
                    val newDish = HashMap(item)
                    newDish.remove("main")

                    val newMain = main?.toMutableMap()
                    newMain?.set("quantity", "1")
                    newDish["main"] = newMain

                    val newExtra = extraNeedingList?.map { it.toMutableMap() }

                    newDish["extra_needing_list"] = newExtra

                    newItem.remove("dishes_items")
                    newItem["dishes_items"] = listOf(newDish)
                    resultArray += listOf(newItem)
                }
            }
        }

        else -> {
            // Any other split type prints all remaining dishes on a single receipt.
            val newItem = printData.toMutableMap()
            newItem.remove("dishes_items")
            newItem["dishes_items"] = dishesOfSpuList
            resultArray += listOf(newItem)
        }
    }

    return resultArray
}
