package com.fensaren.data.pay.pax_si.exception

/**
 * Thrown when a network connection or request fails.
 */
class NetworkRequestException(
    message: String, cause: Throwable? = null
) : AdyPaxException(message, cause.toString())
