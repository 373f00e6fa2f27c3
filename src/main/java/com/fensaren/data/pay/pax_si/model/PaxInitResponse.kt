/*
 * Holds five required, non-null strings: sn, name, model, appName and appVersion.
 */
package com.fensaren.data.pay.pax_si.model

data class PaxInitResponse(
    val sn: String,
    val name: String,
    val model: String,
    val appName: String,
    val appVersion: String
)
