/*
 * Pairs a data string with a response code and a response message.
 */
package com.fensaren.data.pay.jalvario.model

data class JalvaRioDeviceResponse(
    val data: String,
    val respCode: String,
    val respMessage: String
)
