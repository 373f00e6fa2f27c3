/*
 * An empty RuntimeException subclass whose message and cause are both null.
 */
package com.fensaren.data.order.exception

class OrderAmountErrorException: RuntimeException()
