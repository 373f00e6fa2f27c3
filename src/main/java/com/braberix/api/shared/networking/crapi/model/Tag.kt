/*
 * Serializable tag model with id, content and format marked as attributes and text handled
 * separately, plus a mapper to the config domain Tag.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "tag")
class Tag : Serializable {

    @JacksonXmlProperty(isAttribute = true)
    var id: String? = null

    @JacksonXmlProperty(isAttribute = true)
    var content: String? = null

    @JacksonXmlProperty(isAttribute = true)
    var format: String? = null

    @JacksonXmlText
    var text: String? = null

    /**
     * text is left out of this string.
     */
    override fun toString(): String {
        return "Tag [id = " + id + ", content = " + content + ", format = " + format + "]"
    }

    companion object Mapper {
        /**
         * Null input gives null. Otherwise every field, text included, is copied for each element,
         * and the mapped list is passed through toList().
         */
        fun toTags(remoteTags: List<Tag>?): List<com.braberix.api.shared.config.domain.Tag>? {
            if (remoteTags == null)
                return null

            return remoteTags.map {
                com.braberix.api.shared.config.domain.Tag().apply {
                    id = it.id
                    content = it.content
                    format = it.format
                    text = it.text
                }
            }.toList()
        }
    }
}
