/*
 * This exception carries no payload, so catch sites must match on this type directly.
 */
package com.fensaren.data.order.exception

class NotSupportPaymentMethodException: RuntimeException()
