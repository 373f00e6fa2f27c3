/*
 * Holds a form reply in which buttonNumber defaults to -1 and inputText to empty.
 */
package com.fensaren.data.pay.pax_si.model

data class PaxSiPayFormResponseModel(
    val buttonNumber: Int = -1,

    val inputText: String = "",
)
