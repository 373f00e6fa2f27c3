/*
 * A named extra fee whose Long amount defaults to zero and whose name defaults to empty.
 */
package com.fensaren.data.delivery.common.model

data class ExtraFeeModel(
    var amount : Long = 0L,
    var name : String = ""
)
