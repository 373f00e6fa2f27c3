/*
 * It stores one Long value, backendReceiveAmount, for handlers to read, while the base message
 * stays null.
 */
package com.fensaren.data.order.exception

class FeeDifferenceException(
    val backendReceiveAmount: Long,
) : RuntimeException()
