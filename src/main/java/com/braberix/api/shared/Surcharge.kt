/*
 * Describes a surcharge amount, whether it was applied, and the reason.
 */
package com.braberix.api.shared

import java.math.BigDecimal

data class Surcharge(
    val amount: BigDecimal,
    val applied: Boolean,
    val reason: String
)
