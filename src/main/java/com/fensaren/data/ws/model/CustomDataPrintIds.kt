/*
 * The ids a pushed print task's receipt is requested under: the order it belongs to, and the id
 * of what the receipt is about (the removed dishes, the checkout, or the task's own extend id).
 */
package com.fensaren.data.ws.model

import com.fensaren.export_db.entity.CustomData

fun CustomData.printOrderId(): String =
    order_id.ifEmpty { parent_order_id.orEmpty() }.ifEmpty { bar_tab_id }

fun CustomData.printExtendId(receiptName: String?): String = when (receiptName) {
    "remove_dish_receipt" -> food_back_id
    "checkout" -> checkout_id.orEmpty()
    else -> extend_id
}
