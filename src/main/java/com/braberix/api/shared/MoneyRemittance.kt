/*
 * Holds a full name and a country code, both empty strings by default.
 */
package com.braberix.api.shared

data class MoneyRemittance(
    /**
     * get full name
     */
    var fullName: String = "",
    /**
     * Get country code
     */
    var countryCode: String = ""
)
