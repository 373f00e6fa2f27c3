/*
 * Holds the whole text content of an HtmlReceiptTemplate root element as one string, empty until
 * set.
 */
package com.braberix.api.printing.receipt.template

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import xml.ElementData
import xml.ElementText
import xml.RootElementName

@RootElementName(localName = "HtmlReceiptTemplate")
@JsonIgnoreProperties(ignoreUnknown = true)
class HtmlReceiptTemplateWrapper {
    @ElementText
    @ElementData
    var value: String = ""
}
