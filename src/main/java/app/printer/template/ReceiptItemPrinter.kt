/*
 * Prints the dish section of a receipt to one device through ReceiptPrinter. printDishes walks the
 * list twice. The first pass prints every dish that is not "canceled" or "food_back". If
 * printCanceled is set, the second pass prints, after a blank line, only those two statuses, each
 * marked with a removal prefix. For each dish, printDish prints a main row (name, quantity, price
 * times quantity), then one row per extra option and per extra needing, then an optional discount
 * line and an optional remark line. The object holds no state, so lines appear in the order of the
 * calls.
 */
package app.printer.template

import com.fensaren.data.order.model.detail_v2.DishesItem
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.module_data.R

import app.date.CurrencyFormatter
import app.common.util.LanguageHelper
import app.date.StringResolver
import app.print.report.ReceiptPrinter

import util.bool.orFalse

/**
 * 通用商品明细打印器
 * 负责打印商品行（dish）相关的内容
 */
object ReceiptItemPrinter {

    /**
     * 打印单个商品
     * @param dish 商品信息
     * @param printRemark 是否打印备注
     * @param printDiscount 是否打印折扣
     * @param isCanceled 是否是退菜
     */
    fun printDish(
        dish: DishesItem,
        deviceSn: String,
        isCanceled: Boolean = false,
        printRemark: Boolean = true,
        printDiscount: Boolean = true,
        printerEntity: PrinterEntity,
        customCurrencySymbol: String
    ) {
        // For a canceled dish, the print_remove string is joined straight onto the start of the
        // name, with no separator.
        var canceledPrefix = if (isCanceled) "${StringResolver.getResourceString(R.string.print_remove)}" else ""
        val extraSpecList = arrayListOf<String>()

        // The spec name is added only when LanguageHelper.isDefaultValue rejects it. The list
        // holds at most this one entry, so spuName "Noodles" with spec "Large" becomes
        // "Noodles(Large)".
        if (!LanguageHelper.isDefaultValue(dish.spec.name)) {
            extraSpecList.add(dish.spec.name)
        }
        val extraSpecs = if (extraSpecList.isEmpty()) "" else extraSpecList.joinToString(
            separator = "、",
            prefix = "(",
            postfix = ")"
        )
        // For a weighted dish, this appends "-", then the weight formatted to tipsRatioCount
        // decimals, then weight_unit. A null weight prints as 0. The whole if-expression is the
        // last operand, so non-weighted dishes get "".
        val productName = canceledPrefix + dish.spuName + extraSpecs + if (dish.is_weight_dishes.orFalse())
            "-${
                CurrencyFormatter.formatNumber(
                    dish.weight ?: 0.0,
                    CurrencyFormatter.tipsRatioCount
                )
            }" + dish.weight_unit else ""
        // The subtotal is sale_price times quantity, so sale_price 1250 and quantity 2 pass 2500
        // to formatWithSymbol. A null fare gives 0.
        ReceiptPrinter.printColumns(
            productName,
            dish.quantity.toString(),
            CurrencyFormatter.formatWithSymbol(
                (dish.fare?.sale_price ?: 0L) * dish.quantity,
                customCurrencySymbol = customCurrencySymbol
            ),
            deviceSn = deviceSn,
            it = printerEntity,
        )

        // extraOptions holds maps. Every value in each map prints as an indented name, with blank
        // quantity and price columns.
        dish.extraOptions?.forEach {
            for (item in it.values) {
                ReceiptPrinter.printColumns(
                    "  +" + item.name,
                    "",
                    "",
                    "   ",
                    deviceSn = deviceSn,
                    it = printerEntity,
                )
            }
        }

        // Extra needings print their own quantity and sale_price × quantity. The amount is not
        // multiplied by the dish's quantity.
        dish.extraNeedings?.forEach {
            for (item in it.values) {
                ReceiptPrinter.printColumns(
                    "  +" + item.name,
                    "${item.quantity}",
                    CurrencyFormatter.formatWithSymbol(item.sale_price * item.quantity, customCurrencySymbol = customCurrencySymbol),
                    "   ",
                    deviceSn = deviceSn,
                    it = printerEntity,
                )
            }
        }
        // 商品折扣
        if (printDiscount) {
            val specialDiscount = dish.special_discount
            // A discount prints only when its amount is above zero. An amount of 300 is printed as
            // "-" followed by formatWithSymbol(300), after a round trip through String to Long.
            if (specialDiscount != null && specialDiscount.amount > 0) {
                val discount = "${specialDiscount.amount}"
                val discountText =
                    StringResolver.getFormattedString(R.string.pay_discount_name, specialDiscount.name)
                val discountMoney = "-" + (CurrencyFormatter.formatWithSymbol(discount.toLong(), customCurrencySymbol = customCurrencySymbol))
                ReceiptPrinter.printLeftRight("    $discountText", discountMoney, deviceSn = deviceSn, it = printerEntity)
            }
        }
        // 备注
        if (printRemark && !dish.remark.isNullOrBlank()) {
            // The remark is indented three spaces. A null brand falls back to "universal" and a
            // null printer_mode to "text", the same defaults the other printText call uses.
            ReceiptPrinter.printText("   ${dish.remark}", brand = printerEntity.printer_brand ?: "universal", paperType = printerEntity.printer_mode ?: "text", deviceSn = deviceSn)
        }
    }


    /**
     * 打印多个商品
     * @param dishes 商品列表
     * @param printRemark 是否打印备注
     * @param printDiscount 是否打印折扣
     * @param printCanceled 是否打印取消的商品
     */
    fun printDishes(
        dishes: List<DishesItem>?,
        printCanceled: Boolean = false,
        deviceSn: String,
        printRemark: Boolean = true,
        printDiscount: Boolean = true,
        printerEntity: PrinterEntity,
        customCurrencySymbol: String = "",
    ) {
        // The first pass skips "canceled" and "food_back". Every other status, including null,
        // prints as a normal dish.
        dishes?.forEachIndexed { _, dishesItem ->
            if (dishesItem.status == "canceled" || dishesItem.status == "food_back") {
                return@forEachIndexed
            }
            printDish(
                dishesItem,
                deviceSn,
                isCanceled = false,
                printRemark = printRemark,
                printDiscount = printDiscount,
                printerEntity = printerEntity,
                customCurrencySymbol = customCurrencySymbol,
            )
        }
        // 打印退菜
        if (printCanceled) {
            // This blank line prints whenever printCanceled is true, even if no dish is canceled.
            ReceiptPrinter.printText(" ", brand = printerEntity.printer_brand ?: "universal", paperType = printerEntity.printer_mode ?: "text", deviceSn = deviceSn)
            // The second pass uses the inverse filter and sets isCanceled. It passes the same
            // printRemark and printDiscount flags as the first pass.
            dishes?.forEachIndexed { index, dishesItem ->
                if (dishesItem.status != "canceled" && dishesItem.status != "food_back") {
                    return@forEachIndexed
                }
                printDish(
                    dishesItem,
                    deviceSn,
                    isCanceled = true,
                    printRemark = printRemark,
                    printDiscount = printDiscount,
                    printerEntity = printerEntity,
                    customCurrencySymbol = customCurrencySymbol,
                )
            }
        }
    }

}
