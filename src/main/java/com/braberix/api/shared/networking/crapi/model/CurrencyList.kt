/*
 * Wraps the unwrapped run of currencyBlock elements and maps it to the domain CurrencyList.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper

@JsonIgnoreProperties(ignoreUnknown = true)
class CurrencyList {
    /**
     * The getter swaps null for a fresh empty ArrayList. So toCurrencyBlocks always gets a list
     * here, and the domain side receives an empty list rather than null.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    var currencyBlock: List<CurrencyBlock>? = null
        get() = field ?: ArrayList()

    companion object {
        fun toCurrencyList(remoteCurrencyList: CurrencyList?): com.braberix.api.shared.config.domain.CurrencyList {
            if (remoteCurrencyList == null) {
                return com.braberix.api.shared.config.domain.CurrencyList()
            }
            return com.braberix.api.shared.config.domain.CurrencyList().also {
                it.currencyBlock = CurrencyBlock.toCurrencyBlocks(remoteCurrencyList.currencyBlock)
            }
        }
    }
}
