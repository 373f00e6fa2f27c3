/*
 * Template model with an id attribute, a list of tags and a list of TemplateDrl entries. Null
 * properties are omitted from JSON and unknown ones are ignored.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JacksonXmlRootElement(localName = "template")
class Template {

    @JacksonXmlProperty(isAttribute = true)
    var id: String? = null

    var tag: List<Tag>? = null

    var templateDrl: List<TemplateDrl>? = null

    override fun toString(): String {
        return "Template [id = " + id + ", templateDrl = " + templateDrl + ", tag = " + tag + "]"
    }

    companion object Mapper {
        /**
         * Maps each template and its nested tags and DRLs through their own mappers. Unlike those
         * mappers, this one never returns null and falls back to emptyList() when the input list is null.
         */
        fun toTemplates(remoteTemplates: List<Template>?): List<com.braberix.api.shared.config.domain.Template> =
            remoteTemplates?.map {
                com.braberix.api.shared.config.domain.Template().apply {
                    id = it.id
                    tag = Tag.Mapper.toTags(it.tag)
                    templateDrl = TemplateDrl.Mapper.toTemplateDrls(it.templateDrl)
                }
            }?.toList()
                ?: emptyList()
    }
}
