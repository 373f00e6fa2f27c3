/*
 * Pairs a platform identifier with a status string, both defaulting empty.
 */
package com.fensaren.data.delivery.orderpin.model

data class SupportUpdatePlatformModel (
    var status: String = "",
    var platform: String = "",
)
