/*
 * Captures the rel and href attributes of a link element so the head parses; nothing reads them
 * for printing.
 */
package com.braberix.api.printing.receipt.template

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "link")
class Link {

    @JacksonXmlProperty(isAttribute = true)
    var rel: String? = null

    @JacksonXmlProperty(isAttribute = true)
    var href: String? = null
}
