/*
 * A stateless exception; no message, cause or fields are passed to RuntimeException.
 */
package com.fensaren.data.order.exception

class GiftCardErrorException : RuntimeException()
