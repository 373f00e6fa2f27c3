/*
 * Maps a "main" XML element to a printable whose div children each append themselves to the page,
 * in list order, using the same context.
 */
package com.braberix.api.printing.receipt.template

import android.content.Context
import com.pax.gl.page.IPage
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(
    localName = "main"
)
class Main : Printable {
    @JacksonXmlElementWrapper(
        useWrapping = false
    )
    @JacksonXmlProperty(
        localName = "div"
    )
    var divs: List<Div>? = null

    @JacksonXmlProperty(
        isAttribute = true,
        localName = "style"
    )
    private var style: String? = null

    override fun appendTo(context: Context, page: IPage) {
        // The div list must have been mapped before printing.
        divs!!.forEach { it.appendTo(context, page) }
    }

}
