/*
 * Root of a parsed receipt template that prints only the body; head is kept for parsing.
 */
package com.braberix.api.printing.receipt.template

import android.content.Context
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.pax.gl.page.IPage
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "html")
@JsonIgnoreProperties(ignoreUnknown = true)
class HtmlReceiptTemplate : Element(), Printable {

    @JacksonXmlProperty(localName = "head")
    var head: Head? = null

    @JacksonXmlProperty(localName = "body")
    var body: Body? = null

    override fun appendTo(context: Context?, page: IPage?) {
        body?.appendTo(context, page)
    }
}
