/*
 * Works out discount and price figures for checkout dish rows. It sums special discounts, picks a
 * per-dish price from dual-price entries or the single fare, merges matching rows, attaches
 * order-level discount amounts, and converts rows into fee-calculation models.
 * toCalcOrderDiscountDishes draws on getDishPrice twice and on sumDishSpecialDiscount, which
 * passes a one-item list to sumSpecialDiscountByTax.
 */
package app.payment

import app.date.CurrencyFormatter
import com.fensaren.data.checkout.fee.model.CalcTaxModel
import com.fensaren.data.checkout.fee.model.DishDiscountDetailListItemModel
import com.fensaren.data.checkout.fee.model.FeeV2CalcOrderDiscountDishModel
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import util.bool.orFalse
import java.math.BigDecimal

/**
 * 汇总所有菜品的特殊折扣总额
 * 不区分税/不含税
 */
fun List<CheckoutSplitDishesModel>.sumSpecialDiscount(): Long {
    // A null discount counts as 0. The discount amount is per unit, so it is multiplied by
    // quantity_2 rather than quantity: 150 with quantity_2 2 adds 300.
    return sumOf { dish ->
        (dish.special_discount?.amount ?: 0L) * dish.quantity_2
    }
}

/**
 * 汇总单个菜品的特殊折扣金额（支持税）
 * @receiver 菜品
 * @param isDishesInclusiveTax 是否含税
 * @return 特殊折扣总金额（已乘数量）
 */
fun CheckoutSplitDishesModel.sumDishSpecialDiscount(isDishesInclusiveTax: Boolean): Long {
    // Wrapping the dish in a one-item list reuses the list rule, so the result already includes
    // quantity_2.
    return listOf(this).sumSpecialDiscountByTax(isDishesInclusiveTax)
}

/**
 * 根据税/不含税计算特殊折扣总额
 * @receiver 菜品列表
 * @param isDishesInclusiveTax 是否含税
 * @return 特殊折扣总金额（已乘数量）
 */
fun List<CheckoutSplitDishesModel>.sumSpecialDiscountByTax(
    isDishesInclusiveTax: Boolean
): Long {
    return sumOf { dish ->
        val discount = dish.special_discount ?: return@sumOf 0L
        // Fee V2 discounts always use amount; otherwise totalAmount is used only for tax-inclusive
        // dishes. For example, amount 500, totalAmount 550 and quantity_2 2 on a tax-inclusive
        // dish that is not fee V2 gives 1100.
        val price = when {
            discount.isFeeV2 -> {
                discount.amount
            }
            isDishesInclusiveTax -> {
                discount.totalAmount
            }
            else -> {
                discount.amount
            }
        }
        price * dish.quantity_2
    }
}

/**
 * 获取菜品价格（考虑双价、税计算）
 * @receiver 菜品
 * @param isCardPrice 是否使用刷卡价格
 * @return 菜品价格
 */
fun CheckoutSplitDishesModel.getDishPrice(
    isCardPrice: Boolean = false
): Number {
    // The dual-price branch needs both the flag and a non-empty dual_price_list; otherwise the
    // single fare is used.
    return if (dualPriceEnable && dishesItem?.fare?.dual_price_list.isNullOrEmpty().not()) {
        val cashPrice = dishesItem?.fare?.dual_price_list?.find {
            it.type == "cash_price"
        }
        val cardPrice = dishesItem?.fare?.dual_price_list?.find {
            it.type == "card_price"
        }
        // The card price is used only when it is asked for and present; otherwise the cash entry
        // is taken. If that entry is missing too, every price below falls back to 0.
        val dishPrice = if (isCardPrice && cardPrice != null) {
            cardPrice
        } else {
            cashPrice
        }
        // Fee V2 returns a Double: the pre-tax string times CurrencyFormatter's scaleFactor, with
        // a null or empty string read as "0.0". The other branches return whole numbers, hence the
        // Number return type.
        if (isFeeV2) {
            (BigDecimal(dishPrice?.item_price_pre_tax_hp?.takeIf { it.isNotEmpty() } ?: "0.0")
                .multiply(CurrencyFormatter.instance.scaleFactor)).toDouble()
        } else {
            // For tax-inclusive dishes the tax is taken off the sale price to give a pre-tax
            // figure: 1100 with tax 100 gives 1000.
            if (dishesItem?.is_inclusive_tax.orFalse()) {
                BigDecimal.valueOf(dishPrice?.item_sale_price ?: 0)
                    .subtract(BigDecimal.valueOf(dishPrice?.item_price_tax ?: 0))
                    .toLong()
            } else {
                dishPrice?.item_sale_price ?: 0
            }
        }
    } else {
        // Without dual prices there is no card price, so a card request returns 0, and
        // toCalcOrderDiscountDishes passes this 0 on as priceCard.
        if (isCardPrice) {
            0
        } else {
            if (isFeeV2) {
                BigDecimal(dishesItem?.fare?.item_price_pre_tax_hp?.takeIf { it.isNotEmpty() } ?: "0.0")
                    .multiply(CurrencyFormatter.instance.scaleFactor).toDouble()
            } else {
                if (dishesItem?.is_inclusive_tax.orFalse()) {
                    BigDecimal.valueOf(dishesItem?.fare?.item_sale_price ?: 0)
                        .subtract(BigDecimal.valueOf(dishesItem?.fare?.item_price_tax ?: 0))
                        .toLong()
                } else {
                    dishesItem?.fare?.item_sale_price ?: 0
                }
            }
        }
    }
}

/**
 * 合并相同菜品
 * 将子订单、菜品名称、规格、特殊需求、加料、折扣及座位号都相同的项合并，
 * 并将合并后的数量设为合并的项数。
 */
fun List<CheckoutSplitDishesModel>.mergeIdenticalDishes(): List<CheckoutSplitDishesModel> {
    // 按照子订单、菜品名称、规格、特殊需求、加料、折扣和座位号分组
    val groupedDishes = groupBy { dish ->
        "${dish.sub_order_id}${dish.spu_name}${dish.spec_name}${dish.extra_needing_list}${dish.extra_option_list}" +
            "${dish.special_discount}${dish.dishesItem?.seat_number ?: ""}"
    }

    // 合并相同菜品的份数，并创建新的菜品列表
    return groupedDishes.entries.map { (_, dishList) ->
        val firstDish = dishList.first().copy() // 保留第一个菜品作为合并后的项
        // The key joins the string forms of the fields. The merged quantity is the number of rows
        // in the group, not the sum of their quantities: three matching rows of quantity 2 become
        // one row of quantity 3. A lone row keeps its own quantity, and groups keep the order in
        // which they first appear.
        if (dishList.size > 1) {
            // 更新合并后的份数
            firstDish.quantity = dishList.size
        }
        firstDish
    }
}

/**
 * 分摊折扣归因
 * 将订单级别的指定最优折扣分摊到各个菜品上进行归因。
 *
 * @receiver 待归因的菜品
 * @param dishOrderDiscountList 订单最优折扣列表
 * @return 更新后的菜品（带有归属的折扣金额）
 */
fun CheckoutSplitDishesModel.applyDishDiscounts(
    dishOrderDiscountList: List<DishDiscountDetailListItemModel>?
): CheckoutSplitDishesModel {
    // Reading the property into a local lets the else branch use it as non-null.
    val specialDiscount = special_discount
    val perSpecialDiscount = if (specialDiscount == null) {
        null
    } else {
        // Amounts are multiplied by quantity_2 to become line totals, so amount 200 with
        // quantity_2 3 becomes 600. amountBeforeRoundHp is amountBeforeRound divided by
        // scaleFactor and kept as a string.
        specialDiscount.copy(
            amount = specialDiscount.amount * quantity_2,
            totalAmount = specialDiscount.totalAmount * quantity_2,
            taxDiscountAmount = specialDiscount.taxDiscountAmount * quantity_2,
            amountBeforeRoundHp = BigDecimal(specialDiscount.amountBeforeRound.toString())
                .divide(CurrencyFormatter.instance.scaleFactor).toString()
        )
    }
    // Only the sub order id, id, quantity, scaled discount and attributed amount are passed to the
    // new model; no other field of the receiver is carried over.
    return CheckoutSplitDishesModel(
        sub_order_id = sub_order_id,
        id = id,
        quantity = quantity,
        special_discount = perSpecialDiscount,
        dishDiscountAmount = dishOrderDiscountList?.firstOrNull {
            // The order-level entry is matched on the dishesItem id, and a dish with no match gets
            // a null dishDiscountAmount.
            it.id == dishesItem?.id
        }?.amount
    )
}

/**
 * 批量应用折扣归因
 *
 * @receiver 菜品列表
 * @param dishOrderDiscountList 订单最优折扣列表
 * @return 更新后的菜品列表
 */
fun List<CheckoutSplitDishesModel>.applyDishDiscountsToAll(
    dishOrderDiscountList: List<DishDiscountDetailListItemModel>?
): List<CheckoutSplitDishesModel> {
    // Each dish is mapped on its own against the same list, so one list entry can match several
    // dishes that share an id.
    return map { dish ->
        dish.applyDishDiscounts(dishOrderDiscountList)
    }
}

/**
 * 将 CheckoutSplitDishesModel 列表转换为 FeeV2CalcOrderDiscountDishModel 列表
 */
fun List<CheckoutSplitDishesModel>.toCalcOrderDiscountDishes(): List<FeeV2CalcOrderDiscountDishModel> {
    return map { dish ->
        FeeV2CalcOrderDiscountDishModel(
            id = dish.dishesItem?.id ?: "",
            price = dish.getDishPrice().toDouble(),
            quantity = dish.quantity_2,
            quantityUnit = 1,
            specialDiscountAmount = dish.sumDishSpecialDiscount(false),
            isTaxFree = dish.dishesItem?.is_tax_free.orFalse(),
            specialDiscountName = dish.special_discount?.name ?: "",
            specialDiscountRate = dish.special_discount?.amountBeforeRound ?: 0.0,
            originalPrice = dish.dishesItem?.fare?.item_sale_price ?: 0,
            quantityInt = dish.dishesItem?.quantity ?: 1,
            dualPriceEnable = dish.dualPriceEnable,
            priceCard = dish.getDishPrice(true).toDouble(),
            taxes = dish.dishesItem?.fare?.taxes?.map { tax ->
                CalcTaxModel(
                    name = tax.name.orEmpty(),
                    rate = tax.rate.takeIf { rate -> rate.isNullOrEmpty().not() }?.toDouble() ?: 0.0
                )
            },
            isInclusiveTax = dish.dishesItem?.is_inclusive_tax,
            subTotal = dish.dishesItem?.fare?.sub_total ?: 0
        )
    }
}
