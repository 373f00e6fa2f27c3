/*
 * Holds optional device details, and each field defaults to null when absent.
 */
package com.fensaren.data.pay.jalvario.model

data class JalvaRioDeviceModel(
    val model: String? = null,
    val manufacture: String? = null,
    val sNo: String? = null,
    val tpn: String? = null
)
