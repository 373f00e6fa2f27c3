/*
 * Holds an emv element's text and its Template list; toString prints only the templates.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

@JacksonXmlRootElement(localName = "emv")
class Emv {
    @JacksonXmlText
    var text: String? = null
    var template: List<Template>? = null

    override fun toString(): String ="Emv [template = ${this.template}]"
}
