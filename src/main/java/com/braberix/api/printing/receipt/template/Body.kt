/*
 * Models the body element and prints it by passing the same page to header, main and footer in
 * that order. Each appends lines after the previous one, and absent sections are skipped.
 */
package com.braberix.api.printing.receipt.template

import android.content.Context
import com.pax.gl.page.IPage
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "body")
class Body : Printable {

    @JacksonXmlProperty(localName = "header")
    var header: Header? = null

    @JacksonXmlProperty(localName = "main")
    var main: Main? = null

    @JacksonXmlProperty(localName = "footer")
    var footer: Footer? = null

    override fun appendTo(context: Context?, page: IPage?) {
        header?.appendTo(context, page)
        main?.appendTo(context, page)
        footer?.appendTo(context, page)
    }
}
