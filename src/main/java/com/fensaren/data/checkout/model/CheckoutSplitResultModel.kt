package com.fensaren.data.checkout.model

/**
 * 餐点切单结果
 */
data class CheckoutSplitResultModel(
        val error_dishes_items: List<ErrorDishesItemsModel>? = listOf(),
        val is_order_closed: Boolean = false, val checkout_record_id: String = "",
        val backend_receive_amount: Long? = 0,
        var reward_points: Int = 0
)
