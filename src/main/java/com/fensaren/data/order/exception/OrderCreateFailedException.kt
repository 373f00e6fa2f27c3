/*
 * It reports its failure through its type only, with no message, fields or cause.
 */
package com.fensaren.data.order.exception

class OrderCreateFailedException : RuntimeException()
