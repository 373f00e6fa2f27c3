/*
 * Fixed set of five filter categories for orders.
 */
package com.fensaren.phone_order.main_order.model

enum class FilterConditionType {
    OrderType,
    OrderStatus,
    OrderSource,
    OrderPayMethod,
    OrderDeliveryMethod
}
