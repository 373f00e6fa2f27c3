/*
 * Model for a template DRL entry, with an id attribute and a list of tags, and a mapper that
 * converts a list of them to config domain objects.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JacksonXmlRootElement(localName = "templateDrl")
class TemplateDrl {

    @JacksonXmlProperty(isAttribute = true)
    var id: String? = null

    var tag: List<Tag>? = null

    override fun toString(): String {
        return "Template [id = " + id + ", tag = " + tag + "]"
    }

    companion object Mapper {
        /**
         * Null input gives null rather than an empty list. An empty input skips mapping, so toList()
         * receives an empty ArrayList. Otherwise each entry is appended with its tags converted
         * through Tag.Mapper.
         */
        fun toTemplateDrls(remoteTemplateDrls: List<TemplateDrl>?): List<com.braberix.api.shared.config.domain.TemplateDrl>? {
            if (remoteTemplateDrls == null)
                return null

            val templateDrls = ArrayList<com.braberix.api.shared.config.domain.TemplateDrl>()
            if (remoteTemplateDrls.isNotEmpty()) {
                remoteTemplateDrls.mapTo(templateDrls) {
                    com.braberix.api.shared.config.domain.TemplateDrl().apply {
                        id = it.id
                        tag = Tag.Mapper.toTags(it.tag)
                    }
                }
            }
            return templateDrls.toList()
        }
    }
}
