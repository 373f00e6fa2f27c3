package com.braberix.api.txnfeed.client

/**
 * A transaction feed call failed: code is the HTTP status, or 0 when no answer arrived.
 */
class ApiException(message: String?, val code: Int = 0, val responseBody: String? = null, cause: Throwable? = null) :
    Exception(message, cause)
