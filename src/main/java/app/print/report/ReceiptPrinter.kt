/*
 * Builds receipt lines and routes them to printers of several brands and connection types, through
 * stateless helpers on one object. printEntities picks which configured printers should get a
 * given paper type. Each chosen printer goes onto three parallel lists (printer, copy count,
 * kitchen setting) through the add helpers, once connectPrinter or runIfReachable finds it
 * connected; each entry is then passed to the caller's callback. Row helpers lay out a line in one
 * of three ways: through AssemblePrinterService's column API, as a split-marker string for imin, or as
 * space-padded text measured with getCharacterCount against paperCharWidth. Every text line ends
 * in printText, and feedAndFlush closes a job by feeding, finishing and then cutting.
 */
package app.print.report

import android.bluetooth.BluetoothDevice
import app.printer.BluetoothHelper
import app.bluetooth.AssemblePrinterService
import app.bluetooth.PrinterService
import com.blankj.utilcode.util.LanguageUtils
import com.imin.library.IminSDKManager
import com.fensaren.export_db.entity.CustomData
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.ReceiptSetting
import com.fensaren.export_db.entity.getMaxPaperWidth
import com.fensaren.hardware.common.FontStyle
import com.fensaren.hardware.common.enums.Align
import com.fensaren.project_common.new_printer.PrinterConnectType
import com.fensaren.project_common.new_printer.model.PrinterInfoModel
import app.printer4.PrinterManager
import app.printer7.PrinterIdGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import print.template.wrapText

/**
 * Holds no state of its own; connection status and the last print time are read from and written
 * to AssemblePrinterService, PrinterManager and PrinterService.
 */
object ReceiptPrinter {
    /**
     * Appends one entry to each of the three parallel lists, so that index i in all of them
     * describes the same job; the copy count comes from the matched receipt setting and the
     * kitchen setting may be null.
     */
    fun addElreNor(
        kitchenPrinters: MutableList<PrinterEntity>,
        kitchenPrinter: PrinterEntity,
        elreNorCounts: MutableList<Int>,
        it: ReceiptSetting,
        kitchenSettings: MutableList<KitchenSetting?>,
        kitchenSetting: KitchenSetting?,
    ) {
        kitchenPrinters.add(kitchenPrinter)
        elreNorCounts.add(it.count)
        kitchenSettings.add(kitchenSetting)
    }

    /**
     * Used when no receipt setting exists for the paper type: one copy and no kitchen setting,
     * still appended to all three lists so their lengths stay equal.
     */
    fun addKitchenFallback(
        kitchenPrinters: MutableList<PrinterEntity>,
        kitchenPrinter: PrinterEntity,
        elreNorCounts: MutableList<Int>,
        kitchenSettings: MutableList<KitchenSetting?>,
    ) {
        kitchenPrinters.add(kitchenPrinter)
        elreNorCounts.add(1)
        kitchenSettings.add(null)
    }

    /**
     * Order receipts carry no kitchen setting, but a null is still appended so kitchenSettings
     * stays index-aligned with the printer and count lists.
     */
    fun addOrderReceipt(
        customerPrinters: MutableList<PrinterEntity>,
        customerPrinter: PrinterEntity,
        customerReceiptCounts: MutableList<Int>,
        it: ReceiptSetting,
        kitchenSettings: MutableList<KitchenSetting?>,
    ) {
        customerPrinters.add(customerPrinter)
        customerReceiptCounts.add(it.count)
        kitchenSettings.add(null)
    }

    /**
     * Order-side fallback: one copy with a null kitchen setting, keeping the three lists the same
     * length.
     */
    fun addOrderFallback(
        customerPrinters: MutableList<PrinterEntity>,
        customerPrinter: PrinterEntity,
        customerReceiptCounts: MutableList<Int>,
        kitchenSettings: MutableList<KitchenSetting?>,
    ) {
        customerPrinters.add(customerPrinter)
        customerReceiptCounts.add(1)
        kitchenSettings.add(null)
    }

    fun printItemRow(
        name: String,
        num: String,
        price: String,
        deviceSn: String,
        it: PrinterEntity? = null,
        bold: Boolean = false,
    ) {
        // A null printer falls back to the "universal" brand and a 48-column width from
        // paperCharWidth.
        val printerBrand = it?.printer_brand ?: "universal"
        val printWidth = it?.print_width ?: 0
        if (printerBrand == "tian_yu_big") {
            val rowStyles = arrayOf(
                FontStyle(align = Align.LEFT),
                FontStyle(align = Align.CENTER),
                FontStyle(align = Align.RIGHT)
            )
            // This brand uses fixed column widths 22, 26 and 15, whatever paperCharWidth reports.
            AssemblePrinterService.printColumns(
                strs = arrayOf(name, num, price),
                rowWeight = intArrayOf(22, 26, 15),
                style = rowStyles,
                brand = printerBrand
            )
        } else if (printerBrand == "imin") {
            // For imin the three fields are joined by the split marker and sent with mode 3, one
            // per part, so column layout is left to AssemblePrinterService together with printWidth.
            printText(
                "$name~!!split!!~$num~!!split!!~$price",
                deviceSn = deviceSn,
                brand = printerBrand,
                paperType = it?.printer_mode ?: "text",
                mode = 3,
                printWidth = printWidth
            )
        } else {
            val sb = StringBuilder()
            sb.append(name)
            // On 48 columns the name column is 21 wide (48 * 0.45 = 21.6, truncated); "Rice"
            // counts 4, so 17 spaces follow it. If the name is 21 or wider, the range 1..filCount1
            // is empty and no padding is added.
            val filCount1 = (paperCharWidth(it) * 0.45).toInt() - getCharacterCount(name)
            for (i in 1..filCount1) {
                sb.append(" ")
            }
            sb.append(num)
            // The remaining 26 columns (48 * 0.55 = 26.4) hold quantity and price; with "2" and
            // "5.00" that leaves 26 - 1 - 4 = 21 spaces, pushing the price to the right edge.
            val filCount3 = (paperCharWidth(it) * 0.55).toInt() - getCharacterCount(num) - getCharacterCount(price)
            for (i in 1..filCount3) {
                sb.append(" ")
            }
            sb.append(price)
            println(sb.toString())
            printText(
                sb.toString(),
                deviceSn = deviceSn,
                brand = printerBrand,
                paperType = it?.printer_mode ?: "text",
                bold = bold
            )
        }
    }

    /**
     * Three-column row whose widths are fractions of paperCharWidth; the default ratios add up to
     * 1.0, and only the name column wraps onto further lines.
     */
    fun printColumns(
        name: String,
        num: String,
        price: String,
        suffix: String = "",
        ratio1: Double = 0.53,
        ratio2: Double = 0.16,
        ratio3: Double = 0.31,
        bold: Boolean = false,
        vSpan: Int = 0,
        wSpan: Int = 0,
        deviceSn: String,
        it: PrinterEntity? = null
    ) {
        val printerBrand = it?.printer_brand ?: "universal"
        val printWidth = it?.print_width ?: 0
        // On 48 columns the defaults give 25, 7 and 14 (48 * 0.53, 0.16, 0.31, each truncated), 46
        // in total, because truncation drops the fractions.
        var width1 = (paperCharWidth(it) * ratio1).toInt()
        var width2 = (paperCharWidth(it) * ratio2).toInt()
        var width3 = (paperCharWidth(it) * ratio3).toInt()
        // tian_yu narrows the price column by one; tian_yu_big and imin print through their own
        // paths and return before the padded layout.
        when (printerBrand) {
            "tian_yu" -> width3 -= 1
            "tian_yu_big" -> {
                val rowStyles = arrayOf(
                    FontStyle(align = Align.LEFT, wRatio = vSpan, hRatio = wSpan, bold = bold),
                    FontStyle(align = Align.CENTER, wRatio = vSpan, hRatio = wSpan, bold = bold),
                    FontStyle(align = Align.RIGHT, wRatio = vSpan, hRatio = wSpan, bold = bold)
                )
                AssemblePrinterService.printColumns(
                    strs = arrayOf(name, num, price),
                    rowWeight = intArrayOf(width1, width2, width3),
                    style = rowStyles,
                    brand = printerBrand
                )
                return
            }
            "imin" -> {
                printText(
                    "$name~!!split!!~$num~!!split!!~$price",
                    vSpan,
                    wSpan,
                    bold = bold,
                    deviceSn = deviceSn,
                    brand = printerBrand,
                    paperType = it?.printer_mode ?: "text",
                    mode = 3,
                    printWidth = printWidth
                )
                return
            }
        }
        // Indent for wrapped lines is the suffix length plus the name's leading whitespace: suffix
        // "  " and name "  Soup" give 2 + 2 = 4, and an all-whitespace name counts its full
        // length.
        val preLen = suffix.length + ((name.toCharArray().indexOfFirst { !it.isWhitespace() }).takeIf { it >= 0 } ?: name.length)
        // The first wrapped line is removed from the list so that the loop at the end prints only
        // the continuation lines.
        val wrappedLines = wrapText(name, false, width1, preLen).toMutableList()

        val sb = StringBuilder()
        if (wrappedLines.isNotEmpty()) {
            val line = wrappedLines.removeAt(0)
            sb.append(line)
            val filCount1 = width1 - getCharacterCount(line)
            for (i in 1..filCount1) {
                sb.append(" ")
            }
        }
        // The quantity is preceded by one space, which is why filCount2 subtracts 1 from width2:
        // with num "2" and width 7, 7 - 1 - 1 = 5 spaces follow.
        sb.append(" $num")
        val filCount2 = width2 - 1 - getCharacterCount(num)
        for (i in 1..filCount2) {
            sb.append(" ")
        }
        // The price is right-aligned inside width3: "5.00" in 14 columns gets 10 spaces before it.
        val filCount3 = width3 - getCharacterCount(price)
        for (i in 1..filCount3) {
            sb.append(" ")
        }
        sb.append(price)
        printText(
            sb.toString(),
            vSpan,
            wSpan,
            bold = bold,
            deviceSn = deviceSn,
            brand = printerBrand,
            paperType = it?.printer_mode ?: "text"
        )
        // Continuation lines of a long name get the suffix prepended and keep the row's bold and
        // span settings.
        for (line in wrappedLines) {
            printText(
                if (suffix.isNotEmpty()) "$suffix$line" else line,
                vSpan,
                wSpan,
                bold = bold,
                deviceSn = deviceSn,
                brand = printerBrand,
                paperType = it?.printer_mode ?: "text"
            )
        }
    }

    /**
     * Two-part row with the left text wrapped and the right text aligned to the full paper width.
     */
    fun printLeftRight(
        left: String,
        right: String,
        bold: Boolean = false,
        vSpan: Int = 0,
        wSpan: Int = 0,
        deviceSn: String,
        it: PrinterEntity? = null
    ) {
        // A row with nothing visible on either side is skipped entirely, so it prints no empty
        // line.
        if (left.isBlank() && right.isBlank()) return
        val printerBrand = it?.printer_brand ?: "universal"
        val printWidth = it?.print_width ?: 0
        // leftWidth only limits wrapping; the padding below fills the whole line width, so the
        // right text ends at the paper edge.
        val leftWidth = (paperCharWidth(it) * 0.58).toInt()
        var rightWidth = paperCharWidth(it)
        when (printerBrand) {
            "tian_yu" -> rightWidth -= 1
            "tian_yu_big" -> {
                val rowStyles = arrayOf(
                    FontStyle(align = Align.LEFT, wRatio = vSpan, hRatio = wSpan, bold = bold),
                    FontStyle(align = Align.RIGHT, wRatio = vSpan, hRatio = wSpan, bold = bold)
                )
                // tian_yu_big uses fixed widths 28 and 48, independent of the printer's configured
                // width.
                AssemblePrinterService.printColumns(
                    strs = arrayOf(left, right),
                    rowWeight = intArrayOf(28, 48),
                    style = rowStyles,
                    brand = printerBrand
                )
                return
            }
            "imin" -> {
                printText(
                    "$left~!!split!!~$right",
                    vSpan,
                    wSpan,
                    bold = bold,
                    deviceSn = deviceSn,
                    brand = printerBrand,
                    paperType = it?.printer_mode ?: "text",
                    mode = 2,
                    printWidth = printWidth
                )
                return
            }
        }
        val preLen = (left.toCharArray().indexOfFirst { !it.isWhitespace() }).takeIf { it >= 0 } ?: left.length
        val wrappedLines = wrapText(left, false, leftWidth, preLen).toMutableList()

        val sb = StringBuilder()
        if (wrappedLines.isNotEmpty()) {
            val line = wrappedLines.removeAt(0)
            sb.append(line)
            // On 48 columns, "Total" and "12.50" (5 each) give 48 - 5 - 5 = 38 spaces. When the
            // two texts exceed the width, no padding is added.
            val filCount1 = rightWidth - getCharacterCount(line) - getCharacterCount(right)
            for (i in 1..filCount1) {
                sb.append(" ")
            }
        }
        // If wrapping produced no lines, the right text is printed alone without padding.
        sb.append(right)
        printText(
            sb.toString(),
            vSpan,
            wSpan,
            bold = bold,
            deviceSn = deviceSn,
            brand = printerBrand,
            paperType = it?.printer_mode ?: "text"
        )
        // Wrapped continuation lines of the left text print on their own, without the right text.
        for (line in wrappedLines) {
            printText(
                line,
                vSpan,
                wSpan,
                bold = bold,
                deviceSn = deviceSn,
                brand = printerBrand,
                paperType = it?.printer_mode ?: "text"
            )
        }
    }

    /**
     * Chooses the printers for one paper type, collects them with copy counts and kitchen
     * settings, and invokes callback once per collected printer, in collection order. failCallback
     * runs if none are collected.
     */
    suspend fun printEntities(
        paperType: String,
        customData: List<PrinterEntity>?,
        self: Boolean? = false,
        kit: Boolean? = false,
        onSuccess: (() -> Unit)? = null,
        failCallback: () -> Unit,
        callback: suspend (Int, String, PrinterEntity, KitchenSetting?) -> Unit
    ) {
        // No configured printers counts as success, so onSuccess runs and neither failCallback nor
        // callback is invoked.
        if (customData.isNullOrEmpty()) {
            onSuccess?.invoke()
            return
        }
        // Kitchen paper types are read from kitchen_setting_list; every other type is read from
        // order_setting_list.
        val elreNorTypes = setOf(
            "kitchen_delivery",
            "remove_dish_receipt",
            "kitchen_preparation",
            "order_type_convert"
        )
        val isKitchen = elreNorTypes.contains(paperType)
        val printers = mutableListOf<PrinterEntity>()
        val receiptCounts = mutableListOf<Int>()
        val kitchenSettings = mutableListOf<KitchenSetting?>()
        customData.forEach { entity ->
            if (isKitchen) {
                // Only the first kitchen setting entry of each printer is consulted.
                val settings = entity.print_setting.kitchen_setting_list?.firstOrNull()
                settings?.receipt_setting?.filter { it.paper_type == paperType }?.forEach {
                    // A receipt setting with a count of zero means no copies, so that printer is
                    // not connected for it.
                    if (it.count != 0) {
                        // Universal LAN, USB and Bluetooth printers are recorded with a null
                        // kitchen setting.
                        val kitchenSetting = if (isUniversalDirectPrinter(entity)) null else settings
                        // connectPrinter may run the add callback later on another thread, after a
                        // connection completes, so the lists are appended and read under one lock.
                        connectPrinter(entity) {
                            synchronized(printers) { addElreNor(printers, entity, receiptCounts, it, kitchenSettings, kitchenSetting) }
                        }
                    }
                }
                // The fallback requires kit to be true and a settings object with no entry for
                // this paper type; when settings is null the expression is null rather than false,
                // so no fallback is added.
                if (kit == true && settings?.receipt_setting?.any { it.paper_type == paperType } == false) {
                    runIfReachable(entity) {
                        synchronized(printers) { addKitchenFallback(printers, entity, receiptCounts, kitchenSettings) }
                    }
                }
            } else {
                val customerSettings = entity.print_setting.order_setting_list?.firstOrNull()
                customerSettings?.receipt_setting?.filter { it.paper_type == paperType }?.forEach {
                    if (it.count != 0) {
                        connectPrinter(entity) {
                            synchronized(printers) { addOrderReceipt(printers, entity, receiptCounts, it, kitchenSettings) }
                        }
                    }
                }
                // Same fallback rule on the order side: it runs only when self is true and the
                // first order setting exists but lacks this paper type.
                if (self == true && customerSettings?.receipt_setting?.any { it.paper_type == paperType } == false) {
                    runIfReachable(entity) {
                        synchronized(printers) { addOrderFallback(printers, entity, receiptCounts, kitchenSettings) }
                    }
                }
            }
        }
        // Printers may still be added by pending connection callbacks, so wait once before giving up
        if (printers.isEmpty()) {
            delay(3000)
        }
        if (printers.isEmpty()) {
            failCallback.invoke()
            return
        }
        // The same index reads all three lists, which is why every add helper appends to each of
        // them; the jobs are taken under the lock, so a printer added later gets none.
        synchronized(printers) { printers.indices.map { i -> Triple(printers[i], receiptCounts[i], kitchenSettings[i]) } }.forEach { (printer, count, setting) ->
            callback.invoke(count, printer.sn, printer, setting)
        }
    }

    fun isDeliveryPrint(customData: CustomData, paperType: String, printCondition: String): Boolean {
        // An in-store self-delivery order is never treated as a delivery print, whatever the paper
        // type or condition.
        return if (customData.order_type == "in_store" && customData.sub_type == "self_delivery") {
            false
        } else {
            // Otherwise any paper type containing "delivery", or one of the listed new-order or
            // online conditions, counts as delivery.
            paperType.contains("delivery") || printCondition == "new_order_self_delivery" || printCondition == "new_order_self_pick"
                    || printCondition == "thirdparty_new_order_input" || printCondition == "thirdparty_new_order" || printCondition == "accept_online_synorio"
        }
    }

    fun isUniversalDirectPrinter(printer: PrinterEntity): Boolean {
        // True only for the universal brand connected over LAN, USB or Bluetooth.
        return printer.printer_brand == "universal" && setOf("lan", "usb", "bluetooth").contains(printer.printer_type)
    }

    suspend fun openCashBoxes(printers: List<PrinterEntity>) {
        // Runs on the IO dispatcher: sends a diagnostic job to every printer, then asks the iMin
        // SDK to open its cash box.
        withContext(Dispatchers.IO) {
            printers.forEach { printer ->
                AssemblePrinterService.openCashBox(
                    printer.sn,
                    printer.printer_brand,
                    PrinterIdGenerator.generateId7777(),
                    printer.printer_type
                )
            }
            // A failure in the SDK call is caught and printed, so it does not abort the caller's
            // coroutine.
            try {
                IminSDKManager.opencashBox()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun printSeparatorLine(
        deviceSn: String,
        printWidth: Int,
        brand: String,
        paperType: String,
        it: PrinterEntity?
    ) {
        // The rule is as many dashes as paperCharWidth reports, so 48 for a null printer.
        val width = paperCharWidth(it)
        val lineText = "-".repeat(width)
        printText(
            lineText,
            deviceSn = deviceSn,
            brand = brand,
            paperType = paperType,
            printWidth = printWidth
        )
    }

    fun resolveCustomerOrderType(orderType: String): String {
        // Only "take-away" and "self_delivery" have their own types; every other value, including
        // unknown ones, maps to dine-in.
        return when (orderType) {
            "take-away" -> "customer_take_away"
            "self_delivery" -> "customer_self_delivery"
            else -> "customer_dine_in"
        }
    }

    fun resolveDeliveryCustomerType(receiptType: String, platform: String, deliveryMethod: String): String {
        // Any receipt type other than "order" gives the kitchen delivery type; for order receipts
        // only the "orderpin" platform separates self pick-up from self delivery.
        return if (receiptType == "order") {
            if (platform == "orderpin") {
                if (deliveryMethod == "self_pick_up") "customer_self_pick_up" else "customer_self_delivery"
            } else {
                "customer_delivery"
            }
        } else {
            "kitchen_delivery"
        }
    }

    fun paperCharWidth(it: PrinterEntity?): Int {
        // A null printer is assumed to be 48 characters wide; otherwise the width comes from
        // getMaxPaperWidth for the printer's brand.
        return if (it == null) {
            48
        } else {
            it.getMaxPaperWidth(it.printer_brand)
        }
    }

    fun resolvePrintCondition(printCondition: String, receiptName: String, customData: CustomData): String {
        // Named receipts map straight to a condition, and a preparation receipt for an online or
        // third-party new order becomes a kitchen delivery. All others are resolved from the order
        // and sub type.
        return when (receiptName) {
            "preparation" -> when (printCondition) {
                "accept_online_synorio", "thirdparty_new_order", "thirdparty_new_order_input",
                "new_order_self_delivery", "new_order_self_pick" -> "kitchen_delivery"
                else -> "kitchen_preparation"
            }
            "refund" -> "refund"
            "remove_dish_receipt" -> "kitchen_remove_dish"
            "checkout" -> "checkout"
            else -> when {
                // Pairs not listed here fall through to the raw sub_type string.
                customData.order_type == "in_store" && customData.sub_type == "in_store" -> "customer_dine_in"
                customData.order_type == "in_store" && customData.sub_type == "self_delivery" -> "customer_self_delivery"
                customData.order_type == "in_store" && customData.sub_type == "take_away" -> "customer_take_away"
                customData.order_type == "in_store" && customData.sub_type == "thirdparty_delivery_input" -> "customer_delivery"
                customData.order_type == "online" && customData.sub_type == "thirdparty_sync" -> "customer_delivery"
                customData.order_type == "online" && customData.sub_type == "self_pick_up" -> "customer_self_pick_up"
                customData.order_type == "online" && customData.sub_type == "self_delivery" -> "customer_self_delivery"
                customData.order_type == "online" && customData.sub_type == "manual_input" -> "customer_delivery"
                else -> customData.sub_type
            }
        }
    }

    /**
     * Runs callback once the printer is connected; the branches differ by connection type, and the
     * callback may run now or later from a connection listener.
     */
    fun connectPrinter(entity: PrinterEntity, callback: () -> Unit) {
        // Universal LAN printers go through PrinterManager, with callback passed as
        // onSuccess; onFail is empty, so a failed connection adds nothing.
        if (entity.printer_type == "lan" && entity.printer_brand == "universal") {
            if (!PrinterManager.instance.isAvailable(entity.sn)) {
                PrinterManager.instance.checkConnected(
                    printerInfo = PrinterInfoModel(entity.sn, PrinterConnectType.lan, entity.printer_brand),
                    reconnect = false,
                    onSuccess = { callback.invoke() },
                    onFail = {}
                )
            } else {
                callback.invoke()
            }
        } else if (entity.printer_type == "usb" && entity.printer_brand == "universal") {
            // A connected universal USB printer runs the callback at once; otherwise
            // PrinterService connects it and runs the callback on success.
            if (AssemblePrinterService.isConnected(entity.sn, entity.printer_brand)) {
                callback.invoke()
            } else {
                PrinterService.connectPrinterAsync(
                    printer = entity,
                    onSuccess = { callback.invoke() }
                )
            }
        } else if (entity.printer_type == "bluetooth" && entity.printer_brand == "universal") {
            if (AssemblePrinterService.isConnected(entity.sn, entity.printer_brand)) {
                callback.invoke()
            } else {
                // Only a bonded device whose address equals the printer's sn is reconnected, after
                // its existing connection is dropped.
                BluetoothHelper.getBondedDevices()?.forEach { device ->
                    if (device.address == entity.sn) {
                        PrinterService.disconnect(entity.sn)
                        PrinterService.connectBluetoothAsync(
                            device = device,
                            onSuccess = { callback.invoke() }
                        )
                    }
                }
            }
        } else if (AssemblePrinterService.isConnected(entity.sn, entity.printer_brand)) {
            callback.invoke()
        }
    }

    /**
     * Connects every receipt printer in customData that can be reached: bonded universal Bluetooth
     * devices, then other brands except star, then universal USB printers.
     */
    suspend fun scanBluetoothPrinters(
        customData: List<PrinterEntity>,
        printTask: () -> Unit
    ) {
        withContext(Dispatchers.IO) {
            val now = System.currentTimeMillis()
            // Calls within 5000 ms of the last recorded print time return at once: a call 3000 ms
            // after the last one does nothing.
            if (now - AssemblePrinterService.lastPrintTime < 5000L) {
                return@withContext
            }
            // The timestamp is stored before any connection work, so an overlapping call is
            // throttled even while this one is still connecting.
            AssemblePrinterService.lastPrintTime = System.currentTimeMillis()
            if (BluetoothHelper.initAdapter() && BluetoothHelper.hasBluetoothPermission()) {
                val devices = mutableListOf<BluetoothDevice>()
                if (customData.isNotEmpty()) {
                    // A bonded device is kept only if its address matches the sn of a universal
                    // Bluetooth receipt printer.
                    BluetoothHelper.getBondedDevices()?.forEach { device ->
                        customData.forEach { entity ->
                            if (entity.printer_command_type == "universal_receipt" && entity.sn == device.address && entity.printer_type == "bluetooth" && entity.printer_brand == "universal") {
                                devices.add(device)
                            }
                        }
                    }
                    if (devices.isNotEmpty()) {
                        connectBluetoothDevices(devices, printTask)
                    }
                }
            }
            // This pass and the USB pass below run even when Bluetooth is unavailable or
            // permission is missing.
            customData.forEach { entity ->
                if (entity.printer_command_type == "universal_receipt" && entity.printer_brand != "universal" && entity.printer_brand != "star") {
                    PrinterService.connectBrandAsync(entity.printer_brand, printTask)
                }
            }
            customData.forEach { entity ->
                if (entity.printer_command_type == "universal_receipt" && entity.printer_brand == "universal" && entity.printer_type == "usb") {
                    PrinterService.connectPrinterAsync(
                        printer = entity
                    )
                }
            }
        }
    }

    /**
     * Checks the current connection only and never attempts one, so a disconnected printer is
     * skipped at once.
     */
    fun runIfReachable(printerOrServer: PrinterEntity, callback: () -> Unit) {
        if (AssemblePrinterService.isConnected(printerOrServer.sn, printerOrServer.printer_brand)) {
            callback.invoke()
        }
    }

    private fun connectBluetoothDevices(list: List<BluetoothDevice>, printTask: () -> Unit) {
        // Devices that are already connected are skipped, so only the others are connected with
        // printTask.
        list.forEach { device ->
            if (!AssemblePrinterService.isConnected(device.address, "universal")) {
                connectBluetoothDevice(device, printTask)
            }
        }
    }

    fun connectBluetoothDevice(device: BluetoothDevice, printTask: (() -> Unit)? = null, callback: (() -> Unit)? = null) {
        PrinterService.connectBluetoothAsync(device, printTask, callback)
    }

    fun flushPrinter(deviceSn: String, brand: String) {
        // Issues the cut command for the given printer and brand.
        AssemblePrinterService.cutPaper(deviceSn, brand)
    }

    /**
     * Single exit point for text: every row helper ends here, and mode tells AssemblePrinterService how
     * many split-marker parts the content holds.
     */
    fun printText(
        content: String,
        vSpan: Int = 0,
        wSpan: Int = 0,
        align: String = "left",
        bold: Boolean = false,
        deviceSn: String,
        brand: String,
        paperType: String,
        mode: Int = 1,
        printWidth: Int = 0
    ) {
        // Empty content sends nothing, which is why feedAndFlush prints a single space to feed a
        // line.
        if (content.isNotEmpty()) {
            val replacedText = replaceNonBreakingSpace(content)
            // The language tag comes from the applied language, then the system language, and is empty when both are null.
            val languageTag = LanguageUtils.getAppliedLanguage()?.language ?: LanguageUtils.getSystemLanguage()?.language ?: ""
            AssemblePrinterService.printContent(
                content = replacedText,
                locale = languageTag,
                scaleWidth = vSpan,
                scaleHeight = wSpan,
                align = align,
                bold = bold,
                deviceSn = deviceSn,
                brand = brand,
                paperType = paperType,
                columnCount = mode,
                textWeight = printWidth,
                taskId = PrinterIdGenerator.generateId6666()
            )
        }
    }

    fun feedAndFlush(deviceSn: String, brand: String, paperType: String) {
        // Two blank lines are fed, then the job is finished, and the paper is cut after a 100 ms
        // pause.
        printText(" ", deviceSn = deviceSn, brand = brand, paperType = paperType)
        printText(" ", deviceSn = deviceSn, brand = brand, paperType = paperType)
        AssemblePrinterService.finishPrint(deviceSn, brand)
        try {
            // An interruption during the pause is ignored, so the cut still follows.
            Thread.sleep(100L)
        } catch (_: Exception) {
        }
        flushPrinter(deviceSn, brand)
    }

    fun appendSpaces(width: Int, used: Int, sb: StringBuilder) {
        // When used is equal to or greater than width the range is empty and nothing is appended:
        // width 10 and used 7 give 3 spaces.
        for (i in 1..width - used) {
            sb.append(" ")
        }
    }

    fun replaceNonBreakingSpace(content: String): String {
        // Non-breaking spaces (U+00A0) become plain spaces before the text reaches the printer.
        return content.replace("\u00a0", " ")
    }

    // Characters that take more than one byte are counted as double width
    fun getCharacterCount(text: String): Int {
        var count = 0
        for (ch in text) {
            // Bytes are counted in the platform charset, which is UTF-8 on Android: "Tea" counts
            // 3, while a three-byte character counts 2.
            count += if (ch.toString().toByteArray().size > 1) 2 else 1
        }
        return count
    }
}
