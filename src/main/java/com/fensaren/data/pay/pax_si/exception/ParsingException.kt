package com.fensaren.data.pay.pax_si.exception

/**
 * Thrown when parsing or deserialization fails.
 */
class ParsingException(
    message: String, cause: Throwable? = null
) : AdyPaxException(message, cause.toString())
