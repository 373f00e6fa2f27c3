/*
 * Describes one bill of an order as data only, nesting its fare breakdown, dishes, transactions
 * and refund details alongside bill identifiers and checkout and change method fields.
 */
package com.fensaren.data.order.model.detail_v2

import com.fensaren.data.checkout.model.DishesItem

/**
 * Every field is nullable, including fare and is_refunded, so callers must treat each one as
 * possibly absent.
 */
data class OrderBillModel(
    val allow_edit_change_method: Boolean?,
    val amount: Long?,
    val bill_id: String?,
    val bill_number: String?,
    val change_method: String?,
    val change_amount: Long?,
    val checkout_method: String?,
    val currency: String?,
    val dishes_list: List<DishesItem>?,
    val fare: OrderBillFareModel?,
    val is_refunded: Boolean?,
    val order_amount: Long?,
    val transaction_list: List<BillTransactionModel>?,
    val type: String?,
    val refund_info: BillRefundInfoModel?,
    val operator: String?,
    val time_at: Long?
)
