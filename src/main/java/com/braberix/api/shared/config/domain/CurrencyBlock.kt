/*
 * Serializable record of one currency's settings, all held as nullable strings; only the name is
 * used to build a Currency.
 */
package com.braberix.api.shared.config.domain

import com.braberix.api.shared.Currency
import kotlinx.serialization.Serializable

@Serializable
class CurrencyBlock(
    var abbrevPos: String? = null,
    var decimalSep: String? = null,
    var code: String? = null,
    var blockNo: String? = null,
    var name: String? = null,
    var decimalDigits: String? = null,
    var thousandSep: String? = null,
    var abbreviation: String? = null,
    var cvmLimit: String? = null
) {
    /**
     * Throws if name is null.
     */
    fun toCurrency(): Currency = Currency.parse(name!!)
}
