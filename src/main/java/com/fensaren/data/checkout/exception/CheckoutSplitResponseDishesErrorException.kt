package com.fensaren.data.checkout.exception

import com.fensaren.data.checkout.model.ErrorDishesItemsModel

/**
 * A checkout the server refused because some dishes of the order changed (code 12018); it carries
 * those dishes so the caller can point at them.
 */
class CheckoutSplitResponseDishesErrorException(
    val errorDishesItems: List<ErrorDishesItemsModel>?
) : RuntimeException()
