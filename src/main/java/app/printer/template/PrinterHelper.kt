/*
 * Formats receipt text for several printer brands and decides which printers get a job and how
 * many copies. Callers first pick a template key with resolveReceiptType, receiptTypeToTemplate or
 * mapOrderTypeToCustomer. They then call getPrintCount, which gathers the connected printers with
 * their copy counts and makes one onPrint callback per job. The line helpers (printItemLine,
 * printWrappedItem, printLeftRight, printDashLine) lay text out in half-width character columns
 * sized by paperCharWidth and measureWidth. Their rows reach AssemblePrinterService through
 * printText, except for "tian_yu_big", which goes through printColumns. autoConnectPrinter reads
 * and writes AssemblePrinterService.lastPrintTime, so connection passes run at most once per five
 * seconds.
 */
package app.printer.template

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import app.bluetooth.AssemblePrinterService
import app.bluetooth.BluetoothHelper
import app.bluetooth.PrinterService
import app.printer.escpos.wrapTextToLines
import app.printer4.PrinterManager
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.imin.library.IminSDKManager
import com.fensaren.export_db.entity.CustomData
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.getMaxPaperWidth
import com.fensaren.hardware.common.FontStyle
import com.fensaren.hardware.common.enums.Align
import com.fensaren.project_common.new_printer.PrinterConnectType
import com.fensaren.project_common.new_printer.model.PrinterInfoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.bool.orFalse

/**
 * Holds no state of its own; the timestamp used for throttling lives on AssemblePrinterService.
 */
object PrinterHelper {
    /**
     * Starts a Bluetooth connection only for devices that AssemblePrinterService does not report
     * as connected under the "universal" brand, so repeating the call for connected devices starts
     * no new attempts.
     */
    fun connectAll(bluetoothDevices: List<BluetoothDevice>, errorListener: (() -> Unit)?) {
        bluetoothDevices.forEach {
            if (!AssemblePrinterService.isConnected(it.address, "universal")) {
                // connectDevice hands its second argument to connectBluetoothAsync's onFail.
                connectDevice(it, errorListener)
            }
        }
    }

    @SuppressLint("MissingPermission")
    suspend fun autoConnectPrinter(
        printerList: List<PrinterEntity>,
        onFailed: (() -> Unit)?
    ) =
        withContext(Dispatchers.IO) {
            val currentTime = System.currentTimeMillis()
            // A call within 5000 ms of the stored time returns at once and skips all three passes
            // below. Example: after a pass at t=8000, a call at t=12000 does nothing, while one at
            // t=13000 runs.
            if (currentTime - AssemblePrinterService.lastPrintTime < 5000) {
                return@withContext
            }
            // The time is stored before any connecting starts, so a pass that fails still blocks
            // the next pass for five seconds.
            AssemblePrinterService.lastPrintTime = System.currentTimeMillis()
            // The Bluetooth pass runs only when refreshAdapter and hasConnectPermission both
            // return true; the brand and USB passes below run either way.
            if (BluetoothHelper.refreshAdapter() && BluetoothHelper.hasConnectPermission()) {
                val bluetoothDevices = mutableListOf<BluetoothDevice>()

                if (printerList.isNotEmpty()) {
                    // A bonded device is collected when its address equals the sn of an entity
                    // that is a universal_receipt, bluetooth, "universal" brand printer.
                    BluetoothHelper.getBondedDevices()?.forEach { bluetoothDevice ->
                        printerList.forEach {
                            if (it.printer_command_type == "universal_receipt" && it.sn == bluetoothDevice.address && it.printer_type == "bluetooth" && it.printer_brand == "universal") {
                                bluetoothDevices.add(bluetoothDevice)
                            }
                        }
                    }

                    if (bluetoothDevices.isNotEmpty()) {
                        connectAll(bluetoothDevices, onFailed)
                    }
                }
            }
            // Every universal_receipt entry whose brand is neither "universal" nor "star" gets a
            // brand-level connection attempt, whatever its printer_type, and onFailed is passed
            // through.
            printerList.forEach {
                if (it.printer_command_type == "universal_receipt" && it.printer_brand != "universal" && it.printer_brand != "star") {
                    PrinterService.connectBrandAsync(it.printer_brand, onFailed)
                }
            }
            // Universal USB printers are handed whole to printUsb, once per matching entity.
            printerList.forEach {
                if (it.printer_command_type == "universal_receipt" && it.printer_brand == "universal" && it.printer_type == "usb") {
                    PrinterService.printUsb(it)
                }
            }
        }

    /**
     * Both listeners default to null and are passed unchanged, in this order, to
     * connectBluetoothAsync; the method returns whatever that call returns.
     */
    fun connectDevice(
        device: BluetoothDevice,
        connectedListener: (() -> Unit)? = null,
        errorListener: (() -> Unit)? = null
    ) =
        PrinterService.connectBluetoothAsync(device, connectedListener, errorListener)


    fun reconnect(
        deviceSn: String,
        brand: String,
    ) {
        // Only forwards the serial and brand to AssemblePrinterService.cutPaper; feedPaper calls
        // it as its last step.
        AssemblePrinterService.cutPaper(deviceSn, brand)
    }

    fun printText(
        content: String,
        widthScale: Int = 0,
        heightScale: Int = 0,
        align: String = "left",
        bRecover: Boolean = false,
        deviceSn: String,
        brand: String,
        paperType: String,
        repeat: Int = 1,
        spacingN: Int = 0,
        taskId: String = ""
    ) {
        // An empty string prints nothing, so callers that want a blank line pass a single space,
        // as feedPaper does.
        if (content.isNotEmpty()) {
            // Falls back from the applied language to the system language, then to an empty string
            // when both are null.
            val language = LanguageUtils.getAppliedLanguage()?.language ?: LanguageUtils.getSystemLanguage()?.language ?: ""
            // Every U+00A0 is turned into a plain space before the text reaches printContent; the
            // other arguments are passed through in order.
            val replaceText = replaceNbsp(content)
            AssemblePrinterService.printContent(
                replaceText,
                language,
                widthScale,
                heightScale,
                align,
                bRecover,
                deviceSn,
                brand,
                paperType,
                repeat,
                spacingN,
                taskId
            )
        }
    }

    fun feedPaper(
        deviceSn: String,
        brand: String,
        paperType: String,
    ) {
        // Two single-space lines are printed, because printText drops empty content.
        printText(" ", deviceSn = deviceSn, brand = brand, paperType = paperType)
        printText(" ", deviceSn = deviceSn, brand = brand, paperType = paperType)
        // finishPrint runs after both lines are queued and before the pause and cutPaper.
        AssemblePrinterService.finishPrint(deviceSn, brand)
        try {
            // Blocks the calling thread for 100 ms between finishPrint and cutPaper; an
            // interruption is swallowed and the cut still follows.
            Thread.sleep(100)
        } catch (_: Exception) {
        }
        reconnect(deviceSn, brand)
    }

    /**
     * Pads to a target column by appending maxWidth - contentWidth spaces, e.g. 21 - 6 = 15. When
     * the content is as wide as maxWidth or wider, the range is empty and nothing is appended, so
     * overlong text pushes later columns to the right.
     */
    private fun appendSpaces(maxWidth: Int, contentWidth: Int, sb: StringBuilder) {
        val spaceNum = maxWidth - contentWidth
        for (i in 1..spaceNum) {
            sb.append(" ")
        }
    }

    /**
     * 将不换行空格替换为普通空格
     */
    fun replaceNbsp(content: String): String {
        return content.replace("\u00A0", " ")
    }

    /**
     * Estimates printed width in half-width cells from each char's byte length in the platform
     * default charset (UTF-8 on Android). Example: "Tea 茶" gives 4 + 2 = 6, and "é" also counts 2
     * because it takes two bytes in UTF-8.
     */
    fun measureWidth(input: String): Int {
        var width = 0
        input.forEach {
            val charBytes = it.toString().toByteArray()
            val charWidth = if (charBytes.size > 1) 2 else 1 // 多字节字符占用2个半角字符宽度，单字节字符占用1个半角字符宽度
            width += charWidth
        }
        return width
    }

    /**
     * Only "take-away" and "merchant-delivered" have their own keys; any other value, including an
     * empty string, maps to customer_dine_in.
     */
    fun mapOrderTypeToCustomer(orderType: String): String {
        return when (orderType) {
            "take-away" -> {
                "customer_take_away"
            }
            "merchant-delivered" -> {
                "customer_self_delivery"
            }
            else -> {
                "customer_dine_in"
            }
        }
    }

    /**
     * ("order", "orderpin", "self_pick_up") gives customer_self_pick_up, and "orderpin" with any
     * other method gives customer_self_delivery. "order" from another platform gives
     * customer_delivery. Any receiptType other than "order" gives kitchen_delivery, whatever the
     * other two arguments are.
     */
    fun receiptTypeToTemplate(receiptType: String, platform: String, deliveryMethod: String): String {
        return when (receiptType) {
            "order" -> {
                when (platform) {
                    "orderpin" -> {
                        when (deliveryMethod) {
                            "self_pick_up" -> "customer_self_pick_up"
                            else -> "customer_self_delivery"
                        }
                    }
                    else -> "customer_delivery"
                }
            }
            else -> "kitchen_delivery"
        }
    }

    /**
     * Returns the line width in half-width characters that all column math here uses. Without an
     * entity it assumes 48; otherwise getMaxPaperWidth decides from the entity and its brand.
     */
    fun paperCharWidth(printerEntity: PrinterEntity?): Int {
        if (printerEntity == null) {
            return 48
        }
        return printerEntity.getMaxPaperWidth(printerEntity.printer_brand)
    }

    fun resolveReceiptType(printCondition: String,
    receiptName: String,
    customData: CustomData): String {
        // receiptName is checked first, and customData is read only when the name is none of
        // preparation, remove_dish_receipt and checkout.
        return when (receiptName) {
            "preparation" -> {
                // Preparation receipts for new self-pick, self-delivery and third-party orders use
                // the kitchen_delivery template; every other condition uses kitchen_preparation.
                when (printCondition) {
                    "new_order_self_pick",
                    "new_order_self_delivery",
                    "thirdparty_new_order_input",
                    "thirdparty_new_order"
                    -> {
                        "kitchen_delivery"
                    }
                    else -> {
                        "kitchen_preparation"
                    }
                }
            }
            "remove_dish_receipt" ->{
                "kitchen_remove_dish"
            }
            "checkout" ->{
                "checkout"
            }
            else -> {
                // Conditions are tried top to bottom and the first match wins. Example: order_type
                // "online" with sub_type "self_pick_up" yields customer_self_pick_up.
                when {
                    (customData.order_type == "in_store" && customData.sub_type == "in_store") //堂食
                    -> {
                        "customer_dine_in"
                    }
                    (customData.order_type == "in_store" && customData.sub_type == "self_delivery") //自配送
                        -> {
                        "customer_self_delivery"
                    }
                    (customData.order_type == "in_store" && customData.sub_type == "take_away") //自提
                        -> {
                        "customer_take_away"
                    }
                    (customData.order_type == "in_store" && customData.sub_type == "thirdparty_delivery_input")   //收银第三方配送
                            || (customData.order_type == "online" && customData.sub_type == "thirdparty_sync")//线上第三方配送
                        -> {
                        "customer_delivery"
                    }
                    (customData.order_type == "online" && customData.sub_type == "self_pick_up") //线上订单 商家自提
                        -> {
                        "customer_self_pick_up"
                    }
                    (customData.order_type == "online" && customData.sub_type == "self_delivery") //线上订单 商家配送
                        -> {
                        "customer_self_delivery"
                    }
                    (customData.order_type == "online" && customData.sub_type == "manual_input") //线上手录
                        -> {
                        "customer_delivery"
                    }
                    else -> {
                        // An unmatched pair returns sub_type itself as the key, so the result is
                        // not limited to the keys listed above.
                        customData.sub_type
                    }
                }
            }
        }
    }

    /**
     * @param includeNotPaperTypeOrderReceipt 订单打印机没有该纸张类型的设置时是否也打印一份
     */
    suspend fun getPrintCount(
        paper_type: String,
        printerList: List<PrinterEntity>?,
        includeNotPaperTypeOrderReceipt: Boolean? = false,
        onPrinterEmpty: (() -> Unit)? = null,
        onConnectedFailed: () -> Unit,
        onPrint: suspend (
            count: Int, sn: String, printer: PrinterEntity, kitchenSetting: KitchenSetting?
        ) -> Unit
    ) {
        // A null or empty list calls onPrinterEmpty, if one is given, and then neither
        // onConnectedFailed nor onPrint runs.
        if (printerList == null || printerList.isEmpty()) {
            onPrinterEmpty?.invoke()
            return
        }
        // Three parallel lists: entry i of each describes one job (printer, copies, kitchen
        // setting), so each job adds to all three together.
        val printData = mutableListOf<PrinterEntity>()
        val printCount = mutableListOf<Int>()
        val printKitchenSetting = mutableListOf<KitchenSetting?>()

        // Kitchen paper types read only each printer's first kitchen setting entry, and all other
        // paper types read only its first order setting entry. A printer without that entry adds
        // nothing.
        printerList.forEach { printer ->
            when (paper_type) {
                "kitchen_delivery", "kitchen_preparation", "remove_dish_receipt" -> {
                    printer.print_setting.kitchen_setting_list?.getOrNull(0)?.let { kitchenSetting ->
                        kitchenSetting.receipt_setting?.filter {
                            // Each receipt setting that matches the paper type and has a nonzero
                            // count adds one job, so two matching entries on one printer give two
                            // jobs.
                            it.paper_type == paper_type
                        }?.forEach { elreNorSetting ->
                            if (elreNorSetting.count != 0) {
                                // For universal LAN printers the job is queued at once when the
                                // printer is available, otherwise only inside checkConnected's
                                // success listener, with a null kitchen setting; the error
                                // listener queues nothing.
                                if (printer.printer_type == "lan" && printer.printer_brand == "universal") {
                                    run {
                                        if (!PrinterManager.isAvailable(printer.sn)) {
                                            PrinterManager.checkConnected(
                                                PrinterInfoModel(
                                                    printer.sn,
                                                    PrinterConnectType.lan,
                                                ),
                                                warmUp = false,
                                                successListener = {
                                                    printData.add(
                                                        printer
                                                    )
                                                    printCount.add(elreNorSetting.count)
                                                    printKitchenSetting.add(null)
                                                },
                                                errorListener = {},
                                            )
                                        } else {
                                            printData.add(printer)
                                            printCount.add(elreNorSetting.count)
                                            printKitchenSetting.add(null)
                                        }
                                    }

                                } else if (AssemblePrinterService.isConnected(
                                        printer.sn,
                                        printer.printer_brand
                                    )
                                ) {
                                    // Other types and brands are used only when
                                    // AssemblePrinterService reports them connected, and these
                                    // jobs carry the kitchen setting, unlike the universal LAN
                                    // ones.
                                    LogUtils.i("${printer.device_name} print ")
                                    printData.add(printer)
                                    printCount.add(elreNorSetting.count)
                                    printKitchenSetting.add(kitchenSetting)
                                } else {
                                    // A disconnected printer is only logged; it is not retried
                                    // here.
                                    LogUtils.i("${printer.device_name} connect failed ")
                                }
                            }
                        }
                    }
                }
                else -> {
                    printer.print_setting.order_setting_list?.getOrNull(0)?.let { orderSetting ->
                        orderSetting.receipt_setting?.filter { it.paper_type == paper_type }
                            ?.forEach {
                                if (it.count != 0) {
                                    // Same LAN handling as the kitchen branch: the job is added at
                                    // once when the printer is available, otherwise only from
                                    // checkConnected's success listener.
                                    if (printer.printer_type == "lan" && printer.printer_brand == "universal") {
                                        run {
                                            if (!PrinterManager.isAvailable(printer.sn)) {
                                                PrinterManager.checkConnected(
                                                    PrinterInfoModel(
                                                        printer.sn,
                                                        PrinterConnectType.lan,
                                                    ),
                                                    warmUp = false,
                                                    successListener = {
                                                        printData.add(
                                                            printer
                                                        )
                                                        printCount.add(it.count)
                                                        printKitchenSetting.add(null)
                                                    },
                                                    errorListener = {},
                                                )
                                            } else {
                                                printData.add(printer)
                                                printCount.add(it.count)
                                                printKitchenSetting.add(null)
                                            }
                                        }

                                    } else if (AssemblePrinterService.isConnected(
                                            printer.sn,
                                            printer.printer_brand
                                        )
                                    ) {
                                        LogUtils.i("${printer.device_name} print ")
                                        printData.add(printer)
                                        printCount.add(it.count)
                                        // Jobs from order settings pass a null kitchen setting in
                                        // every branch.
                                        printKitchenSetting.add(null)
                                    } else {
                                        LogUtils.i("${printer.device_name} connect failed ")
                                    }
                                }
                            }
                        // Fallback copy: when includeNotPaperTypeOrderReceipt is true and the
                        // first order setting has a non-null receipt list with no entry for this
                        // paper type, a connected printer gets one copy. A null receipt list makes
                        // the check false, so no copy is added.
                        if (includeNotPaperTypeOrderReceipt.orFalse() && orderSetting.receipt_setting?.filter { it.paper_type == paper_type }?.isEmpty().orFalse()
                        ) {
                            // This fallback checks only AssemblePrinterService.isConnected, also
                            // for universal LAN printers.
                            if (AssemblePrinterService.isConnected(printer.sn, printer.printer_brand)) {
                                LogUtils.i("${printer.device_name} print ")
                                printData.add(printer)
                                printCount.add(1)
                                printKitchenSetting.add(null)
                            } else {
                                LogUtils.i("${printer.device_name} connect failed ")
                            }
                        }
                    }
                }
            }
        }
        // onConnectedFailed fires when no job was collected, including when every matching count
        // was 0. A job added by a checkConnected success listener counts here only if that
        // listener has already run.
        if (printData.isEmpty()) {
            onConnectedFailed.invoke()
            return
        }
        // Jobs run in collection order, and each onPrint is awaited before the next. Example:
        // printer A with count 2 and printer B with count 1 give onPrint(2, A.sn, A, …) and then
        // onPrint(1, B.sn, B, …).
        printData.forEachIndexed { index, printer ->
            onPrint(printCount[index], printer.sn, printer, printKitchenSetting[index])
        }
    }

    /**
     * In-store self-delivery orders always return false. Otherwise the result is true when the
     * paper type contains "delivery" or the condition is one of the four new-order conditions.
     * Example: an online order with "kitchen_delivery" returns true, while in_store/self_delivery
     * with the same paper type returns false.
     */
    fun shouldPrintDelivery(
        customData: CustomData,
        paperType: String,
        printCondition: String
    ): Boolean = (customData.order_type != "in_store"
            || customData.sub_type != "self_delivery")
            && (paperType.contains("delivery")
            || printCondition == "new_order_self_delivery"
            || printCondition == "new_order_self_pick"
            || printCondition == "thirdparty_new_order_input"
            || printCondition == "thirdparty_new_order")

    suspend fun openCashBox(printerList: List<PrinterEntity>) = withContext(Dispatchers.IO) {

        // Each listed printer gets an open command with its serial, brand and type. An exception
        // here is not caught and ends the method before the SDK call below.
        printerList.forEach { printer ->
            AssemblePrinterService.openCashBox(printer.sn, printer.printer_brand, printerType = printer.printer_type)
        }
        try {
            // The SDK drawer call runs after the printer commands even when the list is empty; its
            // exceptions are printed and ignored.
            IminSDKManager.opencashBox()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun printDashLine(deviceSn: String, printerWidth: Int, brand: String, paperType: String, printer: PrinterEntity?) {
        // The dash count is the entity's paper width (48 without one), while printerWidth goes in
        // only as spacingN; deviceSn and brand come from the arguments, not from printer.
        printText("-".repeat(paperCharWidth(printer)), deviceSn = deviceSn, brand = brand, paperType = paperType, spacingN = printerWidth)
    }

    fun printItemLine(
        name: String,
        num: String,
        price: String, deviceSn: String, printer: PrinterEntity? = null, bRecover: Boolean = false
    ) {
        // Without an entity the brand is "universal", the print width is 0 and the paper width is
        // 48.
        val brand = printer?.printer_brand ?: "universal"
        val printerWidth = printer?.print_width ?: 0
        // tian_yu_big prints three fixed columns of 22, 26 and 15, aligned left, center and right,
        // and does not use the paper width or bRecover.
        if (brand == "tian_yu_big") {
            val option0 =
                FontStyle(align = Align.LEFT)
            val option1 =
                FontStyle(align = Align.CENTER)
            val option2 =
                FontStyle(align = Align.RIGHT)
            val options = arrayOf(
                option0,
                option1,
                option2
            )
            AssemblePrinterService.printColumns(
                arrayOf(
                    name,
                    num,
                    price
                ), intArrayOf(22, 26, 15), options, brand
            )
            return
        }
        if (brand == "imin") {
            // imin gets the three fields joined with the ~!!split!!~ token, with repeat 3 matching
            // the field count and print_width as spacingN.
            val text = name + "~!!split!!~" + num + "~!!split!!~" + price
            printText(
                text,
                deviceSn = deviceSn,
                brand = brand,
                paperType = printer?.printer_mode ?: "text",
                spacingN = printerWidth,
                repeat = 3
            )
            return
        }
        // Other brands get a single padded line; with 48 columns the name field is 21 wide, and
        // num and price share 26.
        val sb = StringBuilder()

        sb.append(name)
        // Example: name "Tea" (3) gets 18 spaces, then num "2" and price "9.50" get 26 - 5 = 21
        // spaces, so the row is 21 + 1 + 21 + 4 = 47 columns with the price flush right.
        appendSpaces((paperCharWidth(printer) * 0.45).toInt(), PrinterHelper.measureWidth(name), sb)

        sb.append(num)
        appendSpaces(
            (paperCharWidth(printer) * 0.55).toInt(),
            PrinterHelper.measureWidth(num) + PrinterHelper.measureWidth(price),
            sb
        )

        sb.append(price)
        val text = sb.toString()
        println(text)
        printText(text, deviceSn = deviceSn, brand = brand, paperType = printer?.printer_mode ?: "text", bRecover = bRecover)
    }

    fun printWrappedItem(
        name: String,
        num: String,
        price: String,
        suffix: String = "", section: Double = 0.53, section2: Double = 0.16, section3: Double = 0.31, tail: Boolean = false, widthScale: Int = 0, heightScale: Int = 0, deviceSn: String, printer: PrinterEntity? = null
    ) {
        val brand = printer?.printer_brand ?: "universal"
        val printerWidth = printer?.print_width ?: 0
        // With 48 columns the default sections give fields of 25 for the name, 7 for quantity and
        // 14 for price.
        val paperWidth = paperCharWidth(printer).toDouble()
        val itemNameMaxWidth = (paperWidth * section).toInt()
        var quantityMaxWidth = (paperWidth * section2).toInt()
        var priceMaxWidth = (paperWidth * section3).toInt()
        if (brand == "tian_yu_big") {
            val option0 =
                FontStyle(align = Align.LEFT, widthScale = widthScale, heightScale = heightScale, tail = tail)
            val option1 =
                FontStyle(align = Align.CENTER, widthScale = widthScale, heightScale = heightScale, tail = tail)
            val option2 =
                FontStyle(align = Align.RIGHT, widthScale = widthScale, heightScale = heightScale, tail = tail)
            val options = arrayOf(
                option0,
                option1,
                option2
            )
            // tian_yu_big uses these computed widths and passes the scales and tail in each
            // column's FontStyle.
            AssemblePrinterService.printColumns(
                arrayOf(
                    name,
                    num,
                    price
                ), intArrayOf(itemNameMaxWidth, quantityMaxWidth, priceMaxWidth), options, brand
            )
            return
        } else if (brand == "imin") {
            // imin joins the fields with the split token, and repeat 3 again matches the field
            // count.
            val text = name + "~!!split!!~" + num + "~!!split!!~" + price

            printText(
                text, widthScale, heightScale, bRecover = tail, deviceSn = deviceSn, brand = brand, paperType = printer?.printer_mode ?: "text", spacingN = printerWidth, repeat = 3
            )
            return
        } else if (brand == "tian_yu") {
            // tian_yu takes one column off the price field, e.g. 14 becomes 13.
            priceMaxWidth -= 1
        }

        // 开头空白字符的数量
        val firstNotEmptyIndex = name.takeWhile { it.isWhitespace() }.length
        // Only the name is wrapped, at itemNameMaxWidth, with its leading whitespace count plus
        // the suffix length passed as startAt.
        val wrappedText = name.wrapTextToLines(false, maxLineChars = itemNameMaxWidth, startAt = firstNotEmptyIndex + suffix.length)
        val sb = StringBuilder()

        // The first wrapped line shares the row with quantity and price; an empty result leaves
        // the row starting at the quantity.
        if (wrappedText.isNotEmpty()) {
            with(wrappedText.first()) {
                sb.append(this)
                appendSpaces(itemNameMaxWidth, PrinterHelper.measureWidth(this), sb)
            }
        }

        sb.append(" $num")
        // The space before num is paid for by taking one off the quantity width, so the field
        // stays 7 wide: " 2" plus 5 spaces.
        quantityMaxWidth -= 1
        appendSpaces(quantityMaxWidth, PrinterHelper.measureWidth(num), sb)

        // The price is right-aligned in its field: "9.50" gets 10 spaces in 14, so a 48-column row
        // is 25 + 7 + 14 = 46 wide when the first name line fits.
        appendSpaces(priceMaxWidth, PrinterHelper.measureWidth(price), sb)
        sb.append(price)
        printText(
            sb.toString(), widthScale, heightScale, bRecover = tail, deviceSn = deviceSn, brand = brand, paperType = printer?.printer_mode ?: "text"
        )

        // The remaining name lines print on their own, each prefixed with suffix when it is
        // non-empty, using the same scales and tail as the main row.
        wrappedText.drop(1).forEach {
            var text: String = it
            if (suffix.isNotEmpty()) {
                text = suffix + it
            }
            printText(
                text,
                widthScale,
                heightScale,
                bRecover = tail,
                deviceSn = deviceSn,
                brand = brand,
                paperType = printer?.printer_mode ?: "text"
            )
        }
    }

    /**
     * 打印左右布局对其排版的文本
     */
    fun printLeftRight(
        left: String,
        right: String,
        tail: Boolean = false,
        widthScale: Int = 0,
        heightScale: Int = 0,
        deviceSn: String,
        printer: PrinterEntity? = null
    ){
        // Returns only when both sides are blank; a single blank side still prints.
        if (left.isBlank() && right.isBlank()) return
        val brand = printer?.printer_brand ?: "universal"
        val printerWidth = printer?.print_width ?: 0
        // With 48 columns the left text wraps at 27, and the right text is aligned to the full
        // width of 48 (47 for tian_yu).
        val leftMaxWidth = (paperCharWidth(printer) * 0.58).toInt()
        var rightMaxWidth = paperCharWidth(printer)
        if (brand == "tian_yu_big") {
            val option0 =
                FontStyle(align = Align.LEFT, widthScale = widthScale, heightScale = heightScale, tail = tail)

            val option2 =
                FontStyle(align = Align.RIGHT, widthScale = widthScale, heightScale = heightScale, tail = tail)
            val options = arrayOf(
                option0,
                option2
            )
            // tian_yu_big uses fixed widths of 28 and 48, whatever the paper width.
            AssemblePrinterService.printColumns(
                arrayOf(
                    left,
                    right
                ), intArrayOf(28, 48), options, brand
            )
            return
        } else if (brand == "imin") {
            // imin joins the two sides with the split token, and repeat 2 matches the field count.
            val text = left + "~!!split!!~" + right

            printText(
                text, widthScale, heightScale, bRecover = tail, deviceSn = deviceSn, brand = brand, paperType = printer?.printer_mode ?: "text", spacingN = printerWidth, repeat = 2
            )
            return
        } else if (brand == "tian_yu") {
            rightMaxWidth -= 1
        }

        // 开头空白字符的数量
        val itemNameFirstContent = left.takeWhile { it.isWhitespace() }.length
        val wrappedText = left.wrapTextToLines(false, maxLineChars = leftMaxWidth, startAt = itemNameFirstContent)
        val sb = StringBuilder()

        if (wrappedText.isNotEmpty()) {
            with(wrappedText.first()) {
                sb.append(this)
                // Pads so the first left line, the spaces and the right text together fill
                // rightMaxWidth: "Subtotal" (8) and "12.00" (5) get 35 spaces in 48. If left wraps
                // to nothing, no padding is added and right prints at the start of the line.
                appendSpaces(rightMaxWidth, PrinterHelper.measureWidth(this)+ PrinterHelper.measureWidth(right), sb)
            }
        }

        sb.append(right)
        printText(
            sb.toString(), widthScale, heightScale, bRecover = tail, deviceSn = deviceSn, brand = brand, paperType = printer?.printer_mode ?: "text"
        )

        // Extra left lines print on their own, without the right text.
        wrappedText.drop(1).forEach {
            printText(
                it,
                widthScale,
                heightScale,
                bRecover = tail,
                deviceSn = deviceSn,
                brand = brand,
                paperType = printer?.printer_mode ?: "text"
            )
        }

    }
}
