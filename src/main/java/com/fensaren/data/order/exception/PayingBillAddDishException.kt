/*
 * It has no fields, so handlers recognise it by its class rather than by a message.
 */
package com.fensaren.data.order.exception

class PayingBillAddDishException : RuntimeException()
