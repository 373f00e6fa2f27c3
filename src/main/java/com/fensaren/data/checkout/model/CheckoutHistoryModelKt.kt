/*
 * Extension helpers over checkout history models: they read card or cash price variants, choose an
 * item's quantity and display suffix, test for a nonzero dish tax, and do fraction arithmetic on
 * ShareQuantity. plus reduces its result through simplified and gcd, but div does not reduce.
 */
package com.fensaren.data.checkout.model

import util.bool.orFalse

/**
 * A null model, fare or version gives false.
 */
inline val CheckoutHistoryModel?.isFeeV2: Boolean
    inline get() = this?.fare?.version == "v2"

/**
 * 获取附加费
 */
fun OrderFare.getAdditionalCostsCalculateMethod(
    name: String,
    isUseCardPrice: Boolean = false,
): AdditionalCostsList? {
    // The flag selects the "card_price" or "cash_price" entry, then the first cost with that name;
    // any missing step gives null.
    return if (isUseCardPrice) {
        dual_price_list?.firstOrNull { it.type == "card_price" }?.additional_costs?.firstOrNull { it.name == name }
    } else {
        dual_price_list?.firstOrNull { it.type == "cash_price" }?.additional_costs?.firstOrNull { it.name == name }
    }
}

/**
 * 打包费
 */
fun OrderFare.getPackageFee(
    isUseCardPrice: Boolean = false,
): Long? {
    // Only the cash path falls back to the fare's top-level package_fee; the card path returns
    // null instead.
    return if (isUseCardPrice) {
        dual_price_list?.firstOrNull { it.type == "card_price" }?.package_fee
    } else {
        dual_price_list?.firstOrNull { it.type == "cash_price" }?.package_fee ?: package_fee
    }
}

/**
 * 获取数量
 */
fun Value.getQuantity(): Int {
    val single = single_serving_quantity
    val quantity = quantity
    // single_serving_quantity takes priority over quantity, and 1 is used when both are null.
    return if (single != null) {
        single
    } else if (quantity != null) {
        quantity
    } else {
        1
    }
}

/**
 * 获取数量字符串
 */
fun Value.getQuantityString(): String {
    val single = single_serving_quantity
    val quantity = quantity
    return if (single != null) {
        // Counts of 1 or less give "", so only 2 and above show, as " ×2".
        if (single > 1) " ×$single" else ""
    } else if (quantity != null) {
        if (quantity > 1) " ×$quantity" else ""
    } else {
        ""
    }
}

/**
 * dishes上是否有dishTax
 */
fun DishesItem.hasDishTax(): Boolean {
    val dishTaxes = fare.taxes
    // A non-empty taxes list decides alone, and fare.tax is read only otherwise; rates "0" and
    // "0.0" count as no tax.
    return if (dishTaxes?.isNotEmpty().orFalse()) {
        dishTaxes.orEmpty().any { !it.rate.isNullOrEmpty() && it.rate != "0" && it.rate != "0.0" }
    } else {
        fare.tax?.rate?.let { it.isNotEmpty() && it != "0" && it != "0.0" } ?: false
    }
}

/**
 * 分数相加，示例：1/2 + 1/3 = 5/6
 */
operator fun ShareQuantity.plus(other: ShareQuantity): ShareQuantity {
    val denominator = this.denominator * other.denominator
    val numerator = this.numerator * other.denominator + other.numerator * this.denominator
    return ShareQuantity(numerator, denominator).simplified()
}

/**
 * 分数相除
 */
operator fun ShareQuantity.div(other: ShareQuantity): ShareQuantity {
    // Unreduced: 1/2 ÷ 1/3 gives 3/2, and 2/4 ÷ 1/1 stays 2/4.
    val denominator = this.denominator * other.numerator
    val numerator = this.numerator * other.denominator
    return ShareQuantity(numerator, denominator)
}

/**
 * 化简假分数
 */
fun ShareQuantity.simplified(): ShareQuantity {
    val gcd = gcd(numerator, denominator)
    // The receiver's own fields are reduced too, so 4/6 becomes 2/3 in place before the copy is
    // made.
    this.numerator /= gcd
    this.denominator /= gcd
    return ShareQuantity(numerator, denominator)
}

/**
 * 最大公因数
 */
private fun gcd(a: Int, b: Int): Int {
    // gcd(4, 6) recurses through (6, 4), (4, 2) and (2, 0), then returns 2.
    return if (b != 0) gcd(b, a % b) else a
}

/**
 * 获取分数的整数部分
 */
fun ShareQuantity.integerPart(): Int {
    // Integer division truncates, so 7/3 gives 2, and decimalPart gives 1/3.
    return numerator / denominator
}

/**
 * 获取分数的真分数
 */
fun ShareQuantity.decimalPart(): ShareQuantity {
    return ShareQuantity(numerator % denominator, denominator)
}
