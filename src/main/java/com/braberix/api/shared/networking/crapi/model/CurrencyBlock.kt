/*
 * Binds a currencyBlock element from the remote config response and converts it either to a
 * Currency or, in bulk, into the config domain's CurrencyBlock. That is a separate class with the
 * same name, so it is always written fully qualified. Every field stays a raw string on both
 * sides, and toString returns the same JsonUtils text as toJSON.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.Currency
import com.braberix.api.shared.JSONify
import com.braberix.api.shared.JsonUtils
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "currencyBlock")
@JsonIgnoreProperties(ignoreUnknown = true)
class CurrencyBlock : JSONify {
    var abbrevPos: String? = null
    var decimalSep: String? = null
    var code: String? = null
    var blockNo: String? = null
    var name: String? = null
    var decimalDigits: String? = null
    var thousandSep: String? = null
    var abbreviation: String? = null
    var cvmLimit: String? = null

    /**
     * Uses only name. The !! throws NullPointerException when name is null, before Currency.parse
     * is reached.
     */
    fun toCurrency(): Currency?
        = Currency.parse(name!!)

    companion object {
        // Returns null for null input and an empty list for an empty one. Otherwise it gives one
        // domain block per remote block, in the same order, with all nine strings copied
        // unchanged.
        fun toCurrencyBlocks(remoteCurrencyBlocks: List<CurrencyBlock>?): List<com.braberix.api.shared.config.domain.CurrencyBlock>? {
            remoteCurrencyBlocks?.let { block ->
                return mutableListOf<com.braberix.api.shared.config.domain.CurrencyBlock>()
                    .also { result ->
                        block.forEach { remote ->
                            result += com.braberix.api.shared.config.domain.CurrencyBlock().also {
                                it.abbrevPos = remote.abbrevPos
                                it.decimalSep = remote.decimalSep
                                it.code = remote.code
                                it.blockNo = remote.blockNo
                                it.name = remote.name
                                it.decimalDigits = remote.decimalDigits
                                it.thousandSep = remote.thousandSep
                                it.abbreviation = remote.abbreviation
                                it.cvmLimit = remote.cvmLimit
                            }
                        }
                    }
            } ?: return null
        }
    }

    override fun toJSON(): String = JsonUtils.toJson(this)
    
    override fun toString(): String = toJSON()
}
