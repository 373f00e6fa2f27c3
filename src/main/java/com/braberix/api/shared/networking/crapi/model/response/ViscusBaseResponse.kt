/*
 * Holds the fields every server response shares: date-times, money-remittance options and a
 * key/value list of custom fields.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.networking.crapi.model.Entry
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceFields
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class ViscusBaseResponse {
    companion object {
        /**
         * Fourteen characters long, which matches the truncation done by both date-time getters.
         */
        const val datePattern = "yyyyMMddHHmmss"
    }

    var f25: String? = null

    @field:JacksonXmlProperty(localName = "moneyRemittance")
    var moneyRemittanceOptions: MoneyRemittanceFields? = null

    /**
     * Stores the full string but returns only its first 14 characters, one per pattern letter, so
     * any trailing part such as milliseconds is hidden on read.
     */
    var serverDateTime: String? = null
        get() = if (field != null) field!!.take(14) else null


    var terminalDateTime: String? = null
        get() = if (field != null) field!!.take(14) else null

    @field:JacksonXmlElementWrapper(localName = "customFields")
    @field:JacksonXmlProperty(localName = "entry")
    var customFields: List<Entry> = mutableListOf()

    /**
     * Returns the value of the first entry whose key matches. Returns "" when no entry matches or
     * that entry's value is null.
     */
    fun getCustomFieldByKey(key: String): String = customFields.find { key == it.key }?.value
            ?: ""

}
