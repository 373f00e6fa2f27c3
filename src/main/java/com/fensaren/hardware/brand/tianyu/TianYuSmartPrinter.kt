/*
 * Adapts the tysmartposapi SDK to the IPrinter contract. initPrinter must run first. It stores the
 * SDK handle in smartPosApi and records the init callback result in isPrinterInit, which
 * disConnect clears. Every other call goes through the nullable handle, so before init those calls
 * do nothing. Text, barcodes, bitmaps and dividers are appended as elements, and printDone hands
 * them to startPrintElement.
 */
package com.fensaren.hardware.brand.tianyu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.fensaren.hardware.IInterface.IPrinter
import com.fensaren.hardware.brand.Brand
import com.fensaren.hardware.common.BarCodeStyle
import com.fensaren.hardware.common.FontStyle
import com.fensaren.hardware.common.LineStyle
import com.fensaren.hardware.common.QRStyle
import com.fensaren.hardware.common.enums.Align
import com.fensaren.hardware.common.enums.ConnectStatus
import com.fensaren.hardware.common.enums.Divider
import com.fensaren.hardware.common.enums.PrintConnectType
import com.cylalix.smartpos.tysmartposapi.ITYSmartPosApi
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrintElement
import java.util.Locale

/**
 * TianYuSmartPrinter
 * @property logEnable Boolean
 * @property connectType PrintConnectType
 * @property smartPosApi ITYSmartPosApi?
 * @property isPrinterInit Boolean
 * @constructor
 */
class TianYuSmartPrinter(
    override var logEnable: Boolean = false,
    override var connectType: PrintConnectType = PrintConnectType.USB,
) : IPrinter {

    /**
     * Null until initPrinter runs, and still null if ITYSmartPosApi.get returns null. In that case
     * every ?. call on it does nothing.
     */
    private var smartPosApi: ITYSmartPosApi? = null

    /**
     * whether the printer reported a successful init
     */
    private var isPrinterInit: Boolean = false

    override fun brand(): Brand {
        return Brand.TIANYU_SMART
    }

    override fun deviceSn(): String {
        return (smartPosApi?.deviceSN) ?: ""
    }

    override fun disConnect() {
        smartPosApi?.releasePrinter()
        isPrinterInit = false
    }

    override val connectedStatus: ConnectStatus get() {
        val printerState = smartPosApi?.printerStatus
        // A missing handle gives a null state, which is not 0, so the result is FAILED.
        return if (printerState == 0) {
            return ConnectStatus.CONNECTED
        } else {
            ConnectStatus.FAILED
        }
    }

    override fun handleScanResult(intent: Intent): Map<String, Any?>? {
        return super.handleScanResult(intent)
    }

    /**
     * Writes the alignment code and fixed size and font values into the SDK's printer parameters,
     * then sets line spacing from style.
     */
    override fun initLine(style: LineStyle) {
        val param = Bundle()
        param.putInt(
            "align",
            when (style.align) {
                Align.LEFT -> 1
                Align.CENTER -> 2
                else -> 3
            }
        )
        param.putInt("size", 5)
        param.putInt("cnFont", 2)
        param.putInt("enFont", 1)
        smartPosApi?.setPrinterParameters(param)
        smartPosApi?.setLineSpace(style.lineSpace)
    }

    /**
     * Initialises the printer and reports the result through [connectStatus]: 0 when ready, -1 otherwise.
     * @param connectStatus (Int) -> Unit
     */
    override fun initPrinter(connectStatus: (Int) -> Unit) {
        // Replaces any earlier handle. The callback below may fire later, and it sets
        // isPrinterInit to its argument.
        val api = ITYSmartPosApi.get(Utils.getApp())
        smartPosApi = api
        val ret = api?.initPrinter { connected ->
            if (connected) {
                // 打印机连接成功
                connectStatus(0)
            } else {
                // 打印机离线或未连接
                connectStatus(-1)
            }
            isPrinterInit = connected
        }
        // ret is a nullable Boolean, so only an explicit false from the SDK reaches this branch,
        // not null.
        if (ret == false) {
            // 如果启动失败，直接使用失败回调
            connectStatus(-1)
        }
    }

    override fun isCashOpened(): Boolean {
        return false
    }

    override val isConnected: Boolean get() {
        // True if the live status is 0 or the last init callback reported a connection. A
        // successful init therefore keeps this true despite a later non-zero status, until
        // disConnect.
        return connectedStatus == ConnectStatus.CONNECTED || isPrinterInit
    }

    override fun isSupportLcd(): Boolean {
        return super.isSupportLcd()
    }

    override fun isSupportPrint(): Boolean {
        val brand = android.os.Build.MANUFACTURER
        // Compares Build.MANUFACTURER, lowercased with the default locale, against "tianyu".
        return if (brand.lowercase(Locale.getDefault()) == "tianyu") true else false

    }

    override fun isSupportScan(): Boolean {
        return super.isSupportScan()
    }

    override fun log() {

    }

    @SuppressLint("WrongConstant")
    override fun openCash(onResult: (result: Int, msg: String?) -> Unit) {
        // Looks up the "customer" system service and calls its no-argument openCashDrawer method
        // by reflection. If the service is absent, onResult reports -1.
        Utils.getApp().getSystemService("customer")?.run {
            javaClass.getDeclaredMethod("openCashDrawer").invoke(this)
            onResult(0, null)
        } ?: onResult(-1, "customer service not available")
    }

    override fun printBarCode(content: String, style: BarCodeStyle) {
        // Symbology code 1 is passed as-is, and style is not read.
        smartPosApi?.appendBarcode(1, content)

    }

    override fun printBitmap(bitmap: Bitmap, style: QRStyle) {
        smartPosApi?.appendBitmap(bitmap)
    }

    override fun printColTexts(strs: Array<String>, rowWeight: IntArray, style: Array<FontStyle>) {
    }

    /**
     * EMPTY and any other divider feed size units of paper. Only DOTTED prints, by appending a
     * 48-dash text element.
     */
    override fun printDivider(divider: Divider, size: Int) {
        when (divider) {
            Divider.EMPTY -> smartPosApi?.feedPaper(size)
            Divider.DOTTED -> {
                val dotted = "------------------------------------------------"
                smartPosApi?.appendPrintElement(PrintElement(dotted, 2))
            }

            else -> smartPosApi?.feedPaper(size)
        }

    }

    /**
     * The three blank lines go through printLine, so they are queued like any other text.
     * startPrintElement is then called, and this is the only place in the class that starts
     * printing.
     */
    override fun printDone(finish: () -> Unit) {
        printLine("  ")
        printLine("  ")
        printLine("  ")
        smartPosApi?.startPrintElement()
        finish()
    }

    override fun printLine(content: String, style: FontStyle) {
        // Applies the line parameters before each element. println only echoes the text to
        // standard output.
        initLine()
        println(content)
        val element = fontStyleToPrintElement(style).apply {
            this.setText(content)
        }
        smartPosApi?.appendPrintElement(element)
    }

    /**
     * Maps Align to the same codes initLine uses (LEFT 1, CENTER 2, anything else 3) and copies
     * the font flags and textSize. The caller sets the text.
     */
    private fun fontStyleToPrintElement(style: FontStyle): PrintElement {
        return PrintElement().apply {
            align  = when (style.align) {
                Align.LEFT -> 1
                Align.CENTER -> 2
                else -> 3
            }
            isBold = style.bold
            isItalic = style.italics
            isStrikeout = style.strikeThrough
            isUnderline = style.underLine
            textSize = style.textSize
        }
    }

    /**
     * Type code 11 goes through appendBarcode the same way printBarCode passes 1, and style is not
     * read.
     */
    override fun printQR(content: String, style: QRStyle) {
        smartPosApi?.appendBarcode(
            11,
            content
        )
    }

    override fun printStart() {

    }

    override fun cutPaper() {
    }

    override fun showLcdText(text: String, duration: Long) {
        super.showLcdText(text, duration)
    }

    override fun startScan(activity: Activity, message: String?): Boolean {
        return super.startScan(activity, message)
    }


}
