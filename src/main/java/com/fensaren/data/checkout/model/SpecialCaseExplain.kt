/*
 * Mutable text holder whose four string fields each default to empty.
 */
package com.fensaren.data.checkout.model

data class SpecialCaseExplain(
    var cancel_reason: String = "",
    var canceler: String = "",
    var indelivery_fail_reason: String = "",
    var refund_reason: String = ""
)
