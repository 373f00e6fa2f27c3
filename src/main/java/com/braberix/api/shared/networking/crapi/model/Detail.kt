/*
 * Binds a detail element with its id attribute and its text, and copies lists of them into the
 * domain Detail type.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

@JacksonXmlRootElement(localName = "detail")
@JsonIgnoreProperties(ignoreUnknown = true)
class Detail {
    @JacksonXmlText
    var text: String? = null

    @JacksonXmlProperty(isAttribute = true)
    var id: String? = null

    companion object Mapper {

        /**
         * Null input returns null and an empty list returns an empty list. Otherwise each item
         * yields one domain Detail with the same id and text, in the same order.
         */
        fun toDetails(remoteDetails: List<Detail>?): List<com.braberix.api.shared.config.domain.Detail>? {
            var details: MutableList<com.braberix.api.shared.config.domain.Detail>? = mutableListOf()

            remoteDetails?.let { items ->
                if (items.isNotEmpty()) {
                    for (item in items) {
                        // details is created non-null and never reassigned, so the safe call
                        // always adds.
                        details?.add(com.braberix.api.shared.config.domain.Detail().also {
                            it.id = item.id
                            it.text = item.text
                        })
                    }
                }
            } ?: return null

            return details
        }
    }

    override fun toString(): String = "Detail [id = ${this.id}]"
}
