/*
 * A stateless RuntimeException subclass; its message is null, so callers must branch on its type.
 */
package com.fensaren.data.order.exception

class ShiftIsNotOpenException : RuntimeException()
