/*
 * Drives a thermal printer through one ThermalPrinterHelper by mapping IPrinter calls onto its
 * alignment, font-size, position and text commands. Text goes through printLine, which sets up the
 * line with initLine before sending the string. printDone sends the queued job and calls start
 * again so the helper is ready for the next one. Status queries return fixed values, and the
 * barcode, QR, bitmap, column, divider and cash-drawer calls do nothing here.
 */
package com.fensaren.hardware.brand.telpo.m1

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap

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

import printer.ThermalPrinterHelper

class TelpoM1Printer(
    override var logEnable: Boolean = false,
    override var connectType: PrintConnectType = PrintConnectType.USB
) : IPrinter {

    /**
     * A single helper built on the application context and shared by every call, so settings made
     * by initLine carry over into the text sent after them.
     */
    private val usbThermalPrinter = ThermalPrinterHelper(Utils.getApp())
    override fun brand(): Brand {
        return Brand.TELPO_M1
    }

    override fun cutPaper() {

    }

    override fun deviceSn(): String {
        return ""
    }


    override fun disConnect() {

    }

    override val connectedStatus: ConnectStatus get() = ConnectStatus.CONNECTED

    override fun handleScanResult(intent: Intent): Map<String, Any?>? {
        return super.handleScanResult(intent)
    }

    /**
     * LEFT maps to 0 and RIGHT to 2, so CENTER and any other alignment fall to 1. A zero width or
     * height becomes 1, so width 0 and height 2 sends setFontSize(1, 2).
     */
    override fun initLine(style: LineStyle) {
        usbThermalPrinter.setAlignment(when (style.align) {
            Align.LEFT -> 0
            Align.RIGHT -> 2
            else -> 1
        })
        usbThermalPrinter.setFontSize(if (style.width == 0) 1 else style.width, if (style.height == 0) 1 else style.height)
        usbThermalPrinter.setPosition(style.posX)

    }

    /**
     * Reports status 0 to the caller before the helper is started.
     */
    override fun initPrinter(connectStatus: (code: Int) -> Unit) {
        connectStatus(0)
        usbThermalPrinter.start()
    }

    override fun isCashOpened(): Boolean {
        return true
    }

    override val isConnected: Boolean get() {
        return true
    }

    override fun isSupportLcd(): Boolean {
        return super.isSupportLcd()
    }

    override fun isSupportPrint(): Boolean {
        return true
    }

    override fun isSupportScan(): Boolean {
        return super.isSupportScan()
    }

    override fun log() {

    }

    override fun openCash(onResult: (result: Int, msg: String?) -> Unit) {
    }

    override fun printBarCode(content: String, style: BarCodeStyle) {
    }

    override fun printBitmap(bitmap: Bitmap, style: QRStyle) {
    }

    override fun printColTexts(
        strs: Array<String>,
        rowWeight: IntArray,
        style: Array<FontStyle>
    ) {
    }

    override fun printDivider(divider: Divider, size: Int) {
    }

    /**
     * Prints what was queued, then starts again so later printLine calls go into a new job. finish
     * is invoked once the helper has been started again.
     */
    override fun printDone(finish: () -> Unit) {
       usbThermalPrinter.print()
        usbThermalPrinter.start()
        finish()
    }

    override fun printLine(content: String, style: FontStyle) {

        // Only the alignment is taken from the font style, and the other LineStyle fields keep
        // their defaults.
        initLine(LineStyle(align = style.align))
        usbThermalPrinter.setTextSize(style.textSize)
        // Any string holding fourteen or more dashes in a row is replaced by a fixed 27-dash rule,
        // whatever its length.
        if (content.contains("--------------")) {
            usbThermalPrinter.printText("---------------------------")
        } else {
            usbThermalPrinter.printText(content)
        }
    }

    override fun printQR(content: String, style: QRStyle) {

    }

    override fun printStart() {
        usbThermalPrinter.start()
    }



    override fun showLcdText(text: String, duration: Long) {
        super.showLcdText(text, duration)
    }

    override fun startScan(activity: Activity, text: String?):Boolean {
       return super.startScan(activity, text)
    }
}
