/*
 * Holds the whole text content of an HtmlReceiptTemplate root element as one string, empty until
 * set.
 */
package com.braberix.api.printing.receipt.template

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "HtmlReceiptTemplate")
@JsonIgnoreProperties(ignoreUnknown = true)
class HtmlReceiptTemplateWrapper {
    @JacksonXmlText
    @JacksonXmlCData
    var value: String = ""
}
