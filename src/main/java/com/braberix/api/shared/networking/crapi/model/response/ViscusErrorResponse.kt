/*
 * Models an error reply read from an XML root element named error and turns it into a user-facing
 * message and a financial status. Each accessor falls back to the translated default error message
 * when the reply carries no usable text.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.crapi.ResponseUtils
import com.braberix.api.shared.networking.crapi.model.Detail

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "error")
@Suppress("unused")
class ViscusErrorResponse {

    /**
     * Stays 0 unless set; getFinancialStatus maps it through ResponseUtils.
     */
    var httpStatus = 0
    var errorGuid: String? = null
    var reason = ""
    // Deserialization may still leave the field null
    get() = field ?: I18n.translate(I18nStrings.TEXT_DEFAULT_ERROR_MSG)

    /**
     * Read from detail elements wrapped in a details element; the list starts empty, so getMessage
     * never meets null here.
     */
    @field: JacksonXmlElementWrapper(localName = "details")
    @field: JacksonXmlProperty(localName = "detail")
    var details: MutableList<Detail> = mutableListOf()

    fun getMessage(): String {
        // Only the first detail's text is used; an empty list or a null text both yield the
        // default message.
        return if (details.isNullOrEmpty()) I18n.translate(I18nStrings.TEXT_DEFAULT_ERROR_MSG) else details.first().text
            ?: I18n.translate(I18nStrings.TEXT_DEFAULT_ERROR_MSG)
    }

    /**
     * Returns the status constant's name, not the constant itself.
     */
    fun getFinancialStatus() = ResponseUtils.getFinancialStatus(httpStatus).name
}
