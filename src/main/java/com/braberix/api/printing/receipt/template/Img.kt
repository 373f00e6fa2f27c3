/*
 * Turns an img element's base64 data URI into a bitmap and adds it to the page as its own line.
 */
package com.braberix.api.printing.receipt.template

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.pax.gl.page.IPage
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import java.util.regex.Pattern

class Img : Element(), Printable {

    @JacksonXmlProperty(isAttribute = true, localName = "src")
    var src: String? = null

    private fun getBase64Img(): String? {

        // For "data:image/png;base64,  <payload>", group 1 is "  <payload>" minus nothing, then
        // trimmed to "<payload>"; other sources give null.
        val r = "^data:image.*base64,\\s*(.*)"
        // Pattern.matcher throws on a null input, so a missing src is matched as an empty string.
        val matcher = Pattern.compile(r).matcher(src ?: "")
        return if (matcher.matches()) matcher.group(1).trim() else null
    }

    // Falls back to a 1x1 bitmap when src holds no base64 data URI
    fun toBitmap(): Bitmap {
        val base64Data = getBase64Img()
        return if (base64Data != null) {
            // Base64.DEFAULT decodes standard base64 and ignores line breaks.
            val imageAsBytes = Base64.decode(base64Data.trim(), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
                ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
    }
    
    override fun appendTo(context: Context?, page: IPage?) {
        if (toBitmap() != null && page != null) {
            // addLine may return null, in which case nothing is added.
            page.addLine()?.addUnit(toBitmap(), textAlign)
        }
    }
}
