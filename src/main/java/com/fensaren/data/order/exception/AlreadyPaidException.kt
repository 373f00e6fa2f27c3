/*
 * A RuntimeException subclass with no message or cause, so catch blocks can identify it only by
 * its class.
 */
package com.fensaren.data.order.exception

class AlreadyPaidException : RuntimeException()
