/*
 * Serializable wrapper whose currency block list reads as empty, never null, when unset.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

@Serializable
class CurrencyList {
    var currencyBlock: List<CurrencyBlock>? = null
        get() = field ?: ArrayList()
}
