/*
 * Models a header element that prints an optional logo image followed by its div children. The
 * logo goes first, so it always sits above the text lines.
 */
package com.braberix.api.printing.receipt.template

import android.content.Context
import com.fasterxml.jackson.annotation.l_2
import com.pax.gl.page.IPage
import xml.ElementName
import xml.ElementWrapper
import xml.RootElementName

@RootElementName(localName = "header")
class Header : Printable {

    @ElementName(isAttribute = true, localName = "style")
    private var style: String? = null

    @get:l_2
    @ElementName(localName = "img")
    var logo: Img? = null

    @ElementWrapper(useWrapping = false)
    @ElementName(localName = "div")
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
