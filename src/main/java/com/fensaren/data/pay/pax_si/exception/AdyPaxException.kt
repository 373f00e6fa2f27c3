package com.fensaren.data.pay.pax_si.exception

/**
 * Base of the payment-link errors: msg is what went wrong, code the detail the caller had (the
 * cause's text); the error toast shows both.
 */
open class AdyPaxException(val msg: String?, val code: String?) : Exception(msg)
