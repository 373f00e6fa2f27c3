/*
 * Serializable result of a bill split, carrying the chosen additional costs and dishes along with
 * the amount to pay and the package fee.
 */
package com.fensaren.zenritra.split_order.model

import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel

import java.io.Serializable

data class SplitOrderResultModel(
    val split_additional_costs: List<CheckoutSplitAdditionalCostModel>,
    val split_dishes: List<CheckoutSplitDishesModel>,
    val pay_price: Long,
    val packageFee: Long
) : Serializable
