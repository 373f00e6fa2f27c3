/*
 * Models the head element so the template's style and link children can be parsed;
 * HtmlReceiptTemplate never forwards it to the page.
 */
package com.braberix.api.printing.receipt.template

import xml.ElementName
import xml.RootElementName

@RootElementName(localName = "head")
class Head {

    // Styles ignored. Not printing
    @ElementName(localName = "style")
    var style: Style? = null

    // Link ignored. Not printing
    @ElementName(localName = "link")
    var link: Link? = null
}
