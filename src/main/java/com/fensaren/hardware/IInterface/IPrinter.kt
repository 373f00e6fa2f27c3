/*
 * Defines the contract every brand printer driver meets, so callers can print without knowing the
 * device. A caller such as PrinterBrandFactory first runs initPrinter and receives a status code
 * through its callback. It then prints content with printLine, printColTexts, printQR,
 * printBarCode, printBitmap and printDivider, and finishes with cutPaper or printDone; disConnect
 * releases the device. Scanning and the LCD display are optional features: their default bodies
 * report no support, do nothing or return null, so only drivers for hardware that has them need to
 * override these methods.
 */
package com.fensaren.hardware.IInterface

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap

import com.fensaren.hardware.brand.Brand
import com.fensaren.hardware.common.BarCodeStyle
import com.fensaren.hardware.common.FontStyle
import com.fensaren.hardware.common.LineStyle
import com.fensaren.hardware.common.QRStyle
import com.fensaren.hardware.common.enums.ConnectStatus
import com.fensaren.hardware.common.enums.Divider
import com.fensaren.hardware.common.enums.PrintConnectType

/**
 * Desc: 打印机通用接口， A lcd Screen
 */
interface IPrinter {
    var logEnable: Boolean

    /**
     * 赋值连接方式
     */
    var connectType: PrintConnectType

    /**
     * 连接状态
     */
    val connectedStatus: ConnectStatus

    /**
     * 是否连接
     */
    val isConnected: Boolean

    /**
     * 设备序列号
     */
    fun deviceSn(): String

    /**
     * 打印机品牌
     */
    fun brand(): Brand

    /**
     * 当前打印机是否支持扫码业务
     */
    fun isSupportScan(): Boolean {
        // Default answer for drivers that do not override it, so scan features stay off unless a
        // brand opts in.
        return false
    }

    /**
     * 是否支持Lcd屏幕
     */
    fun isSupportLcd(): Boolean {
        // Default answer: no LCD, so showLcdText's empty default is what a caller gets.
        return false
    }

    /**
     * 初始化打印机
     */
    fun initPrinter(connectStatus: (code: Int) -> Unit)

    /**
     * 开启打印
     */
    fun printStart()

    /**
     * 打印完成
     */
    fun printDone(finish: () -> Unit)

    /**
     * 打印二维码
     */
    fun printQR(content: String, qrStyle: QRStyle)

    /**
     * 开启扫码页面
     */
    fun startScan(activity: Activity, scanType: String? = null): Boolean {
        // Returning false tells the caller no scan page was opened, which is the default for
        // brands without a scanner.
        return false
    }

    /**
     * 打开钱箱
     */
    fun openCash(onResult: (result: Int, msg: String?) -> Unit = { _, _ -> })

    /**
     * 获取当前是否开启钱箱
     */
    fun isCashOpened(): Boolean

    /**
     * 解析扫码结果
     */
    fun handleScanResult(result: Intent): Map<String, Any?>? {
        // Null means no result map could be built from the intent. Only brands that support
        // scanning override this.
        return null
    }

    /**
     * LCD 显示文字
     */
    fun showLcdText(text: String, delayMillis: Long = 0L) {
    }

    /**
     * 初始化分割线样式
     */
    fun initLine(style: LineStyle = LineStyle())

    /**
     * 打印行
     */
    fun printLine(content: String, style: FontStyle = FontStyle())

    /**
     * 打印分割线
     */
    fun printDivider(divide: Divider, height: Int = 1)

    /**
     * 打印多列文本
     * @param texts
     * 样例： 点到面,  1箱,共45箱(记得拍照存档)
     * @param colsWeight 列权重. 根据每部分权重，进行比分配行文本长度，最终实现占比排版。如本例，列权重为 3, 1
     * @param colStyles 列样式
     */
    fun printColTexts(texts: Array<String>, colsWeight: IntArray, colStyles: Array<FontStyle>)

    /**
     * 打印bitmap
     */
    fun printBitmap(bitmap: Bitmap, qrStyle: QRStyle = QRStyle())

    /**
     * 打印条形码
     */
    fun printBarCode(content: String, style: BarCodeStyle = BarCodeStyle())

    /**
     * 切纸, 打印完成
     */
    fun cutPaper()

    /**
     * 打印日志
     */
    fun log()

    /**
     * 是否支持打印切换
     */
    fun isSupportPrint(): Boolean

    /**
     * 释放打印机连接
     */
    fun disConnect()
}
