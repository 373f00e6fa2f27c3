/*
 * The optional msg, which defaults to null, is kept only as a field, so RuntimeException's own
 * message stays null.
 */
package com.fensaren.data.order.exception

class OrderStatusAbnormalException(
    val msg: String? = null
) : RuntimeException()
