/*
 * Holds an HTTP POST result: status code, raw body bytes and message.
 */
package com.braberix.api

class HttpPostResponse(val responseCode: Int,
                       val responseData: ByteArray,
                       val responseMessage: String)
