/*
 * Immutable tokenization result carrying token, expiry, tender type, issuer country, brand,
 * language preference and tip; every field has a default, so callers supply any subset.
 */
package com.braberix.api.shared

import java.math.BigInteger

data class CardTokenizationData(
    val token: String = "",
    val expiryDate: String = "",
    val tenderType: TenderType = TenderType.NOT_SET,
    /** Optional field, defaults to Unknown. */
    val issuerCountryCode: CountryCode = CountryCode.Unknown,
    /**
     * The brand value contained in the card. See CardBrands for supported values.
     */
    val cardBrand: String = "",
    val languagePref: String = "",
    val tipAmount: BigInteger = BigInteger.ZERO
)
