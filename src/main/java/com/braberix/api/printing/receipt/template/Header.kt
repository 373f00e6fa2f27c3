/*
 * Models a header element that prints an optional logo image followed by its div children. The
 * logo goes first, so it always sits above the text lines.
 */
package com.braberix.api.printing.receipt.template

import android.content.Context
import com.fasterxml.jackson.annotation.JsonIgnore
import com.pax.gl.page.IPage
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "header")
class Header : Printable {

    @JacksonXmlProperty(isAttribute = true, localName = "style")
    private var style: String? = null

    @get:JsonIgnore
    @JacksonXmlProperty(localName = "img")
    var logo: Img? = null

    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "div")
    var divs: List<Div>? = null

    /**
     * A missing logo or div list is skipped without affecting the other part.
     */
    override fun appendTo(context: Context?, page: IPage?) {
        logo?.appendTo(context, page)
        divs?.forEach {
            it.appendTo(context, page)
        }
    }
}
