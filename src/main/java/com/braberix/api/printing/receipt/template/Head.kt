/*
 * Models the head element so the template's style and link children can be parsed;
 * HtmlReceiptTemplate never forwards it to the page.
 */
package com.braberix.api.printing.receipt.template

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "head")
class Head {

    // Styles ignored. Not printing
    @JacksonXmlProperty(localName = "style")
    var style: Style? = null

    // Link ignored. Not printing
    @JacksonXmlProperty(localName = "link")
    var link: Link? = null
}
