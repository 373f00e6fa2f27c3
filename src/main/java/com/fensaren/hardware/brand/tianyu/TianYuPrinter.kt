/*
 * Builds each print job as an Android view layout and hands it to the MHPrinter singleton for
 * output. printStart lazily creates the PrinterLayout that every print call appends to. Text
 * becomes TextViews styled through fontStyleToPrintLine and getTextPrintLine, while QR codes,
 * barcodes and images become bitmap lines. printDone sends the layout and then drops it, so the
 * next call starts a fresh one. initPrinter registers a listener before calling init, and that
 * listener forwards the connect result to the caller.
 */
package com.fensaren.hardware.brand.tianyu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.fensaren.hardware.IInterface.IPrinter
import com.fensaren.hardware.IInterface.TianYuConnectListener
import com.fensaren.hardware.brand.Brand
import com.fensaren.hardware.common.BarCodeStyle
import com.fensaren.hardware.common.FontStyle
import com.fensaren.hardware.common.LineStyle
import com.fensaren.hardware.common.QRStyle
import com.fensaren.hardware.common.enums.Align
import com.fensaren.hardware.common.enums.ConnectStatus
import com.fensaren.hardware.common.enums.Divider
import com.fensaren.hardware.common.enums.PrintConnectType
import com.pos.printerlib.printview.BitmapPrintLine
import com.pos.printerlib.printview.PrinterLayout
import com.pos.printerlib.printview.TextPrintLine
import com.pos.printerlib.utils.QRCodeUtil

class TianYuPrinter(
    override var logEnable: Boolean = false,
    override var connectType: PrintConnectType = PrintConnectType.USB
) : IPrinter {
    /**
     * The job being built. It is null between jobs, created by printStart and cleared by printDone
     * once the job is sent.
     */
    private var printLayout: PrinterLayout? = null
    override fun brand(): Brand {
        return Brand.TIANYU
    }

    override fun cutPaper() {
        MHPrinter.getInstance().cutPaper()
    }

    override fun deviceSn(): String {
       return MHPrinter.getInstance().serial ?: ""
    }


    override fun disConnect() {

    }

    override val connectedStatus: ConnectStatus get() = ConnectStatus.CONNECTED

    override fun handleScanResult(intent: Intent): Map<String, Any?>? {
        return super.handleScanResult(intent)
    }

    /**
     * The style's height becomes the layout line spacing, which getTextPrintLine later adds as
     * padding and as line spacing on each text view.
     */
    override fun initLine(style: LineStyle) {
        printStart()
        //指定行高
        printLayout?.lineSpace = style.height
    }

    override fun initPrinter(connectStatus: (code: Int) -> Unit) {
        MHPrinter.getInstance().connectListener(object : TianYuConnectListener {
            override fun onConnect(code: Int) {
                // A code of -1 also shows a toast about missing hardware permission, but every
                // code, -1 included, is still passed on.
                if (code == -1) {
                    ToastUtils.showShort("The system does not grant permission for this App to connect to hardware")
                }
                connectStatus(code)
            }
        })
        MHPrinter.getInstance().init(Utils.getApp())
    }

    override fun isCashOpened(): Boolean {
        return false
    }

    override val isConnected: Boolean get() {
        return MHPrinter.getInstance().isConnected
    }

    override fun isSupportLcd(): Boolean {
        return super.isSupportLcd()
    }

    override fun isSupportPrint(): Boolean {
        return MHPrinter.getInstance().isConnected
    }

    override fun isSupportScan(): Boolean {
        return super.isSupportScan()
    }

    override fun log() {

    }

    @SuppressLint("WrongConstant")
    override fun openCash(onResult: (result: Int, msg: String?) -> Unit) {
        // The cash drawer is reached through the device's "customer" system service
        val service = Utils.getApp().getSystemService("customer")
        if (service != null) {
            // The method is looked up by reflection on the service's runtime class. If the service
            // is missing, onResult reports -1. A lookup failure propagates, because nothing here
            // catches it.
            val openCashDrawer = service.javaClass.getDeclaredMethod("openCashDrawer")
            openCashDrawer.invoke(service)
            onResult(0, null)
        } else {
            onResult(-1, "customer service not available")
        }
    }

    override fun printBarCode(content: String, style: BarCodeStyle) {
        initLine()
        printLayout?.apply {
            // Non-positive sizes fall back to defaults, so a style with width 0 and height 0
            // yields a 384 by 162 bitmap.
            val height = if (style.height <= 0) 162 else style.height
            val width = if (style.width <= 0) 384 else style.width
            val bitmap = QRCodeUtil.getBarcodeBmp(content, BarcodeFormat.CODE_128, ErrorCorrectionLevel.M, width, height)
            addBitmap(BitmapPrintLine(bitmap).apply {
                // LEFT maps to 0 and CENTER to 1, while RIGHT and anything else map to 2. This is
                // the same scheme fontStyleToPrintLine uses.
                position = when (style.align) {
                    Align.LEFT -> {
                        0
                    }
                    Align.CENTER -> {
                        1
                    }
                    else -> {
                        2
                    }
                }

            })
        }
    }

    override fun printBitmap(bitmap: Bitmap, style: QRStyle) {
        printStart()
        printLayout?.apply {
            addBitmap(BitmapPrintLine(bitmap).apply {
                position = when (style.align) {
                    Align.LEFT -> {
                        0
                    }
                    Align.CENTER -> {
                        1
                    }
                    else -> {
                        2
                    }
                }

            })
        }
    }

    override fun printColTexts(
        strs: Array<String>,
        rowWeight: IntArray,
        style: Array<FontStyle>
    ) {
        initLine()
        printLayout?.apply {
            val mContext = Utils.getApp()
            val mLLayout = LinearLayout(mContext)
            mLLayout.orientation = LinearLayout.HORIZONTAL

            // style and rowWeight are indexed by the text's position, so each needs at least as
            // many entries as strs or the loop throws.
            strs.forEachIndexed { index, text ->
                val printStyle = style[index]
                mLLayout.addView(getTextPrintLine(mContext, fontStyleToPrintLine(printStyle).apply {
                    setContent(text)
                }, this) as TextView, LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = rowWeight[index].toFloat()
                })
            }
            addView(mLLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun printDivider(divider: Divider, size: Int) {
        Log.d("printDivider", "print isConnected() $size")
        initLine()
        printLayout?.apply {
            addText(TextPrintLine().apply {
                position = 1
                // DOTTED becomes 44 centered dashes, and EMPTY becomes a single space so the blank
                // line still takes room. Other dividers add an empty text line, and size is only
                // logged.
                content = when (divider) {
                    Divider.EMPTY -> {
                        " "
                    }
                    Divider.DOTTED -> {
                        "-".repeat(44)
                    }
                    else -> {
                        ""
                    }
                }
            })
        }
    }

    override fun printDone(finish: () -> Unit) {
        printLayout?.apply {
            // With no layout, nothing is sent and finish is not called. Otherwise the reference is
            // cleared right after the layout is handed to print, so later print calls start a new
            // layout instead of appending to this one.
            MHPrinter.getInstance().print(this) {
                finish()
            }
            printLayout = null
        }
    }

    override fun printLine(content: String, style: FontStyle) {

        // A line containing 32 or more dashes in a row becomes the dotted divider instead of being
        // drawn as text.
        if (content.contains("--------------------------------")) {
            printDivider(Divider.DOTTED, size = 1)
            return
        }
        initLine()
        printLayout?.apply {
            val mContext = Utils.getApp()
            addView(getTextPrintLine(mContext, fontStyleToPrintLine(style).apply {
                setContent(content)
            }, this) as TextView)
        }
    }

    override fun printQR(content: String, style: QRStyle) {
        initLine()
        printLayout?.apply {
            // The QR bitmap is created at size 384 and placed through printBitmap, which applies
            // the style's alignment. A null result throws at the !!.
            val bitmap = QRCodeUtil.createQRCode(content, BarcodeFormat.QR_CODE, ErrorCorrectionLevel.M, 384)
            printBitmap(bitmap!!, style)
        }
    }

    /**
     * Only the first call of a job creates the layout. Later calls reuse it until printDone clears
     * it.
     */
    override fun printStart() {
        if (printLayout == null) {
            printLayout = PrinterLayout(Utils.getApp())
        }
    }

    override fun showLcdText(text: String, duration: Long) {
        super.showLcdText(text, duration)
    }

    override fun startScan(activity: Activity, text: String?): Boolean {
        return super.startScan(activity, text)
    }

    /**
     * Copies bold, invert, italic and text size into a TextPrintLine. It also turns the alignment
     * into the 0/1/2 position code that getTextPrintLine converts back into a gravity.
     */
    private fun fontStyleToPrintLine(fontStyle: FontStyle): TextPrintLine {
        val printStyle = TextPrintLine()
        printStyle.isBold = fontStyle.bold
        printStyle.isInvert = fontStyle.invert
        printStyle.isItalic = fontStyle.italics
        printStyle.size = fontStyle.textSize
        val position = when (fontStyle.align) {
            Align.LEFT -> {
                0
            }
            Align.CENTER -> {
                1
            }
            else -> {
                2
            }
        }
        printStyle.position = position
        return printStyle
    }

    private fun getTextPrintLine(context: Context, printLine: TextPrintLine, printLayout: PrinterLayout): View {
        val textView = TextView(context)
        val horizontalPadding = textView.paddingLeft
        val verticalPadding = textView.paddingTop
        // lineSpace is added to the default top and bottom padding. With lineSpace 4, each text
        // line gains 4 px above and 4 px below, plus 4 px between wrapped lines from
        // setLineSpacing.
        textView.setPadding(horizontalPadding, verticalPadding + printLayout.lineSpace, textView.paddingRight, textView.paddingBottom + printLayout.lineSpace)
        // Positions outside 0 to 2 leave the TextView's default gravity.
        val gravity = when (printLine.position) {
            0 -> {
                Gravity.LEFT
            }
            1 -> {
                Gravity.CENTER
            }
            2 -> {
                Gravity.RIGHT
            }
            else -> {
                null
            }
        }
        gravity?.let { textView.gravity = it }

        // Inverted text is drawn white on black, and other text black on a transparent background.
        if (printLine.isInvert) {
            textView.setTextColor(Color.WHITE)
            textView.setBackgroundColor(Color.BLACK)
        } else {
            textView.setTextColor(Color.BLACK)
            textView.setBackgroundColor(Color.TRANSPARENT)
        }
        // The size is taken as raw pixels rather than scaled units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, printLine.size.toFloat())
        textView.setLineSpacing(printLayout.lineSpace.toFloat(), 1f)
        textView.paint.isAntiAlias = false
        // Assigning paintFlags replaces the whole flag set, including the anti-alias bit changed
        // on the line above.
        textView.paintFlags = 256
        // Bold and italic are combined into one typeface style applied to the layout's font.
        if (printLine.isBold && printLine.isItalic) {
            textView.setTypeface(printLayout.font, Typeface.BOLD_ITALIC)
        } else if (printLine.isBold) {
            textView.setTypeface(printLayout.font, Typeface.BOLD)
        } else if (printLine.isItalic) {
            textView.setTypeface(printLayout.font, Typeface.ITALIC)
        } else {
            textView.setTypeface(printLayout.font, Typeface.NORMAL)
        }
        textView.text = printLine.content
        return textView
    }
}
