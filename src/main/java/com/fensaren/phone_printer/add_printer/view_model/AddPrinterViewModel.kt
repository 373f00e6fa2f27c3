/*
 * Backs the add/edit printer screen by holding Compose state for the printer's name, brand,
 * connection type, width, mode, Bluetooth device or IP octets, and its order-receipt and
 * kitchen-receipt lists. setPrinterIdAndLoad must run first: it resolves the shop id and, when a
 * real printer id is given, loadPrinter fills every state field from the stored entity.
 * Sub-screens are opened through PrinterNavigator, and their results come back through
 * setReceiptSettings and updateElreNor. On save, checkPrinterExists looks up the resolved
 * address for duplicates before savePrinter turns the state into a PrinterEntity, and each outcome
 * reaches the UI as an event on eventFlow.
 */
package com.fensaren.phone_printer.add_printer.view_model

import android.app.Activity
import android.bluetooth.BluetoothDevice

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.printer.BluetoothHelper

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.OrderSetting
import com.fensaren.export_db.entity.PrintProductScope
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.PrinterSetting
import com.fensaren.export_db.entity.ReceiptSetting
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.printer.PaperType
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel
import com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import logging.ActionLogger

import printer.navigation.PrinterNavigator

/**
 * Both repositories are injected; the user repository is only read once, to find the shop id that
 * scopes every printer lookup and write.
 */
class AddPrinterViewModel(
    private val userRepository: UserRepository,
    private val printerRepository: PrinterRepository
) : ViewModel() {

    /**
     * Carries one-shot UI events as a tag plus message; the shown code emits "toast" for a
     * duplicate printer and "save_success" after a save.
     */
    val eventFlow = MutableStateFlow<EventModel<String>?>(null)

    // 打印机设置
    val printerName = mutableStateOf("")

    /**
     * Holds the entity read by loadPrinter, so it stays null in add mode; its sn and create_at are
     * reused when an edited printer is saved.
     */
    var currentPrinter: PrinterEntity? = null

    // 选择的蓝牙设备
    val selectedDevice = mutableStateOf<BluetoothDevice?>(null)

    /**
     * Holds one row per paper type with a copy count; it stays empty until receipts are first
     * enabled or loaded.
     */
    val receiptModels = mutableStateListOf<OrderReceiptModel>()
    val isReceiptEnabled = mutableStateOf(false)

    /**
     * Each entry describes one kitchen ticket configuration; its list position doubles as the id
     * used by editElreNor and updateElreNor.
     */
    val kitchenReceipts = mutableStateListOf<ElreNorModel>()
    val isKitchenEnabled = mutableStateOf(false)

    /**
     * Stays empty until the coroutine in setPrinterIdAndLoad finishes, so duplicate lookups made
     * before then use an empty shop id.
     */
    var shopId: String = ""

    /**
     * -1 marks add mode; any other value is the id of the printer being edited.
     */
    var printerId: Int = -1;

    /**
     * Set inside the load coroutine from printerId, not when printerId is assigned.
     */
    var isEditMode = false

    val showDialog = mutableStateOf(false)

    // 打印机宽度
    val printWidth = mutableStateOf(0)

    // 打印机品牌
    val printerBrand = mutableStateOf("")

    // 打印机类型
    val printerType = mutableStateOf("")

    // 打印机模式
    val printerMode = mutableStateOf("text")

    /**
     * The four IPv4 parts are kept as raw text and validated only when buildIpAddress joins them.
     */
    val ipOctet1 = mutableStateOf("")
    val ipOctet2 = mutableStateOf("")
    val ipOctet3 = mutableStateOf("")
    val ipOctet4 = mutableStateOf("")

    val isSearchingDevices = mutableStateOf(false)
    val isConnecting = mutableStateOf(false)

    val printOtherDeviceOrder = mutableStateOf(true)
    val printNotMerchantPlaceOrder = mutableStateOf(true)

    /**
     * Appends nine default rows, one per paper type, each printing one copy; callers only run it
     * on an empty list, otherwise rows would be duplicated.
     */
    fun initReceiptModels() {
        receiptModels.add(OrderReceiptModel(PaperType.customer_dine_in, 1))
        receiptModels.add(OrderReceiptModel(PaperType.customer_take_away, 1))
        receiptModels.add(OrderReceiptModel(PaperType.customer_delivery, 1))
        receiptModels.add(OrderReceiptModel(PaperType.customer_self_pick_up, 1))
        receiptModels.add(OrderReceiptModel(PaperType.customer_self_delivery, 1))
        receiptModels.add(OrderReceiptModel(PaperType.pre_checkout, 1))
        receiptModels.add(OrderReceiptModel(PaperType.checkout, 1))
        receiptModels.add(OrderReceiptModel(PaperType.report, 1))
        receiptModels.add(OrderReceiptModel(PaperType.temporary_table_code, 1))
    }

    /**
     * A null id becomes -1, so the screen opens in add mode and skips loading.
     */
    fun setPrinterIdAndLoad(printerId: Int?) {
        this.printerId = printerId ?: -1

        // The shop id and edit flag are set inside this coroutine, so loadPrinter always sees the
        // resolved shop id.
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            this@AddPrinterViewModel.shopId = userInfo?.user?.shopId ?: ""
            this@AddPrinterViewModel.isEditMode = this@AddPrinterViewModel.printerId != -1
            if (this@AddPrinterViewModel.isEditMode) {
                loadPrinter(this@AddPrinterViewModel.printerId)
            }
        }
    }

    /**
     * Defaults are added only when enabling an empty list; disabling keeps the entries, so turning
     * kitchen printing back on restores them.
     */
    fun toggleKitchenEnabled() {
        isKitchenEnabled.value = !isKitchenEnabled.value

        if (isKitchenEnabled.value && kitchenReceipts.isEmpty()) {
            addDefaultElreNor()
        }
    }

    /**
     * Like toggleKitchenEnabled, the nine default rows are created only the first time receipts
     * are enabled with nothing loaded.
     */
    fun toggleReceiptEnabled() {
        isReceiptEnabled.value = !isReceiptEnabled.value

        if (isReceiptEnabled.value && receiptModels.isEmpty()) {
            initReceiptModels()
        }
    }

    /**
     * Blocks saving a second printer with the same resolved address in the same shop; the address
     * comes from resolveAddress, so a Bluetooth device, an IP or a brand name all act as the
     * lookup key.
     */
    fun checkPrinterExists() {
        viewModelScope.launch {

            if (!isEditMode) {
                val findPrinterEntity =
                    printerRepository.findPrinterByKey(shopId, resolveAddress())
                if (findPrinterEntity == null) {
                    savePrinter(null)
                } else {
                    eventFlow.value =
                        EventModel(
                            "toast",
                            StringUtils.getString(R.string.printer_printer_already_exists)
                        )
                }
            }else{
                // When an edit leaves the address equal to the stored sn, the lookup is skipped,
                // because it would only find the printer being edited.
                if (resolveAddress() == currentPrinter?.sn){
                    savePrinter(currentPrinter)
                }else{
                    // The address changed during an edit, so the new address must be free before
                    // the old entity is passed on as the base for the update.
                    val findPrinterEntity =
                        printerRepository.findPrinterByKey(shopId, resolveAddress())
                    if (findPrinterEntity == null) {
                        savePrinter(currentPrinter)
                    } else {
                        eventFlow.value =
                            EventModel(
                                "toast",
                                StringUtils.getString(R.string.printer_printer_already_exists)
                            )
                    }
                }
            }
        }
    }

    /**
     * Passing null means a new printer; a non-null entity means an update whose create_at is
     * carried over.
     */
    fun savePrinter(oldPrinterEntity: PrinterEntity?) {

        // Receipt rows are always converted, but they are stored only when receipts are enabled;
        // disabled sections become null settings.
        val orderReceiptModels = receiptModels.map {
            ReceiptSetting(it.pagerType.name, it.quantity)
        }
        val orderReceipts = if (isReceiptEnabled.value) listOf(
            OrderSetting(orderReceiptModels, printOtherDeviceOrder.value, printNotMerchantPlaceOrder.value)
        ) else null

        // Each kitchen model becomes a KitchenSetting whose note flag is true only for a non-blank
        // remark; null category or SPU lists are stored as empty lists.
        val elreNorModels = kitchenReceipts.map { elreNorModel ->

            val kitchenOrderReceiptModels = elreNorModel.receiptList.map {
                ReceiptSetting(it.pagerType.name, it.quantity)
            }

            KitchenSetting(
                elreNorModel.remark ?: "",
                !elreNorModel.remark.isNullOrBlank(),
                PrintProductScope(
                    elreNorModel.isPrintAllProducts,
                    elreNorModel.categoryList ?: emptyList(),
                    elreNorModel.spuList ?: emptyList()
                ),
                kitchenOrderReceiptModels
            )
        }
        val kitchenReceipts = if (isKitchenEnabled.value) elreNorModels else null

        val printerSetting = PrinterSetting(
            orderReceipts, kitchenReceipts
        )

        // sn gets the resolved address, which is the value checkPrinterExists looked up.
        val printerEntity = PrinterEntity(
            sn = resolveAddress(),
            name = printerName.value,
            shop_id = shopId,
            printer_type = printerType.value,
            printer_brand = printerBrand.value,
            print_setting = printerSetting,
            print_width = printWidth.value,
            printer_mode = printerMode.value
        )

        // New printers get only a creation time; updates keep the old creation time and get a
        // fresh update time.
        if (oldPrinterEntity == null) {
            printerEntity.create_at = System.currentTimeMillis()
        } else {
            printerEntity.create_at = oldPrinterEntity.create_at
            printerEntity.update_at = System.currentTimeMillis()
        }

        // Repository work runs on the IO dispatcher; the event is posted from there, and the
        // StateFlow value can be set from any thread.
        viewModelScope.launch(Dispatchers.IO) {
            if (oldPrinterEntity != null) {
                // On update, deletePrinter runs first, with the brand and currentPrinter still
                // holding the edited printer's values.
                deletePrinter()
                printerRepository.removePrinterEntity(printerEntity)
                val string: String = StringUtils.getString(R.string.printer_save_success)
                ActionLogger.log("MBLog_action_print_setting_update", printerEntity)
                eventFlow.value =
                    EventModel("save_success", string)
            } else {
                printerRepository.removePrinterEntity(printerEntity)
                val string: String = StringUtils.getString(R.string.printer_printer_added_successfully)
                ActionLogger.log("MBLog_action_print_setting_save", printerEntity)
                eventFlow.value =
                    EventModel("save_success", string)
            }
        }

    }


    fun selectBluetoothDevice(device: BluetoothDevice) {
        selectedDevice.value = device
    }

    /**
     * Brand and type are set before the address fields, because which fields get filled depends on
     * them.
     */
    suspend fun loadPrinter(printerId: Int) {
        val printerEntity = printerRepository.findPrinterById(printerId)
        currentPrinter = printerEntity
        printerName.value = printerEntity?.name ?: ""
        printerBrand.value = printerEntity?.printer_brand ?: ""
        printerType.value = printerEntity?.printer_type ?: ""

        if (printerBrand.value == "universal") {
            if (printerType.value == "bluetooth") {
                // Only devices already bonded to the phone are searched; if none has the stored
                // address, selectedDevice stays unset.
                val bluetoothDevices = getBluetoothDevices()
                if (bluetoothDevices != null) {
                    val find = bluetoothDevices.find {
                        it.address == printerEntity?.sn
                    }
                    if (find != null) {
                        selectBluetoothDevice(find)
                    }
                }
            } else if (printerType.value == "lan") {
                if (printerEntity != null) {
                    printerEntity.sn?.let { sn ->
                        val split = sn.split(".")
                        ipOctet1.value = split[0]
                        ipOctet2.value = split[1]
                        ipOctet3.value = split[2]
                        ipOctet4.value = split[3]
                    }
                }
            }
        }

        printWidth.value = printerEntity?.print_width ?: 0
        // A missing mode becomes an empty string here, not the "text" default the field starts
        // with.
        printerMode.value = printerEntity?.printer_mode ?: ""

        // Only the first order setting is read; any later entries in order_setting_list are
        // ignored.
        printerEntity?.print_setting?.let { printerSetting ->
            // 处理OrderReceipt
            printerSetting.order_setting_list?.firstOrNull()?.let { orderReceipt ->
                orderReceipt.receipt_setting?.map {
                    OrderReceiptModel(
                        PaperType.valueOf(it.paper_type),
                        it.count
                    )
                }?.let { modelList ->
                    // 使用toMutableList确保可编辑性
                    val mutableList = modelList.toMutableList()

                    // 补加默认模式检查
                    if (modelList.none { it.pagerType == PaperType.temporary_table_code }) {
                        // Printers saved without a temporary table code row get one with a single
                        // copy, so the list covers the same paper types as initReceiptModels.
                        mutableList.add(
                            OrderReceiptModel(
                                PaperType.temporary_table_code,
                                1
                            )
                        )
                    }
                    // 设置接收模式
                    setReceiptSettings(mutableList, orderReceipt.isPrintOtherDeviceOrder, orderReceipt.isPrintNotMerchantPlaceOrder)
                }
            }

            // 处理Kitchen列表
            printerSetting.kitchen_setting_list?.let { kitchenList ->
                // 使用map转换每个厨房配置
                val kitchenReceipts = kitchenList.map { kitchen ->

                    val printProductSetting = kitchen.print_product_setting

                    // A kitchen entry with no receipt settings loads with an empty receipt list
                    // rather than being dropped.
                    val receiptItems = kitchen.receipt_setting?.map { typeCount ->
                        OrderReceiptModel(PaperType.valueOf(typeCount.paper_type), typeCount.count)
                    } ?: emptyList()

                    // 返回构建好的KitchenReceiptModel
                    ElreNorModel(
                        receiptList = receiptItems,
                        isPrintAllProducts = printProductSetting.is_print_all,
                        spuList = printProductSetting.spu_scope_values,
                        categoryList = printProductSetting.category_scope_values,
                        remark = kitchen.note_content
                    )
                }

                // 确保列表非空后再更新状态
                if (kitchenReceipts.isNotEmpty()) {
                    // 清空并添加新数据
                    this.kitchenReceipts.clear()
                    // Loaded kitchen entries replace the current list; an empty stored list leaves
                    // the list and the enabled flag unchanged.
                    this.kitchenReceipts.addAll(kitchenReceipts)

                    // 启用厨房相关配置UI
                    isKitchenEnabled.value = true
                }
            }

        }
    }

    fun showDialog() {
        showDialog.value = true
    }

    /**
     * The id -2 tells updateElreNor to append the returned model instead of replacing an
     * entry.
     */
    fun addElreNor(activity: Activity) {
        val elreNorModel = createDefaultElreNor()
        elreNorModel.id = -2
        PrinterNavigator.openElreNorConfig(activity, elreNorModel)
    }

    /**
     * The model's id is set to its list index so the edited copy can be put back at the same
     * position.
     */
    fun editElreNor(activity: Activity, index: Int, elreNorModel: ElreNorModel){
        elreNorModel.id = index
        PrinterNavigator.openElreNorConfig(activity, elreNorModel)
    }

    fun printReceipts(activity: Activity) {
        // Sends a new ArrayList holding the current rows, along with both order flags, to the
        // order receipt screen.
        PrinterNavigator.openOrderReceiptConfig(
            activity,
            ArrayList(receiptModels),
            printOtherDeviceOrder.value,
            printNotMerchantPlaceOrder.value,
        )
    }

    /**
     * A non-negative id is a list index: an empty receipt list deletes that entry, otherwise the
     * entry is replaced in place. For example, with three entries and id 1, position 1 is swapped
     * and the size stays 3. An id of -2 appends, and any other negative id is ignored.
     */
    fun updateElreNor(elreNor: ElreNorModel) {

        if (elreNor.id >= 0) {
            if (elreNor.receiptList.isEmpty()) {
                kitchenReceipts.removeAt(elreNor.id)
                // Removing the last kitchen entry also turns kitchen printing off.
                isKitchenEnabled.value = kitchenReceipts.isNotEmpty()
            } else {
                kitchenReceipts.removeAt(elreNor.id)
                kitchenReceipts.add(elreNor.id, elreNor)
            }
        } else if (elreNor.id == -2) {
            kitchenReceipts.add(elreNor)
        }
    }

    /**
     * An empty result clears the rows and disables receipts; both flags are stored either way.
     */
    fun setReceiptSettings(resultList: List<OrderReceiptModel>, isPrintOtherDeviceOrder: Boolean, isPrintNotMerchantPlaceOrder: Boolean) {
        if (resultList.isEmpty()) {
            receiptModels.clear()
            isReceiptEnabled.value = false
        } else {
            isReceiptEnabled.value = true
            receiptModels.clear()
            receiptModels.addAll(resultList)
        }

        this.printOtherDeviceOrder.value = isPrintOtherDeviceOrder
        this.printNotMerchantPlaceOrder.value = isPrintNotMerchantPlaceOrder
    }

    fun addDefaultElreNor() {
        kitchenReceipts.add(createDefaultElreNor())
    }

    /**
     * Universal printers are addressed by shop and sn, while other brands go through
     * activatePrinter with the printer id; deletePrintWork is passed through to the repository
     * unchanged.
     */
    suspend fun deletePrinter(deletePrintWork: Boolean? = false) {
        if (printerBrand.value == "universal") {
            val sn: String = currentPrinter?.sn ?: ""
            printerRepository.deletePrinter(
                shopId,
                sn,
                currentPrinter,
                deletePrintWork
            )
        } else {
            printerRepository.activatePrinter(
                printerId,
                shopId,
                currentPrinter,
                deletePrintWork
            )
        }
    }

    /**
     * Runs deletePrinter with deletePrintWork set to true and then finishes the activity, both
     * inside the IO coroutine.
     */
    fun saveAndFinish(activity: Activity) {
        viewModelScope.launch(Dispatchers.IO) {
            deletePrinter(true)
            activity.finish()
        }
    }

    /**
     * The default kitchen setting prints all products, with one kitchen delivery ticket and one
     * kitchen preparation ticket.
     */
    fun createDefaultElreNor(): ElreNorModel {
        return ElreNorModel(
            isPrintAllProducts = true,
            receiptList = listOf(
                OrderReceiptModel(
                    PaperType.kitchen_delivery,
                    1,
                ),
                OrderReceiptModel(
                    PaperType.kitchen_preparation,
                    1,
                )
            )
        )
    }

    fun getBluetoothDevices(): Set<BluetoothDevice>? {
        return BluetoothHelper.getBondedDevices()
    }


    /**
     * Builds the key that identifies a printer. A universal Bluetooth printer uses the selected
     * device's address, or "" if none is selected. A universal printer of any other type uses the
     * built IP. For other brands the brand value itself is the key, so two printers of the same
     * such brand in one shop resolve to the same key.
     */
    fun resolveAddress(): String {
        return if (printerBrand.value == "universal") {
            if (printerType.value == "bluetooth") {
                selectedDevice.value?.address ?: ""
            } else {
                buildIpAddress()
            }
        } else {
            printerBrand.value
        }
    }

    fun buildIpAddress(): String {
        val ip = StringBuffer()

        ip.append(ipOctet1.value)
        ip.append(".")
        ip.append(ipOctet2.value)
        ip.append(".")
        ip.append(ipOctet3.value)
        ip.append(".")
        ip.append(ipOctet4.value)

        // The first octet must be 1 to 255, and each of the other three may be 0 to 255, all
        // without leading zeros.
        val regex = Regex("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}")
        if (regex.matches(ip.toString())) {
            return ip.toString()
        }
        return ""
    }
}
