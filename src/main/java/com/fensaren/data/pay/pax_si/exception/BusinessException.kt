package com.fensaren.data.pay.pax_si.exception

/**
 * Thrown when an error occurs during business logic processing.
 */
class BusinessException(
    message: String, cause: Throwable? = null
) : AdyPaxException(message, cause.toString())
