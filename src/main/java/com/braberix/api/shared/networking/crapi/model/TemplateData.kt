/*
 * Holds a template id and its tags, with no mapper, and toString labels it as Template.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "template")
class TemplateData {

    @JacksonXmlProperty(isAttribute = true)
    var id: String? = null

    var tag: List<Tag>? = null

    override fun toString(): String {
        return "Template [id = " + id + ", tag = " + tag + "]"
    }
}
