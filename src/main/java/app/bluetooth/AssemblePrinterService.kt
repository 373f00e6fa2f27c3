/*
 * Sends receipt content, paper cuts, job completion and cash-drawer opens to one of several
 * printer back ends, chosen by a brand string. For "universal" printers the models become ESC/POS
 * bytes, or a rendered image when the locale, multilingual text or a background colour needs it.
 * Those bytes go to PrinterManager for LAN printers or to PrinterService.write otherwise. "star"
 * work goes to StarPrinterManager. Every other brand drives a BrandPrinterConnection from
 * PrinterService, one model at a time on a single-thread coroutine scope. Shared mutable state
 * includes printerBuffers, which printContent fills and finishPrint flushes, the EscPosCommands
 * arrays whose third byte is overwritten before each send, and a one-slot queue that paces
 * tian_yu_big lines after a cut.
 */
package app.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import printer.BrandPrinterConnection
import app.date.AddressChecker
import app.printer.escpos.CommonPrintModel
import app.printer.escpos.containsMultiLanguage
import app.printer.escpos.lineHeight
import app.printer.escpos.textOf
import app.printer.escpos.toBitmap
import app.printer.escpos.toBytesForModels
import app.printer.escpos.toModelBytesList
import app.printer.escpos.trimTrailing
import app.printer3.PrinterConnectionCache
import app.printer3.StarPrinterManager
import app.printer4.PrinterManager
import drawer.OpenActionParameter
import printer.DocumentBuilder
import printer.DrawerBuilder
import printer.StarXpandCommandBuilder
import com.blankj.utilcode.util.LanguageUtils
import com.fensaren.data.printer.common_template.CommonPrintType
import com.fensaren.hardware.common.FontStyle
import com.fensaren.hardware.common.QRStyle
import com.fensaren.hardware.common.enums.Align
import com.fensaren.project_common.new_printer.PrinterConnectType
import com.fensaren.project_common.new_printer.connectStatus.PrinterStatusManager
import com.fensaren.project_common.new_printer.model.PrintDataModel
import com.fensaren.project_common.new_printer.model.PrinterInfoModel
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import printer.escpos.EscPosCommands
import printer.escpos.PrinterCommandBuilder
import receipt.ReceiptRenderer
import printutil.ByteArrayUtils
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.random.Random

/**
 * 打印机服务
 */
object AssemblePrinterService {

    var lastPrintTime = 0L
    /**
     * Guards deviceLocks in getDeviceLock, because the map is a plain mutableMapOf that would not
     * stay consistent if two threads inserted at the same time.
     */
    private val lock: Lock = ReentrantLock() // 统一锁
    /**
     * One lock per device serial, created on first request and never removed; an empty serial is
     * stored under "default".
     */
    private val deviceLocks = mutableMapOf<String, ReentrantLock>()
    /**
     * Per-device lists of encoded lines that printContent builds for LAN universal printers.
     * finishPrint joins a device's list into one job and then removes the entry. This is a plain
     * map with no lock of its own.
     */
    val printerBuffers by lazy { mutableMapOf<String, MutableList<ByteArray>>() }
    /**
     * Bytes for a bold, centred "[Reprint]" line at scale 1×1, built once when the object is first
     * used and passed as the last PrintDataModel argument on the LAN path of printModels.
     */
    private val initCommand = ByteArrayUtils.byteArraysToBytes(
        CommonPrintModel(
            content = "[Reprint]",
            scaleWidth = 1,
            scaleHeight = 1,
            align = "center",
            bold = true
        ).toModelBytesList().toTypedArray()
    )

    // 单线程打印处理
    private val printScope: CoroutineScope =
        CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())

    // 天域大票缓冲队列
    private val bufferQueue = ArrayBlockingQueue<String>(1)
    val bufferScope = CoroutineScope(Dispatchers.IO)

    /**
     * Shared status sink used by updateStatus and updateStatusWithFlag to report task outcomes per
     * printer serial.
     */
    private val statusManager = PrinterStatusManager.getInstance()


    /**
     * Dispatches a whole receipt by brand: "universal" is encoded here, "star" is delegated, and
     * every other brand is printed model by model inside printScope.launch, so for those brands
     * the call returns before anything is printed. printWidth selects paper width only as zero or
     * non-zero, and printMode only matters for "universal".
     */
    fun printModels(
        models: List<CommonPrintModel>,
        deviceSn: String = "",
        brand: String,
        printWidth: Int = 0,
        connectType: String,
        shopId: String = "",
        orderId: String = "",
        subOrderId: String = "",
        taskId: String? = "",
        addPrintWorkTime: Long? = 0,
        isRetry: Boolean = false,
        printMode: String = "text", // 默认使用文字打印模式
        printerResolution: String = "180dpi", // 打印机分辨率
        manuallyPaperWidthPx: Int = 0
    ) {
        val isBitmapMode = (printMode == "bitmap")
        if (brand == "universal") {
            // Image output is forced by bitmap mode or an Arabic or Hebrew app language; only when
            // none applies are the models scanned for multilingual text or a background colour.
            var needImage = isBitmapMode || isArabicLocale() || isHebrewLocale()
            if (!needImage) {
                // 判断文本中是否含有多语言文字或背景，如果含有则用图片
                needImage = models.any {
                    // A Test model is judged by its own content and background; any other type is
                    // judged only by its children. A Cut, QRCode or Image model with an empty
                    // child list therefore never forces image mode.
                    when (it.type) {
                        CommonPrintType.Test -> {
                            it.content.containsMultiLanguage() || !it.backgroundColor.isNullOrBlank()
                        }

                        else -> {
                            it.models.any {
                                it.content.containsMultiLanguage() || !it.backgroundColor.isNullOrBlank()
                            }
                        }
                    }
                }
            }
            // Paper width is 58 when printWidth is 0 and 80 for any other value, so printWidth 1
            // and printWidth 80 both render at 80. The same width, resolution and manual pixel
            // width feed either encoder.
            val bs = when {
                needImage -> {
                    ReceiptRenderer.renderBytes(
                        models, if (printWidth == 0) 58 else 80, isRtlLayout(),
                        printerResolution, manuallyPaperWidthPx
                    )
                }

                else -> {
                    ByteArrayUtils.byteArraysToBytes(
                        models.toBytesForModels(
                            if (printWidth == 0) 58 else 80,
                            printerResolution,
                            manuallyPaperWidthPx
                        ).toTypedArray()
                    )
                }
            }

            // Routing here follows connectType, not the address check that sendRawData uses. The
            // data model carries models.isNotEmpty() and initCommand alongside the bytes.
            if (connectType == "lan") {
                PrinterManager.instance.print(
                    PrinterInfoModel(
                        deviceSn,
                        PrinterConnectType.lan,
                        shopId = shopId
                    ),
                    PrintDataModel(
                        orderId,
                        subOrderId,
                        bs,
                        null,
                        models.isNotEmpty(),
                        taskId,
                        addPrintWorkTime,
                        initCommand
                    ),
                    taskId
                )
            } else {
                // Non-LAN connect types go through sendRawData, which still sends to
                // PrinterManager if deviceSn passes AddressChecker.isLanAddress.
                sendRawData(
                    bs,
                    deviceSn,
                    connectType = connectType,
                    taskId = taskId,
                    isRetry = isRetry
                )
            }
        } else if (brand == "star") {
            // Only models, device, width, connect type, task id and resolution settings reach the
            // Star path; the shop, order and retry arguments are not passed on.
            StarPrinterManager.printModels(
                models,
                deviceSn,
                printWidth,
                connectType,
                taskId,
                printerResolution,
                manuallyPaperWidthPx
            )
        } else {
            // printScope runs on a single thread, and this block has no suspension points. Jobs
            // launched by successive calls therefore run one after another in the order they were
            // launched.
            printScope.launch {
                // Reports the task through emitRetry with isPrintFailed false before any model is
                // printed.
                updateStatusWithFlag(taskId, false, deviceSn)
                // The connection may be null. Every printer call below is null-safe, so with no
                // connection each model is skipped without error.
                val connection =
                    PrinterService.getBrandConnection(brand)
                models.forEach { model ->
                    when (model.type) {
                        CommonPrintType.Cut -> {
                            try {
                                // For tian_yu_big a cut fills the one-slot queue, and the
                                // printDone callback empties it. Text models arriving while the
                                // slot is full wait in the else branch below. If the queue is
                                // already full, add throws IllegalStateException; the catch then
                                // resets the connection and printDone is not called.
                                if (brand == "tian_yu_big") {
                                    bufferQueue.add("")
                                }
                                connection?.printer?.printDone {
                                    if (brand == "tian_yu_big") {
                                        bufferQueue.clear()
                                    }
                                }
                                // tian_yu_big gets no explicit cut here; cutPaper also does
                                // nothing for that brand.
                                if (brand != "tian_yu_big") {
                                    connection?.printer?.cutPaper()
                                }
                            } catch (e: Exception) {
                                connection?.reset()
                            }
                        }

                        CommonPrintType.QRCode -> {
                            // imin sizes the QR code from the model's line height; every other
                            // brand uses a fixed 256 by 256.
                            val qrSize = if (brand == "imin") {
                                model.lineHeight()
                            } else {
                                256
                            }
                            // Any align value other than "left" or "right", including null or an
                            // empty string, centres the code.
                            val alignment = when (model.align) {
                                "left" -> Align.LEFT
                                "right" -> Align.RIGHT
                                else -> Align.CENTER
                            }
                            val qrStyle = QRStyle(
                                align = alignment,
                                width = qrSize,
                                height = qrSize,
                            )
                            try {
                                connection?.printer?.printQR(model.content, qrStyle)
                            } catch (e: Exception) {
                                connection?.reset()
                            }
                        }

                        CommonPrintType.Image -> {
                            // A model whose bitmap cannot be produced is skipped silently. The
                            // image is scaled to width 256, and its height is rounded up to a
                            // multiple of 8. For example, 512×300 gives 256*300/512 = 150, then
                            // (150+7)/8*8 = 152.
                            model.toBitmap()?.let { bitmap ->
                                val height =
                                    (256 * bitmap.height / bitmap.width + 7) / 8 * 8
                                val alignment = when (model.align) {
                                    "left" -> Align.LEFT
                                    "right" -> Align.RIGHT
                                    else -> Align.CENTER
                                }
                                // QRStyle carries the alignment and target size for the bitmap as
                                // well.
                                val imageStyle =
                                    QRStyle(align = alignment, width = 256, height = height)
                                try {
                                    connection?.printer?.printBitmap(bitmap, imageStyle)
                                } catch (e: Exception) {
                                    connection?.reset()
                                }
                            }
                        }

                        else -> {
                            // While a cut is still waiting on printDone, the slot is full, and
                            // offer blocks the print thread for up to 5 seconds until the callback
                            // empties it. On success the offered item is cleared at once and the
                            // line prints. On timeout the stale item is cleared and this model is
                            // dropped without printing. With an empty slot the line prints
                            // immediately.
                            if (brand == "tian_yu_big") {
                                if (!bufferQueue.isEmpty()) {
                                    val slotFreed =
                                        bufferQueue.offer("", 5, TimeUnit.SECONDS)
                                    if (slotFreed) {
                                        bufferQueue.clear()
                                        printTemplate(model)
                                    } else {
                                        bufferQueue.clear()
                                    }
                                } else {
                                    printTemplate(model)
                                }
                            } else if (brand == "imin") {
                                // printWidth 0 maps to textWeight 1 and any other width to 0.
                                // printModel passes this value through as the FontStyle format.
                                printModel(model, if (printWidth == 0) 1 else 0)
                            } else {
                                // Generic brands use the model's scale factors directly as width
                                // and height ratios, with no text size set.
                                val scaleWidth = model.scaleWidth
                                val scaleHeight = model.scaleHeight
                                val alignment = when (model.align) {
                                    "left" -> Align.LEFT
                                    "right" -> Align.RIGHT
                                    else -> Align.CENTER
                                }
                                val fontStyle = FontStyle(
                                    wRatio = scaleWidth,
                                    hRatio = scaleHeight,
                                    bold = model.bold,
                                    align = alignment,
                                    strikeThrough = model.strikeThrough
                                )
                                // initLine runs before every printLine. A failure resets the
                                // connection, and the forEach goes on with the next model.
                                try {
                                    connection?.printer?.initLine()
                                    connection?.printer?.printLine(model.textOf(), fontStyle)
                                } catch (e: Exception) {
                                    connection?.reset()
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Prints one line for tian_yu_big. A Tests model with exactly two children prints two columns,
     * and one with a single child one column. Any other count takes the three-column branch, which
     * needs at least three children and ignores the rest. An unrecognised align falls back to LEFT
     * here, while the other paths in this file fall back to CENTER.
     */
    private fun printTemplate(model: CommonPrintModel) {
        if (model.type == CommonPrintType.Tests) {
            if (model.models.size == 2) {
                // Text size comes from the scale pair: 0/0 gives 24, 1/1 gives 36, and any other
                // pair, such as 1/0 or 2/2, gives 30. The same mapping is repeated for every
                // column and for single lines.
                val scale1 = when {
                    model.models[0].scaleWidth == 0 && model.models[0].scaleHeight == 0 ->
                        24

                    model.models[0].scaleWidth == 1 && model.models[0].scaleHeight == 1 ->
                        36

                    else -> 30
                }
                val fontStyle1 = FontStyle(
                    bold = model.models[0].bold,
                    textSize = scale1,
                    strikeThrough = model.models[0].strikeThrough,
                    align =
                        when (model.models[0].align) {
                            "right" -> Align.RIGHT
                            "center" -> Align.CENTER
                            else -> Align.LEFT
                        }
                )
                // A left-aligned first column keeps its leading spaces, so indentation survives;
                // other alignments trim both ends. The second column is always trimmed on both
                // ends.
                val content1 = if (fontStyle1.align == Align.LEFT) {
                    model.models[0].content.trimTrailing()
                } else {
                    model.models[0].content.trim()
                }
                val scale2 = when {
                    model.models[1].scaleWidth == 0 && model.models[1].scaleHeight == 0 ->
                        24

                    model.models[1].scaleWidth == 1 && model.models[1].scaleHeight == 1 ->
                        36

                    else -> 30
                }
                val fontStyle2 = FontStyle(
                    bold = model.models[1].bold,
                    textSize = scale2,
                    strikeThrough = model.models[1].strikeThrough,
                    align =
                        when (model.models[1].align) {
                            "right" -> Align.RIGHT
                            "center" -> Align.CENTER
                            else -> Align.LEFT
                        }
                )
                printColumns(
                    arrayOf(
                        content1,
                        model.models[1].content.trim()
                    ),
                    intArrayOf(
                        model.models[0].rowWeight,
                        model.models[1].rowWeight
                    ),
                    arrayOf(fontStyle1, fontStyle2),
                    "tian_yu_big"
                )
            } else {
                // Reached for any child count other than two. The first column is built before the
                // count is checked again, so a one-child line returns from inside this branch.
                val scale1 = when {
                    model.models[0].scaleWidth == 0 && model.models[0].scaleHeight == 0 -> 24
                    model.models[0].scaleWidth == 1 && model.models[0].scaleHeight == 1 -> 36
                    else -> 30
                }
                val fontStyle1 = FontStyle(
                    bold = model.models[0].bold,
                    textSize = scale1,
                    strikeThrough = model.models[0].strikeThrough,
                    align =
                        when (model.models[0].align) {
                            "right" -> Align.RIGHT
                            "center" -> Align.CENTER
                            else -> Align.LEFT
                        }
                )
                val content1 = if (fontStyle1.align == Align.LEFT) {
                    model.models[0].content.trimTrailing()
                } else {
                    model.models[0].content.trim()
                }
                // With one child the line prints as a single column using that child's weight.
                if (model.models.size == 1) {
                    printColumns(arrayOf(content1), intArrayOf(model.models[0].rowWeight), arrayOf(fontStyle1), "tian_yu_big")
                    return
                }
                val scale2 = when {
                    model.models[1].scaleWidth == 0 && model.models[1].scaleHeight == 0 -> 24
                    model.models[1].scaleWidth == 1 && model.models[1].scaleHeight == 1 -> 36
                    else -> 30
                }
                val fontStyle2 = FontStyle(
                    bold = model.models[1].bold,
                    textSize = scale2,
                    strikeThrough = model.models[1].strikeThrough,
                    align =
                        when (model.models[1].align) {
                            "right" -> Align.RIGHT
                            "center" -> Align.CENTER
                            else -> Align.LEFT
                        }
                )
                val scale3 = when {
                    model.models[2].scaleWidth == 0 && model.models[2].scaleHeight == 0 -> 24
                    model.models[2].scaleWidth == 1 && model.models[2].scaleHeight == 1 -> 36
                    else -> 30
                }
                val fontStyle3 = FontStyle(
                    bold = model.models[2].bold,
                    textSize = scale3,
                    strikeThrough = model.models[2].strikeThrough,
                    align =
                        when (model.models[2].align) {
                            "right" -> Align.RIGHT
                            "center" -> Align.CENTER
                            else -> Align.LEFT
                        }
                )
                printColumns(
                    arrayOf(
                        content1,
                        model.models[1].content.trim(),
                        model.models[2].content.trim()
                    ),
                    intArrayOf(
                        model.models[0].rowWeight,
                        model.models[1].rowWeight,
                        model.models[2].rowWeight
                    ),
                    arrayOf(fontStyle1, fontStyle2, fontStyle3),
                    "tian_yu_big"
                )
            }
        } else {
            // Non-Tests models, such as Test, print as one line through the tian_yu_big
            // connection, which this method fetches itself.
            val scale = when {
                model.scaleWidth == 0 && model.scaleHeight == 0 -> 24

                model.scaleWidth == 1 && model.scaleHeight == 1 -> 36

                else -> 30
            }
            val fontStyle = FontStyle(
                bold = model.bold,
                textSize = scale,
                strikeThrough = model.strikeThrough,
                align =
                    when (model.align) {
                        "right" -> Align.RIGHT
                        "center" -> Align.CENTER
                        else -> Align.LEFT
                    }
            )
            val content = if (fontStyle.align == Align.LEFT) {
                model.content.trimTrailing()
            } else {
                model.content.trim()
            }
            val connection =
                PrinterService.getBrandConnection("tian_yu_big")
            try {
                connection?.printer?.initLine()
                connection?.printer?.printLine(content, fontStyle)
            } catch (e: Exception) {
                connection?.reset()
            }

        }
    }

    /**
     * Prints one row of columns on the named brand's connection. The three arrays are passed
     * through unchanged, one entry per column, in the order printTemplate builds them. initLine
     * runs first, and any exception resets the connection.
     */
    public fun printColumns(
        strs: Array<String>,
        rowWeight: IntArray,
        style: Array<FontStyle>,
        brand: String,
    ) {
        val connection =
            PrinterService.getBrandConnection(brand)
        try {
            connection?.printer?.initLine()
            connection?.printer?.printColTexts(strs, rowWeight, style)
        } catch (e: Exception) {
            connection?.reset()
        }
    }

    /**
     * Writes an alignment selector into the third byte of the shared EscPosCommands.reserved16
     * array and sends it: "center" gives 1, "right" gives 2, anything else gives 0. printContent
     * calls this without a taskId, so these bytes go out with the empty default.
     */
    private fun printAlignedLine(align: String, printerSn: String, taskId: String? = "") {
        if (align == "center") {
            EscPosCommands.reserved16[2] = 1
            sendRawData(EscPosCommands.reserved16, printerSn, taskId)
        } else if (align == "right") {
            EscPosCommands.reserved16[2] = 2
            sendRawData(EscPosCommands.reserved16, printerSn, taskId)
        } else {
            EscPosCommands.reserved16[2] = 0
            sendRawData(EscPosCommands.reserved16, printerSn, taskId)
        }
    }

    /**
     * Runs asynchronously on printScope. An unknown connectType returns without doing anything.
     * While holding the per-device mutex from StarPrinterManager, it opens a cached connection,
     * sends a single drawer-open document and disconnects in finally, so the connection is closed
     * even when opening or sending fails. Exceptions from open or send are swallowed.
     */
    private fun openStarCashBox(printerSn: String, connectType: String) {
        printScope.launch {
            val interfaceType = when (connectType) {
                "usb" -> {
                    InterfaceType.Usb
                }

                "lan" -> {
                    InterfaceType.Lan
                }

                "bluetooth" -> {
                    InterfaceType.Bluetooth
                }

                else -> return@launch

            }
            StarPrinterManager.getDeviceMutex(printerSn).withLock {
                val printer = PrinterConnectionCache.getOrCreateConnection(
                    printerSn,
                    StarConnectionSettings(
                        interfaceType,
                        printerSn
                    )
                )
                try {
                    printer.openAsync().await()
                    // 打开钱柜
                    val commands = StarXpandCommandBuilder()
                        .addDocument(
                            DocumentBuilder()
                                .addDrawer(
                                    DrawerBuilder()
                                        .addOpenAction(
                                            OpenActionParameter()
                                        )
                                )
                        )
                        .toJson()
                    printer.sendCommand(commands).await()
                } catch (_: Exception) {
                } finally {
                    printer.disconnectAsync().await()
                }
            }
        }
    }

    /**
     * Chooses the transport by the device address rather than by connectType. LAN addresses get a
     * PrintDataModel that carries addPrintWorkTime. Everything else goes to PrinterService.write
     * with connectType and isRetry. A null buffer sends nothing on either path; an empty buffer is
     * also skipped on the non-LAN path.
     */
    fun sendRawData(
        buffer: ByteArray?,
        deviceSn: String = "",
        taskId: String?,
        addPrintWorkTime: Long? = 0L,
        connectType: String = "",
        isRetry: Boolean = false
    ) {
        if (AddressChecker.isLanAddress(deviceSn)) {
            buffer?.let {
                PrinterManager.instance.print(
                    PrinterInfoModel(
                        deviceSn,
                        PrinterConnectType.lan
                    ),
                    PrintDataModel(
                        data = buffer,
                        printerTaskId = taskId,
                        addTimestamp = addPrintWorkTime
                    ),
                    taskId
                )
            }
        } else {
            // An IOException from the non-LAN write is swallowed, so callers sending several
            // pieces in a row continue with the next piece.
            try {
                buffer?.takeIf { it.isNotEmpty() }?.let { byteArray ->
                    PrinterService.write(byteArray, deviceSn, taskId, connectType, isRetry)
                }
            } catch (_: IOException) {
            }
        }
    }


    /**
     * Delegates to PrinterService.connectBluetoothAsync. The retry flag is ignored, and
     * syncSuccess is handed over as the completion callback.
     */
    @SuppressLint("MissingPermission")
    fun connect(
        device: BluetoothDevice,
        @Suppress("UNUSED_PARAMETER") retry: Boolean = false,
        syncSuccess: (() -> Unit)? = null,
    ) {
        PrinterService.connectBluetoothAsync(device, syncSuccess)
    }

    /**
     * The default taskId is a random number from 1 to 999, so each call without one gets a fresh
     * id. "universal" sends EscPosCommands.cutWithFeed, tian_yu_big returns at once, and other
     * brands call cutPaper on their connection, resetting it on failure.
     */
    fun cutPaper(
        deviceSn: String = "", brand: String,
        taskId: String = Random.nextInt(1, 1000).toString()
    ) {
        if (brand == "universal") {
            PrinterCommandBuilder.buildCutCommand(66)
            sendRawData(EscPosCommands.cutWithFeed, deviceSn, taskId)
        } else if (brand == "tian_yu_big") {
            return
        } else {
            val connection: BrandPrinterConnection? =
                PrinterService.getBrandConnection(brand)
            try {
                connection?.printer?.cutPaper()
            } catch (e: Exception) {
                connection?.reset()
            }
        }
    }

    /**
     * The default taskId is a random number from 10000 to 19999. For a LAN universal printer,
     * every line buffered by printContent for the device is joined into one job, and the buffer
     * entry is then removed whether or not it existed. A non-LAN universal printer gets reserved02
     * with its third byte set to 0x30. Every other brand calls printDone with an empty callback.
     */
    fun finishPrint(
        deviceSn: String = "",
        brand: String,
        taskId: String = Random.nextInt(10000, 20000).toString()
    ) {
        if (brand == "universal") {
            if (AddressChecker.isLanAddress(deviceSn)) {
                printerBuffers[deviceSn]?.let { bytes ->
                    PrinterManager.instance.print(
                        PrinterInfoModel(
                            deviceSn,
                            PrinterConnectType.lan
                        ),
                        PrintDataModel(
                            data = ByteArrayUtils.byteArraysToBytes(bytes.toTypedArray()),
                            printerTaskId = taskId,
                        ),
                        taskId
                    )
                }
                printerBuffers.remove(deviceSn)
            } else {
                EscPosCommands.reserved02[2] = 0x30
                sendRawData(EscPosCommands.reserved02, deviceSn, taskId)
            }
        } else {
            val connection: BrandPrinterConnection? =
                PrinterService.getBrandConnection(brand)
            try {
                connection?.printer?.printDone { }
            } catch (e: Exception) {
                connection?.reset()
            }
        }
    }

    /**
     * Delegates the check to PrinterService, keyed by address and brand.
     */
    fun isConnected(deviceAddress: String?, brand: String): Boolean {
        return PrinterService.isConnected(deviceAddress, brand)
    }

    /**
     * True when the default locale lays text out right to left, or when the app language checks
     * below report Hebrew or Arabic. printModels passes the result to ReceiptRenderer.
     */
    fun isRtlLayout(): Boolean {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                ViewCompat.LAYOUT_DIRECTION_RTL || isHebrewLocale() || isArabicLocale()
    }

    /**
     * Uses the language the app applied if one is set, otherwise the app context's language, and
     * matches "ar" as a substring of the lowercased code. Any exception while reading the language
     * yields true, which sends universal printing down the image path.
     */
    private fun isArabicLocale(): Boolean {
        return try {
            val language = if (LanguageUtils.isAppliedLanguage()) {
                LanguageUtils.getAppliedLanguage().language
            } else {
                LanguageUtils.getAppContextLanguage().language
            }
            language.lowercase().contains("ar")
        } catch (_: Exception) {
            true
        }
    }

    /**
     * Same lookup as isArabicLocale, but matches the code "iw"; an exception also yields true.
     */
    private fun isHebrewLocale(): Boolean {
        return try {
            val language = if (LanguageUtils.isAppliedLanguage()) {
                LanguageUtils.getAppliedLanguage().language
            } else {
                LanguageUtils.getAppContextLanguage().language
            }
            language.lowercase().contains("iw")
        } catch (_: Exception) {
            true
        }
    }

    /**
     * "universal" sends two buildQrModelCommand commands that differ only in the first argument, 0
     * and then 1. "star" opens the drawer asynchronously, and connectType is used only there.
     * Other brands call openCash on their connection and reset it on failure.
     */
    fun openCashBox(
        deviceSn: String = "",
        brand: String,
        taskId: String = "",
        connectType: String = "",
    ) {
        if (brand == "universal") {
            sendRawData(
                PrinterCommandBuilder.buildQrModelCommand(0, 60, 255),
                deviceSn,
                taskId
            )
            sendRawData(
                PrinterCommandBuilder.buildQrModelCommand(1, 60, 255),
                deviceSn,
                taskId
            )
        } else if (brand == "star") {
            openStarCashBox(deviceSn, connectType)
        } else {
            val connection: BrandPrinterConnection? =
                PrinterService.getBrandConnection(brand)
            try {
                connection?.printer?.openCash()
            } catch (e: Exception) {
                connection?.reset()
            }
        }
    }

    /**
     * The global lock makes the lookup and insert atomic, so concurrent callers asking for the
     * same serial get the same ReentrantLock. An empty serial and "default" share one lock. The
     * caller acquires and releases the returned lock.
     */
    fun getDeviceLock(deviceSn: String): ReentrantLock {
        lock.withLock {
            val key = deviceSn.ifEmpty { "default" }
            return deviceLocks.getOrPut(key) { ReentrantLock() }
        }
    }

    /**
     * Exact match on the locale string, so a value such as "tr-TR" falls through to 0. The result
     * is passed as the code page argument of buildTextCommand, together with the charset from
     * getCharset for the same locale.
     */
    fun getCodePageOffset(locale: String) =
        when (locale) {
            "tr" -> 61      // 土耳其语
            "th" -> 26      // 泰语
            else -> 0       // 其余默认
        }

    /**
     * Exact match like getCodePageOffset; every locale except "tr" and "th" is encoded as GBK.
     */
    private fun getCharset(locale: String) =
        when (locale) {
            "tr" -> "cp857"   // 土耳其语
            "th" -> "cp874"   // 泰语
            else -> "GBK"     // 中文等默认编码
        }

    /**
     * Prints one text line. For a LAN universal printer the line is only buffered in
     * printerBuffers and reaches the printer when finishPrint is called. For a non-LAN universal
     * printer each piece is written at once. imin splits the content into columns, and other
     * brands print a single styled line.
     */
    fun printContent(
        content: String,
        locale: String,
        scaleWidth: Int,
        scaleHeight: Int,
        align: String,
        bold: Boolean,
        deviceSn: String,
        brand: String,
        paperType: String,
        columnCount: Int,
        textWeight: Int,
        taskId: String
    ) {
        if (brand == "universal") {
            if (AddressChecker.isLanAddress(deviceSn)) {
                // One call builds, in order, an init command, the alignment bytes, an optional
                // bold command, the text and a line feed, then joins them into a single buffer
                // entry.
                val bytes = mutableListOf<ByteArray>()
                bytes.add(EscPosCommands.initPrinter)
                if (align == "center") {
                    EscPosCommands.reserved16[2] = 1
                } else if (align == "right") {
                    EscPosCommands.reserved16[2] = 2
                } else {
                    EscPosCommands.reserved16[2] = 0
                }
                bytes.add(EscPosCommands.reserved16)
                val codePage = getCodePageOffset(locale)
                val charset = getCharset(locale)
                if (bold) {
                    EscPosCommands.reserved07[2] = 1
                    bytes.add(EscPosCommands.reserved07)
                }
                // buildTextCommand may return null. In that case the entry still holds the init,
                // alignment, bold and line-feed bytes.
                PrinterCommandBuilder.buildTextCommand(
                    content,
                    charset,
                    codePage,
                    scaleWidth,
                    scaleHeight,
                    0
                )?.let {
                    bytes.add(it)
                }
                bytes.add(EscPosCommands.lineFeed)
                // The first call for a device creates its list, and later calls append. Three
                // calls followed by finishPrint therefore send one job with three lines, in call
                // order.
                if (printerBuffers.containsKey(deviceSn)) {
                    printerBuffers[deviceSn]?.add(ByteArrayUtils.byteArraysToBytes(bytes.toTypedArray()))
                } else {
                    printerBuffers[deviceSn] =
                        mutableListOf(ByteArrayUtils.byteArraysToBytes(bytes.toTypedArray()))
                }
            } else {
                // The same sequence as the LAN branch, but sent as separate writes. A null text
                // command is ignored by sendRawData, and an IOException in one write does not stop
                // the writes that follow.
                sendRawData(EscPosCommands.initPrinter, deviceSn, taskId)
                printAlignedLine(align, deviceSn)
                val codePage = getCodePageOffset(locale)
                val charset = getCharset(locale)
                if (bold) {
                    EscPosCommands.reserved07[2] = 1
                    sendRawData(EscPosCommands.reserved07, deviceSn, taskId)
                }
                sendRawData(
                    PrinterCommandBuilder.buildTextCommand(
                        content,
                        charset,
                        codePage,
                        scaleWidth,
                        scaleHeight,
                        0
                    ), deviceSn, taskId
                )
                sendRawData(EscPosCommands.lineFeed, deviceSn, taskId)
            }
        } else if (brand == "imin") {
            // With more than one column, the content is split on the literal "~!!split!!~" marker;
            // with one column, the whole string is kept, even if it contains the marker.
            val contents =
                if (columnCount > 1) {
                    content.split("~!!split!!~").toTypedArray()
                } else {
                    arrayOf(content)
                }
            val fontStyleArray = arrayListOf<FontStyle>()
            // Every column shares the scale, bold and weight settings, but alignment depends on
            // position. One column is centred; otherwise the first column is left-aligned, the
            // last right-aligned and any middle column centred. For example, three columns get
            // LEFT, CENTER, RIGHT. textWeight 0 gives format 1, and any other value gives 0.
            repeat(columnCount) { index ->
                val scale = when {
                    scaleWidth == 0 && scaleHeight == 0 -> 24
                    scaleWidth == 1 && scaleHeight == 1 -> 36
                    else -> 30
                }
                fontStyleArray.add(
                    FontStyle(
                        textSize = scale,
                        wRatio = scaleWidth,
                        hRatio = scaleHeight,
                        bold = bold,
                        align = if (columnCount == 1) {
                            Align.CENTER
                        } else if (index == 0) {
                            Align.LEFT
                        } else if (index == columnCount - 1) {
                            Align.RIGHT
                        } else {
                            Align.CENTER
                        },
                        format = if (textWeight == 0) 1 else 0
                    )
                )
            }
            printTexts(
                columns = columnCount,
                content = contents,
                fontStyleArray = fontStyleArray.toTypedArray()
            )
        } else {
            // Other brands ignore the locale, column and weight arguments, and print the content
            // as one line with ratio-based scaling.
            val connection: BrandPrinterConnection? =
                PrinterService.getBrandConnection(brand)
            val alignment = when (align) {
                "left" -> Align.LEFT
                "right" -> Align.RIGHT
                else -> Align.CENTER
            }
            val fontStyle = FontStyle(
                wRatio = scaleWidth,
                hRatio = scaleHeight,
                bold = bold,
                align = alignment
            )
            try {
                connection?.printer?.initLine()
                connection?.printer?.printLine(content, fontStyle)
            } catch (e: Exception) {
                connection?.reset()
            }
        }
    }

    /**
     * Used only on the imin path of printModels. A Test model prints one line, and a Tests model
     * prints its children as columns with their own weights. Any other type prints nothing here.
     */
    private fun printModel(model: CommonPrintModel, textWeight: Int) {
        if (model.type == CommonPrintType.Test) {
            printTexts(content = arrayOf(model.content), fontStyleArray = arrayOf(model.toFontStyle(textWeight)))
        } else if (model.type == CommonPrintType.Tests) {
            printTexts(
                columns = model.models.size,
                content = model.models.map { it.content }.toTypedArray(),
                fontStyleArray = model.models.map { it.toFontStyle(textWeight) }.toTypedArray(),
                rowWeight = model.models.map { it.rowWeight }.toIntArray(),
            )
        }
    }

    /**
     * Builds an imin style from the model. The text size follows the 0/0 → 24, 1/1 → 36, otherwise
     * 30 mapping, the ratios are kept as well, and the printWidth argument is stored as format.
     */
    private fun CommonPrintModel.toFontStyle(printWidth: Int): FontStyle {
        val scale = when {
            scaleWidth == 0 && scaleHeight == 0 -> 24

            scaleWidth == 1 && scaleHeight == 1 -> 36

            else -> 30
        }
        return FontStyle(
            bold = bold,
            wRatio = scaleWidth,
            hRatio = scaleHeight,
            align = when (align) {
                "left" -> Align.LEFT
                "right" -> Align.RIGHT
                else -> Align.CENTER
            },
            strikeThrough = strikeThrough,
            textSize = scale,
            format = printWidth
        )
    }

    /**
     * Always prints on the imin connection. With more than one column, the texts, weights and
     * styles go to printColTexts. Otherwise single() requires exactly one text and one style; any
     * other count throws inside the try, and the connection is then reset.
     */
    private fun printTexts(
        columns: Int = 1,
        content: Array<String>,
        fontStyleArray: Array<FontStyle>,
        rowWeight: IntArray = intArrayOf(0)
    ) {
        val connection: BrandPrinterConnection? =
            PrinterService.getBrandConnection("imin")
        if (columns > 1) {
            try {
                connection?.printer?.printColTexts(content, rowWeight, fontStyleArray)
            } catch (e: Exception) {
                connection?.reset()
            }
        } else {
            try {
                connection?.printer?.printLine(content.single(), fontStyleArray.single())
            } catch (e: Exception) {
                connection?.reset()
            }
        }
    }

    /**
     * Reports the task as succeeded for the given printer serial.
     */
    fun updateStatus(printTaskId: String?, printSn: String) {
        statusManager.emitTaskSuccess(printTaskId, printSn)
    }

    /**
     * Reports the task through the retry channel with the given failure flag; printModels calls it
     * with false before printing other brands.
     */
    fun updateStatusWithFlag(
        printTaskId: String?,
        isPrintFailed: Boolean,
        printSn: String,
    ) {
        statusManager.emitRetry(printTaskId, isPrintFailed, printSn)
    }

}
