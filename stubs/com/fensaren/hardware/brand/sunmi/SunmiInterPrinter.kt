/*
 * Stand-in for the driver of the Sunmi built-in printer: the Sunmi printer SDK it drives is not
 * served by any registry here, so there is no printer to reach. initPrinter reports -1 (not
 * connected), the status stays FAILED and print calls send nothing.
 */
package com.fensaren.hardware.brand.sunmi

import android.graphics.Bitmap
import com.fensaren.hardware.IInterface.IPrinter
import com.fensaren.hardware.brand.Brand
import com.fensaren.hardware.common.BarCodeStyle
import com.fensaren.hardware.common.FontStyle
import com.fensaren.hardware.common.LineStyle
import com.fensaren.hardware.common.QRStyle
import com.fensaren.hardware.common.enums.ConnectStatus
import com.fensaren.hardware.common.enums.Divider
import com.fensaren.hardware.common.enums.PrintConnectType

class SunmiInterPrinter(
    override var logEnable: Boolean = false,
    override var connectType: PrintConnectType = PrintConnectType.SPI
) : IPrinter {

    override val connectedStatus: ConnectStatus get() = ConnectStatus.FAILED

    override val isConnected: Boolean get() = false

    override fun deviceSn(): String = ""

    override fun brand(): Brand = Brand.SUNMI

    override fun initPrinter(connectStatus: (code: Int) -> Unit) {
        connectStatus(-1)
    }

    override fun printStart() {}

    override fun printDone(finish: () -> Unit) {}

    override fun printQR(content: String, qrStyle: QRStyle) {}

    override fun openCash(onResult: (result: Int, msg: String?) -> Unit) {
        onResult(-1, "Sunmi printer SDK not available")
    }

    override fun isCashOpened(): Boolean = false

    override fun initLine(style: LineStyle) {}

    override fun printLine(content: String, style: FontStyle) {}

    override fun printDivider(divide: Divider, height: Int) {}

    override fun printColTexts(texts: Array<String>, colsWeight: IntArray, colStyles: Array<FontStyle>) {}

    override fun printBitmap(bitmap: Bitmap, qrStyle: QRStyle) {}

    override fun printBarCode(content: String, style: BarCodeStyle) {}

    override fun cutPaper() {}

    override fun log() {}

    override fun isSupportPrint(): Boolean = false

    override fun disConnect() {}
}
