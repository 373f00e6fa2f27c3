/*
 * The nullable reason is held as a field and is never passed on as the base message.
 */
package com.fensaren.data.order.exception

class PartialPaymentFailedException(
    val reason: String?
) : RuntimeException()
