/*
 * Models a footer element whose div children are printed in document order onto the page. The
 * style attribute is parsed but not used when printing.
 */
package com.braberix.api.printing.receipt.template

import android.content.Context
import com.pax.gl.page.IPage
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "footer")
class Footer : Printable {
    @JacksonXmlProperty(isAttribute = true, localName = "style")
    private var style: String? = null

    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "div")
    var divs: List<Div>? = null

    override fun appendTo(context: Context?, page: IPage?) {
        divs?.forEach {
            it.appendTo(context, page)
        }
    }
}
