/*
 * Handles an error answer of the Viscus host: the raw error body, if any, and the HTTP code.
 */
package com.braberix.api.paymentsdk.response.application

interface ErrorFromViscus {
    fun execute(response: ByteArray?, errorCode: Int)
}
