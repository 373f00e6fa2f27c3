/*
 * A rendered receipt: its HTML text, and the context and page library it is printed with on
 * terminals that have a printer. toString gives the HTML.
 */
package com.braberix.api.printing.receipt

import android.content.Context
import com.pax.gl.page.PaxGLPage

open class PrintableReceipt() {
    var htmlReceiptStr: String = ""
    var context: Context? = null
    var iPaxGLPage: PaxGLPage? = null

    constructor(htmlReceiptStr: String?) : this() {
        loadReceiptFromString(htmlReceiptStr ?: "")
    }

    constructor(htmlReceiptStr: String?, context: Context) : this(htmlReceiptStr) {
        this.context = context
        this.iPaxGLPage = PaxGLPage.getInstance(context)
    }

    /** Takes the given HTML as the receipt's content. */
    fun loadReceiptFromString(html: String) {
        htmlReceiptStr = html
    }

    override fun toString(): String = htmlReceiptStr
}
