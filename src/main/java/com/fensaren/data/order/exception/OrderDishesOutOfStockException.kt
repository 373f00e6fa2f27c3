/*
 * It keeps the FailedDishesItems list in its own field rather than in the exception message.
 */
package com.fensaren.data.order.exception

import com.fensaren.data.order.model.confirm.FailedDishesItems

class OrderDishesOutOfStockException(
    val failedDishesItems: List<FailedDishesItems>
) : RuntimeException()
