/*
 * Builds a dish's price label from the formatted price, adding "/" and the weight unit only when
 * the dish is sold by weight.
 */
package com.fensaren.phone_order.place_order.ui.view

import com.fensaren.data.dish.model.DishesModel

import util.PriceFormatter

class PriceLabelFormatter(
    private val dish: DishesModel
) : (Long) -> CharSequence {
    fun format(price: Long): CharSequence {
        return PriceFormatter.formatPrice(price) +
            (if (dish.is_weight_dishes) "/${dish.weight_unit}" else "")
    }

    override fun invoke(price: Long): CharSequence = format(price)
}
