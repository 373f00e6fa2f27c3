/*
 * Immutable sender details for money remittance; both fields are optional and default to null.
 */
package com.braberix.api.shared.options

import com.braberix.api.shared.CountryCode

public data class MoneyRemittanceOptions(
    val fullName: String? = null,
    val countryCode: CountryCode? = null
)
