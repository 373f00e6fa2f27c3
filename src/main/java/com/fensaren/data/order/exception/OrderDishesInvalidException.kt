/*
 * The list of FailedDishesItems is held in a field, and the base message stays null.
 */
package com.fensaren.data.order.exception

import com.fensaren.data.order.model.confirm.FailedDishesItems

class OrderDishesInvalidException(
    val failedDishesItems: List<FailedDishesItems>
) : RuntimeException()
