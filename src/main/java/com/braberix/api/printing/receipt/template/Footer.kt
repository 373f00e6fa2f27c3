/*
 * Models a footer element whose div children are printed in document order onto the page. The
 * style attribute is parsed but not used when printing.
 */
package com.braberix.api.printing.receipt.template

import android.content.Context
import com.pax.gl.page.IPage
import xml.ElementName
import xml.ElementWrapper
import xml.RootElementName

@RootElementName(localName = "footer")
class Footer : Printable {
    @ElementName(isAttribute = true, localName = "style")
    private var style: String? = null

    @ElementWrapper(useWrapping = false)
    @ElementName(localName = "div")
    var divs: List<Div>? = null

    override fun appendTo(context: Context?, page: IPage?) {
        divs?.forEach {
            it.appendTo(context, page)
        }
    }
}
