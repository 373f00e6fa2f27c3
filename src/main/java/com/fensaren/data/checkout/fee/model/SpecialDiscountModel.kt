/*
 * Holds a special discount and its tax part, and either one may be null.
 */
package com.fensaren.data.checkout.fee.model

data class SpecialDiscountModel(
    var taxDicount: Long?,
    var discount: Long?
)
