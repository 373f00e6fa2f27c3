/*
 * Captures the rel and href attributes of a link element so the head parses; nothing reads them
 * for printing.
 */
package com.braberix.api.printing.receipt.template

import xml.ElementName
import xml.RootElementName

@RootElementName(localName = "link")
class Link {

    @ElementName(isAttribute = true)
    var rel: String? = null

    @ElementName(isAttribute = true)
    var href: String? = null
}
