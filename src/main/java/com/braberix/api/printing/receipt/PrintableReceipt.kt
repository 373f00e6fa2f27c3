/*
 * A rendered receipt: its HTML text, and the context and page library it is printed with on
 * terminals that have a printer. toString gives the HTML; toBitMap draws it for the printer.
 */
package com.braberix.api.printing.receipt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Base64
import com.braberix.api.shared.Logger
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

    /**
     * Draws the receipt as black text on a white page as wide as the printer head (384 dots),
     * as tall as its content. Inline images given as base64 data URIs are drawn, scaled down to
     * the page width; other images are left out. Returns null when the receipt has nothing to
     * print.
     */
    fun toBitMap(): Bitmap? {
        if (htmlReceiptStr.isBlank()) return null
        val text = Html.fromHtml(htmlReceiptStr, Html.FROM_HTML_MODE_LEGACY, ::inlineImage, null)
        if (text.isBlank()) return null
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = TEXT_SIZE_PX
            typeface = Typeface.MONOSPACE
        }
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, PAGE_WIDTH_PX)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .build()
        val bitmap = Bitmap.createBitmap(PAGE_WIDTH_PX, layout.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            layout.draw(this)
        }
        return bitmap
    }

    private fun inlineImage(source: String?): Drawable? {
        val data = source?.let { DATA_URI.matchEntire(it.trim())?.groupValues?.get(1) } ?: return null
        return try {
            val bytes = Base64.decode(data.trim(), Base64.DEFAULT)
            val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
            val scale = minOf(1f, PAGE_WIDTH_PX.toFloat() / image.width)
            val drawable = context?.let { BitmapDrawable(it.resources, image) } ?: BitmapDrawable(null, image)
            drawable.apply { setBounds(0, 0, (image.width * scale).toInt(), (image.height * scale).toInt()) }
        } catch (e: IllegalArgumentException) {
            Logger.error("PrintableReceipt - receipt image is not valid base64: ${e.message}")
            null
        }
    }

    override fun toString(): String = htmlReceiptStr

    private companion object {
        const val PAGE_WIDTH_PX = 384
        const val TEXT_SIZE_PX = 22f
        val DATA_URI = Regex("^data:image.*base64,\\s*(.*)", RegexOption.DOT_MATCHES_ALL)
    }
}
