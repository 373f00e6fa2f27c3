/*
 * Suspending shortcut that loads an order's detail through the view model's default loader.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

suspend fun orderLoadCoroutine(
    model: ParentOrderDetailViewModel,
    orderId: String
) = model.loadOrderDetailDefault(orderId)
