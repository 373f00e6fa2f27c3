/*
 * Drives a receipt printer through the IminPrintUtils SDK behind the IPrinter interface.
 * initPrinter must run first: it builds the list of connection kinds the device model supports,
 * picks one, creates and initialises the SDK printer object, and reports the resulting status
 * through a callback. Every later call goes through the nullable printerUtil, so nothing is
 * printed if that setup never ran. Layout calls share the page format stored by initLine, and
 * barcode, QR and bitmap printing re-apply that format with their own alignment. Dividers are
 * drawn as a dashed bitmap, packed into raster bytes by PrintDiskImagefile and then sent raw.
 */
package com.fensaren.hardware.brand.imin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.text.Layout
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.imin.library.IminSDKManager
import com.imin.library.SystemPropManager
import com.imin.printerlib.IminPrintUtils
import com.imin.printerlib.util.BmpUtils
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
import com.sunmi.printerx.SdkException
import com.telpo.tps550.api.TelpoException
import java.io.UnsupportedEncodingException

/**
 * connectType is the requested link; initPrintType falls back to the first supported kind when the
 * device does not list it.
 */
class IminPrinter(override var logEnable: Boolean = false, override var connectType: PrintConnectType = PrintConnectType.USB) : IPrinter {

    /**
     * Last page format passed to initLine. It is kept so that barcode, QR and bitmap calls can
     * re-run initLine with a new alignment without losing it.
     */
    private var format = 0

    private var printerUtil: IminPrintUtils? = null
    private var printType: IminPrintUtils.PrintConnectType? = null
    /**
     * Connection kinds ("USB", "Bluetooth", "SPI") found for the current model; an empty list
     * means the model matched nothing and isSupportPrint reports false.
     */
    private var connectTypeList: MutableList<String> = mutableListOf()

    /**
     * Stays DEFAULT until queryPrinterStatus maps a status code from the SDK.
     */
    private var connectStatus: ConnectStatus = ConnectStatus.DEFAULT

    override val connectedStatus: ConnectStatus get() = connectStatus

    override fun isSupportPrint(): Boolean = connectTypeList.isNotEmpty()

    override fun isCashOpened(): Boolean {
        // TODO Verify cash is opened
        return false
    }

    override val isConnected: Boolean get() = connectedStatus == ConnectStatus.CONNECTED

    override fun brand(): Brand = Brand.IMIN

    /**
     * Concatenates the model reported by the SDK object with the device's unique id.
     */
    override fun deviceSn(): String = printerUtil?.model + DeviceUtils.getUniqueDeviceId()

    override fun log() {
        logEnable
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun printColTexts(strs: Array<String>, rowWeight: IntArray, style: Array<FontStyle>) {
        // Column weights and alignments depend only on the column count: two columns get weights 6
        // and 4, with the second column at alignment code 2, and any other count gets the
        // three-column set 5, 2, 3.
        val align = if (strs.size == 2) intArrayOf(6, 4) else intArrayOf(5, 2, 3)
        val columnAlignment = if (strs.size == 2) intArrayOf(0, 2) else intArrayOf(0, 0, 2)

        // Widths come from each style's textSize, padded with 26 for columns that have no style;
        // for example, three strings with one style of size 24 give 24, 26, 26.
        val columnWidth = style.map { it.textSize }.toMutableList()
        while (columnWidth.size < strs.size) {
            columnWidth += 26
        }

        printerUtil?.printColumnsText(
                strs.map { it.trim() }.toTypedArray(),
                align,
                columnAlignment,
                columnWidth.toIntArray()
        )

    }

    /**
     * Reports 0 to @param connectStatus when the printer is connected, otherwise -1
     */
    override fun initPrinter(connectStatus: (status: Int) -> Unit) {
        // Order matters: the list must be built before isSupportPrint and initPrintType read it.
        // initPrintType indexes the list's first entry, which is safe only because an empty list
        // returns here first.
        initConnectTypeList()
        if (!isSupportPrint()) {
            connectStatus.invoke(-1)
            return
        }

        initPrintType()
        // castToPrinterType yields null for an unknown kind, and that is reported as -1 just like
        // an unsupported model.
        if (printType == null) {
            connectStatus.invoke(-1)
            return
        }

        // The SDK object is fetched with the application context, reset, and then initialised for the chosen link
        // before its status is read.
        printerUtil = IminPrintUtils.getInstance(Utils.getApp())
        printerUtil?.resetDevice()
        printerUtil?.initPrinter(printType)
        queryPrinterStatus(connectStatus)
    }

    /**
     * 设置页面规格：对齐方式与纸张宽度
     */
    override fun initLine(style: LineStyle) {
        // Any alignment other than LEFT or CENTER maps to ALIGN_OPPOSITE.
        printerUtil?.textAlignment = when (style.align) {
            Align.LEFT -> Layout.Alignment.ALIGN_NORMAL
            Align.CENTER -> Layout.Alignment.ALIGN_CENTER
            else -> Layout.Alignment.ALIGN_OPPOSITE
        }
        format = style.format
        printerUtil?.setPageFormat(style.format)
    }

    /**
     * 开钱箱
     */
    override fun openCash(onResult: (result: Int, msg: String?) -> Unit) {
        IminSDKManager.opencashBox()
        onResult.invoke(0, null)
    }

    @Throws(UnsupportedEncodingException::class)
    override fun printBarCode(content: String, style: BarCodeStyle) {
        // Text alignment is forced to centre while the stored format is kept; the barcode's own
        // alignment is passed separately below.
        initLine(LineStyle(align = Align.CENTER, format = format))
        // Out-of-range sizes fall back to the defaults; for example, a width of 8 becomes 3 and a
        // height of 0 becomes 100.
        printerUtil?.setBarCodeWidth(if (style.width in 2..6) style.width else 3)// 取数 2-6, 默认值：3
        printerUtil?.setBarCodeHeight(if (style.height in 1..255) style.height else 100)// 取数 1-255, 默认值：100
        printerUtil?.setBarCodeContentPrintPos(2)
        printerUtil?.setLeftMargin(style.xOffset) // 偏移
        val align = when (style.align) {
            Align.LEFT -> 0
            Align.CENTER -> 1
            else -> 2
        }
        // The content is sent with a "{B" prefix; the alignment codes are 0 for left, 1 for centre
        // and 2 otherwise.
        printerUtil?.printBarCode(73, "{B$content", align)
    }

    override fun printDivider(divider: Divider, size: Int) {
        // Paper is fed before and after the raw raster line, so the dashed rule stands apart from
        // the surrounding text.
        printerUtil?.printAndFeedPaper(10)
        printerUtil?.sendRAWData(getLineByte())
        printerUtil?.printAndFeedPaper(10)
    }

    override fun printQR(content: String, style: QRStyle) {
        // Re-applies the stored page format with the QR style's alignment.
        initLine(LineStyle(align = style.align, format = format))
        // 设置二维码尺寸大小，取数 1-16，默认值：2
        printerUtil?.setQrCodeSize(if (style.width in 1..16) style.width else 2)
        printerUtil?.setQrCodeErrorCorrectionLev(51) // 设置纠错级别
        printerUtil?.setLeftMargin(style.xOffset) // 设置左侧偏移
        val align = when (style.align) {
            Align.LEFT -> 0
            Align.CENTER -> 1
            else -> 2
        }
        printerUtil?.printQrCode(content, align)
    }

    override fun printStart() {
        // Starts buffering; output is printed only when printDone commits the buffer.
        printerUtil?.enterPrinterBuffer(true)
    }

    override fun printDone(finish: () -> Unit) {
        // Commits the buffer with an empty callback, then feeds the paper by 20.
        printerUtil?.commitPrinterBuffer { }
        printerUtil?.printAndFeedPaper(20)
        finish.invoke()
    }

    @Throws(SdkException::class, TelpoException::class)
    override fun printLine(
            content: String,
            style: FontStyle
    ) {
        // Alignment is set before the divider check, so it also applies when the line becomes a
        // divider.
        printerUtil?.textAlignment = when (style.align) {
            Align.LEFT -> Layout.Alignment.ALIGN_NORMAL
            Align.CENTER -> Layout.Alignment.ALIGN_CENTER
            else -> Layout.Alignment.ALIGN_OPPOSITE
        }
        // Any line starting with five dashes is replaced by the bitmap divider, and its own text
        // is not printed.
        if (content.startsWith("-----")) {
            printDivider(Divider.DOTTED)
            return
        }
        setTextStyle(style)
        // Each call prints exactly one line, because a newline is appended to the text.
        printerUtil?.printText(content + "\n")
    }

    override fun printBitmap(bitmap: Bitmap, style: QRStyle) {
        // TODO bitmap offset align
        initLine(LineStyle(align = style.align, format = format))
        // The alignment codes mirror those of printBarCode and printQR: 1 for centre, 0 for left
        // and 2 otherwise.
        val docAlign = when (style.align) {
            Align.CENTER -> 1
            Align.LEFT -> 0
            else -> 2
        }
        printerUtil?.printSingleBitmap(bitmap, docAlign)
    }

    override fun cutPaper() {
        printerUtil?.fullCut()
    }

    override fun disConnect() {
        printerUtil?.release()
        printerUtil = null
        connectStatus = ConnectStatus.CLOSED
    }

    private fun initConnectTypeList() {
        // The list is cleared first, so repeated initPrinter calls do not accumulate duplicate
        // entries.
        connectTypeList.clear()
        // The model from SystemPropManager is checked first; only the M2-202, M2-203 and M2-Pro
        // group offers SPI instead of USB.
        when (SystemPropManager.getModel()) {
            "D1", "D1p-601", "D1p-602", "D1p-603", "D1p-604", "D3-510", "D4-501", "D4-502", "D4-503", "D4-504", "D4-505", "D1-Pro", "I22T01" -> {
                connectTypeList.add("USB")
                connectTypeList.add("Bluetooth")
            }
            "S1-701", "S1-702", "Swift 1" -> {
                connectTypeList.add("USB")
                connectTypeList.add("Bluetooth")
            }
            "D1w-701", "D1w-702", "D1w-703", "D1w-704" -> {
                connectTypeList.add("USB")
                connectTypeList.add("Bluetooth")
            }
            "M2-Max", "TF1-11" -> {
                connectTypeList.add("USB")
                connectTypeList.add("Bluetooth")
            }
            "M2-202", "M2-203", "M2-Pro" -> {
                connectTypeList.add("SPI")
                connectTypeList.add("Bluetooth")
            }
        }
        // Build.MODEL is consulted only when the property model matched nothing.
        if (connectTypeList.isEmpty()) {
            when (Build.MODEL) {
                "I23D01" -> {
                    connectTypeList.add("USB")
                    connectTypeList.add("Bluetooth")
                }
                "V3" -> {
                    connectTypeList.add("USB")
                    connectTypeList.add("Bluetooth")
                }
                "W27_Pro" -> {
                    connectTypeList.add("USB")
                    connectTypeList.add("Bluetooth")
                }
            }
        }
    }

    private fun initPrintType() {
        // Uses the requested link if it is listed, otherwise the first listed kind. For example,
        // requesting SPI on a model listed as USB and Bluetooth gives USB, while requesting
        // Bluetooth on an SPI model keeps Bluetooth.
        printType = when (connectType) {
            PrintConnectType.USB -> if (connectTypeList.contains("USB")) IminPrintUtils.PrintConnectType.USB else castToPrinterType(connectTypeList[0])
            PrintConnectType.BLUETOOTH -> if (connectTypeList.contains("Bluetooth")) IminPrintUtils.PrintConnectType.BLUETOOTH else castToPrinterType(connectTypeList[0])
            PrintConnectType.SPI -> if (connectTypeList.contains("SPI")) IminPrintUtils.PrintConnectType.SPI else castToPrinterType(connectTypeList[0])
        }
    }

    private fun castToPrinterType(type: String): IminPrintUtils.PrintConnectType? {
        return when (type) {
            "USB" -> IminPrintUtils.PrintConnectType.USB
            "Bluetooth" -> IminPrintUtils.PrintConnectType.BLUETOOTH
            "SPI" -> IminPrintUtils.PrintConnectType.SPI
            else -> {
                null
            }
        }
    }

    private fun queryPrinterStatus(conn: (st: Int) -> Unit) {
        // For SPI the status arrives through a callback, so conn is invoked from there and the
        // method returns without waiting. Other links read the status synchronously and fall
        // through to report it below.
        if (printType == IminPrintUtils.PrintConnectType.SPI) {
            printerUtil?.getPrinterStatus(printType) {
                connectStatus = transConnectStatus(it)
                if (isConnected) {
                    conn.invoke(0)
                } else {
                    conn.invoke(-1)
                }
            }
            return
        } else {
            printerUtil?.also { printer ->
                connectStatus = transConnectStatus(printer.getPrinterStatus(printType))
            }
        }
        // 0 is reported only when the mapped status is CONNECTED; a null printerUtil leaves
        // connectStatus as it was.
        if (isConnected) {
            conn.invoke(0)
        } else {
            conn.invoke(-1)
        }
    }

    /**
     * Applies the text size, the line spacing and a combined style code (0 plain, 1 bold, 2
     * italic, 3 both). It also sets the underline and strike-through flags on the SDK's text
     * paint.
     */
    private fun setTextStyle(style: FontStyle) {
        printerUtil?.textSize = style.textSize
        printerUtil?.textLineSpacing = style.textSpace
        val font = if (style.bold && style.italics) {
            3
        } else if (style.bold) {
            1
        } else if (style.italics) {
            2
        } else {
            0
        }
        printerUtil?.setTextStyle(font)
        printerUtil?.textPaint?.isUnderlineText = style.underLine
        printerUtil?.textPaint?.isStrikeThruText = style.strikeThrough
    }

    private fun transConnectStatus(status: Int): ConnectStatus {
        // Status 0 means connected, -1 and 1 map to CLOSED, and any other code maps to FAILED.
        return when (status) {
            0 -> ConnectStatus.CONNECTED
            -1, 1 -> ConnectStatus.CLOSED
            else -> ConnectStatus.FAILED
        }
    }

    private fun PrintDiskImagefile(bmp: Bitmap): ByteArray? {
        val bmpWidth = bmp.width
        val bmpHeight = bmp.height
        val data = IntArray(bmpWidth * bmpHeight)
        // Copies the pixels row by row with a stride equal to the width, giving the row-major
        // layout the packer expects.
        bmp.getPixels(data, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight)
        return PrintDiskImagefile(data, bmpWidth, bmpHeight)
    }

    private fun getLineByte(): ByteArray? {
        // A 640 by 4 bitmap yields 80 bytes per row, so the result is 80 × 4 + 8 = 328 bytes.
        val width = 640 // 行宽
        val height = 4 // 高
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.color = Color.BLACK
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = 1F
        // Dashes are 10 pixels drawn and 5 skipped, along the middle row y = 2.
        linePaint.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f) // 虚线
        val path = Path()
        path.reset()
        path.moveTo(0f, 2f) // 行偏移量
        path.lineTo(width.toFloat(), 2f)
        canvas.drawPath(path, linePaint)
        return PrintDiskImagefile(bitmap)
    }

    // 图片数据处理
    private fun PrintDiskImagefile(pixels: IntArray, iWidth: Int, iHeight: Int): ByteArray? {
        // Bytes per row round the width up to a multiple of 8: a width of 12 gives 2, and a width
        // of 640 gives 80.
        val rowByte = iWidth / 8 + if (iWidth % 8 > 0) 1 else 0
        // Eight header bytes come before the packed rows.
        val iImgLen = rowByte * iHeight + 8
        val bImageData = ByteArray(iImgLen)
        // GS v 0 指令头
        bImageData[0] = 0x1d
        bImageData[1] = 118
        bImageData[2] = 48
        bImageData[3] = 0x00
        // Width in bytes and height in rows are each stored low byte first, so a height of 4
        // becomes 4 followed by 0.
        bImageData[4] = rowByte.toByte()
        bImageData[5] = (rowByte shr 8).toByte()
        bImageData[6] = iHeight.toByte()
        bImageData[7] = (iHeight shr 8).toByte()
        var i = 0
        var k = 0
        // i walks the pixel array and k walks the output bytes. Every row writes exactly rowByte
        // bytes, so k ends at rowByte × iHeight.
        for (h in 0 until iHeight) { // 每次处理一行
            // Every byte except the last packs eight full pixels, with the leftmost pixel in the
            // highest bit. A bit is set when BmpUtils.getPixelBlackWhiteValue returns 1 for that
            // pixel.
            for (j in 0 until rowByte - 1) {
                var b = 0
                if (BmpUtils.getPixelBlackWhiteValue(pixels[i]) == 1) {
                    b += 128
                }
                if (BmpUtils.getPixelBlackWhiteValue(pixels[i + 1]) == 1) {
                    b += 64
                }
                if (BmpUtils.getPixelBlackWhiteValue(pixels[i + 2]) == 1) {
                    b += 32
                }
                if (BmpUtils.getPixelBlackWhiteValue(pixels[i + 3]) == 1) {
                    b += 16
                }
                if (BmpUtils.getPixelBlackWhiteValue(pixels[i + 4]) == 1) {
                    b += 8
                }
                if (BmpUtils.getPixelBlackWhiteValue(pixels[i + 5]) == 1) {
                    b += 4
                }
                if (BmpUtils.getPixelBlackWhiteValue(pixels[i + 6]) == 1) {
                    b += 2
                }
                if (BmpUtils.getPixelBlackWhiteValue(pixels[i + 7]) == 1) {
                    b += 1
                }
                i += 8
                bImageData[8 + k] = b.toByte()
                k++
            }
            var b: Int
            // When the width is a multiple of 8, the row's last byte holds a full 8 pixels, since
            // index 8 down to 1 sets bits 7 to 0. Otherwise it holds only the leftover pixels in
            // the high bits, with the rest left zero; for a width of 12, the final byte takes
            // pixels 8 to 11 in bits 7 to 4.
            if (iWidth % 8 == 0) {
                b = 0
                for (index in 8 downTo iWidth % 8 + 1) {
                    if (BmpUtils.getPixelBlackWhiteValue(pixels[i]) == 1) {
                        b += 1 shl (index - 1)
                    }
                    i++
                }
            } else {
                b = 0
                for (index in 0 until iWidth % 8) {
                    if (BmpUtils.getPixelBlackWhiteValue(pixels[i]) == 1) {
                        b += (1 shl 7 - index)
                    }
                    i++
                }
            }
            bImageData[8 + k] = b.toByte()
            k++
        }
        return bImageData
    }

}
