/*
 * Backs the phone order-placing screen: it loads the shop's dish menu into Compose state, keeps
 * the cart being built, and handles table codes, diner counts and per-seat totals for the order.
 * createOrderNavigate must run first, because it stores the table, order type, order id and seat
 * list, then loads shop settings, the user and the menu in one coroutine. The menu flows from
 * loadAllDishes into setCategories, which fills the full, in-stock and out-of-stock views, and
 * changeDishFilter then picks which pair the screen reads. Cart edits go through selectDish,
 * toggleExtraValue and updateOpenPriceDish into selectedDishes, and refreshSeatItems turns that
 * map plus existSeatList into seat totals. The screen reads and writes the returned MutableState
 * and snapshot collections directly.
 */
package com.fensaren.phone_order.place_order.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LanguageUtils
import com.fensaren.data.dish.model.CategorizedDishesModel
import com.fensaren.data.dish.model.DishesCategory
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.data.dish.model.ExtraModel
import com.fensaren.data.dish.model.ExtraValue
import com.fensaren.data.dish.model.SkuModel
import com.fensaren.data.dish.repository.DishesRepository
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.shop.model.DeliveryPlatformModel
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.table.exception.GeneratedCodeLimitException
import com.fensaren.data.table.model.GenerateTableCodeModel
import com.fensaren.data.table.model.TableCodeModel
import com.fensaren.data.table.repository.TableRepository
import com.fensaren.data.table.repository.clearTemporaryCodeWithErrorHandling
import netlog.NetLogger
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.printer.view_model.PrinterBaseViewModel
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import com.fensaren.phone_order.R
import com.fensaren.phone_order.place_order.model.AttrModel
import com.fensaren.phone_order.place_order.model.SelectedDishes
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.PrinterEntity
import app.print.report.ReceiptPrinter
import print.template.ReceiptPrinter as TemplateReceiptPrinter
import com.fensaren.data.printer.model.NewReceiptTemplateModel
import app.table.navigation.TableNavigator
import talmero.order.filter.OrderRemoteSource
import util.bool.orFalse
import dish.cart.buildCartKey
import dish.cart.buildUniqueCartKey
import dish.cart.calcItemPrice
import dish.cart.calcItemPriceByLong
import dish.cart.getAllExtras
import dish.cart.getNeedingExtras
import dish.cart.groupBySeat
import dish.cart.preselectAllExtras
import com.fensaren.project_common.utils.PriceFormatter
import kotlinx.coroutines.launch

/**
 * Holds all screen state as Compose snapshot state, so the getters hand out the live objects
 * rather than copies. The base class receives the printer, cloud printer, user, shop and table
 * repositories, and the isPrinting flag used by startTableCodePrint
 * come from it.
 */
class PlaceOrderViewModel(
    private val dishesRepository: DishesRepository,
    private val userRepository: UserRepository,
    private val tableRepository: TableRepository,
    private val printerRepository: PrinterRepository,
    private val shopRepository: ShopRepository,
    private val orderRepository: OrderRepository,
    cloudPrinterRepository: CloudPrinterRepository,
) : PrinterBaseViewModel(
    printerRepository,
    cloudPrinterRepository,
    userRepository,
    shopRepository,
    null,
    tableRepository,
    null,
) {
    /**
     * Menu loading status: it becomes Loading when createOrderNavigate starts, and Completed only
     * when both categories and dishes are non-empty after the load, otherwise Error.
     */
    private val loadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)
    /** Set when a table code print failed or found no printer and the cloud print failed too. */
    val printFailedState: MutableState<Boolean> = mutableStateOf(false)
    /** Shows the order-type dialog of the place-order page. */
    val dialogState: MutableState<Boolean> = mutableStateOf(false)
    /** True while the menu's option sheet (filter, table code, dish selector) is open. */
    var isGetDataCodes: Boolean = false
    private var currentUser: User? = null
    private var orderId: String? = null
    /**
     * Seat list passed in by createOrderNavigate; refreshSeatItems adds each seat's dishQuantity
     * from here to the quantity counted in the cart.
     */
    private var existSeatList: ArrayList<ChooseSeatItemModel>? = null
    /**
     * Stays null when no shop setting cache exists, and in that case setOrderType skips all
     * service_method handling.
     */
    private var shopSetting: ShopSettingModel? = null

    private var tableId: String = ""
    private var tableName: String = ""

    /**
     * Always set by createOrderNavigate, where a null or empty argument becomes "in-store";
     * getOrderTypeIcon and getDisplayTableName read it.
     */
    private val orderType: MutableState<String> = mutableStateOf("")
    private val deliveryPlatform: MutableState<DeliveryPlatformModel?> = mutableStateOf(null)

    /**
     * Set to null before each fetch in loadTableCode, and it stays null if the fetch fails or
     * tableId is empty.
     */
    private var tableCode: MutableState<TableCodeModel?> = mutableStateOf(null)
    private val tableLoadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)

    private val dishSearch: MutableState<String> = mutableStateOf("")
    private val dishSearchResults = mutableStateListOf<DishesModel>()
    /**
     * Points at one of categories, inStockCategories or outOfStockCategories itself, not a copy,
     * so a later setCategories refill shows up through this state.
     */
    private val currentDishList: MutableState<List<DishesCategory>?> = mutableStateOf(null)
    private val currentDishesByCategory: MutableState<Map<String, List<DishesModel>>?> = mutableStateOf(null)

    private val categories = mutableStateListOf<DishesCategory>()
    private val outOfStockCategories = mutableStateListOf<DishesCategory>()
    private val inStockCategories = mutableStateListOf<DishesCategory>()
    /**
     * All listed dishes per category id, with delisted dishes left out; search, the "all" filter
     * and categoryIndexMap offsets are all based on this map.
     */
    private val dishesByCategory = mutableStateMapOf<String, List<DishesModel>>()
    private val outOfStockDishes = mutableStateMapOf<String, List<DishesModel>>()
    private val inStockDishes = mutableStateMapOf<String, List<DishesModel>>()
    /**
     * Maps a category header's position in a flat list (one header followed by its dishes,
     * category after category) to the category id. A plain mutableMapOf keeps insertion order, and
     * keys are inserted in rising order, which both selectCategory and getCategoryIndex rely on.
     */
    private val categoryIndexMap = mutableMapOf<Int, String>()
    /**
     * Id of the highlighted category; changeDishFilter resets it to the first visible category, or
     * to an empty string when none is visible.
     */
    private val refreshSelection: MutableState<String> = mutableStateOf("")

    /**
     * Cart lines keyed by the buildCartKey value of dish, SKU, extras, weight, seat and open
     * price, so the same combination always lands on one line and only its quantity changes.
     */
    private val selectedDishes = mutableStateMapOf<String, SelectedDishes>()
    private val selectedDish: MutableState<DishesModel?> = mutableStateOf(null)
    private val dishQuantity: MutableState<Int> = mutableStateOf(0)
    private val selectedSku: MutableState<SkuModel?> = mutableStateOf(null)
    /**
     * Option selections per extra group id. Each group holds its own snapshot list so
     * toggleExtraValue can edit it in place.
     */
    private val selectedOptions = mutableStateMapOf<String, SnapshotStateList<ExtraValue>>()
    private val selectedNeeds = mutableStateMapOf<String, SnapshotStateList<ExtraValue>>()
    private val dishFilter: MutableState<String> = mutableStateOf("")
    private val peopleDiningNumberState: MutableState<Boolean> = mutableStateOf(false)
    private val orderIdState: MutableState<Boolean> = mutableStateOf(false)
    private val deliveryPlatformState: MutableState<Boolean> = mutableStateOf(false)
    private val guestCountState: MutableState<Boolean> = mutableStateOf(false)
    private val peopleDiningNumber: MutableState<Int?> = mutableStateOf(null)
    private val orderBySeatState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Selected seat; fetchShopSettings sets it to 1 when the shop orders by seat.
     */
    private val seatState: MutableState<Int?> = mutableStateOf(null)
    private val seatItems = mutableStateListOf<ChooseSeatItemModel>()

    /**
     * Holds the result of shopRepository.getFareV2Setting once createOrderNavigate has loaded;
     * until then it is true.
     */
    var isInitialized: Boolean = true

    fun getTableId(): String = tableId

    /** Get the table name passed to this order screen (for display only) */
    fun getTableName(): String = tableName

    /** Get the tableName only when orderType is "in-store", otherwise return empty string */
    fun getDisplayTableName(): String {
        // Every other order type (take-away, self_delivery, bar_tab) shows no table name, even
        // when tableName still holds a value.
        return if (orderType.value == "in-store") tableName else ""
    }

    fun getTableLoadState(): MutableState<LoadState> = tableLoadState

    fun getCurrentUser(): User? = currentUser

    fun setCurrentUser(value: User?) {
        currentUser = value
    }

    fun getLoadState(): MutableState<LoadState> = loadState

    fun createOrderNavigate(
        tableId: String?,
        tableName: String?,
        peopleDiningNumber: Int?,
        orderType: String?,
        platform: DeliveryPlatformModel?,
        orderId: String?,
        existSeatList: ArrayList<ChooseSeatItemModel>?,
    ) {
        // The plain fields are set before the coroutine starts, so getters such as getTableId
        // return the new values at once, even while loading is still running.
        this.orderType.value = if (orderType.isNullOrEmpty()) "in-store" else orderType
        this.tableId = tableId ?: ""
        this.tableName = tableName ?: ""
        this.peopleDiningNumber.value = peopleDiningNumber
        this.deliveryPlatform.value = platform
        this.orderId = orderId
        this.existSeatList = existSeatList

        viewModelScope.launch {
            this@PlaceOrderViewModel.loadState.value = LoadState.Loading

            // Load shop settings (service_method, requires_guest_count, order_by_seat)
            fetchShopSettings()

            isInitialized = shopRepository.getFareV2Setting()
            val user = userRepository.getUserInfoFromLocal()?.user
            // The user must be stored before loadAllDishes, because that call reads
            // currentUser?.shopId; a missing user sends an empty shop id.
            setCurrentUser(user)
            loadAllDishes()
            // A failed fetch leaves both collections as they were, and an empty menu leaves them
            // empty; either case with nothing loaded ends in Error.
            if (categories.isNotEmpty() && dishesByCategory.isNotEmpty()) {
                this@PlaceOrderViewModel.loadState.value = LoadState.Completed
            } else {
                this@PlaceOrderViewModel.loadState.value = LoadState.Error
            }

            // Check if cached dishes exist
            val cached = dishesRepository.getCachedDishes(user?.shopId ?: "")
            // The cache check and refresh run only after the load state is final, so they never
            // delay the menu shown on screen.
            if (cached != null) {
                // Has cache, refresh it for latest data
                dishesRepository.refreshDishesCache(user?.shopId ?: "")
            }

            // Last step; it fetches nothing when tableId is empty, for example for take-away
            // orders.
            loadTableCode()
        }
    }

    fun updateDeliveryPlatform(delivery: DeliveryPlatformModel) {
        // This is the second step of choosing self-delivery: setOrderType("self_delivery") only
        // raises deliveryPlatformState, and the order type changes here once a platform is picked.
        this.orderType.value = "self_delivery"
        this.deliveryPlatform.value = delivery
        // Clear table info for self-delivery orders
        this.tableId = ""
        // With tableId empty, later loadTableCode calls do nothing, so tableCode keeps whatever
        // value it last held.
        this.tableName = ""
        // Clear seat number for self-delivery orders
        this.peopleDiningNumber.value = null
    }

    fun getDishesFilterState(): MutableState<String> =
        dishFilter

    fun getDishesStateFor(): MutableState<List<DishesCategory>?> = currentDishList

    /** Expose search term */
    fun getDishSearchState(): MutableState<String> = dishSearch

    /** Expose search results */
    fun getDishSearchResults(): SnapshotStateList<DishesModel> = dishSearchResults

    fun getDishesByCategoryState(): MutableState<Map<String, List<DishesModel>>?> =
        currentDishesByCategory

    fun getSelectedCategoryState(): MutableState<String> = refreshSelection

    fun getSelectedDishesMap(): SnapshotStateMap<String, SelectedDishes> = selectedDishes

    fun getSelectedDishState(): MutableState<DishesModel?> = selectedDish

    fun getDishQuantityState(): MutableState<Int> = dishQuantity

    fun getSelectedSkuState(): MutableState<SkuModel?> = selectedSku

    fun getOptionsMap(): SnapshotStateMap<String, SnapshotStateList<ExtraValue>> =
        selectedOptions

    fun getNeedsMap(): SnapshotStateMap<String, SnapshotStateList<ExtraValue>> =
        selectedNeeds

    fun changeDishFilter(filter: String) {
        dishFilter.value = filter
        // The "in_stock" and "out_of_stock_today" filters pick the matching split lists; any other
        // value, including the empty string used by setCategories, shows the full menu.
        currentDishList.value = if (filter == "in_stock") {
            inStockCategories
        } else if (filter == "out_of_stock_today") {
            outOfStockCategories
        } else {
            categories
        }
        // The category list and the dish map always come from the same pair, so every visible
        // category id has an entry in the visible map.
        currentDishesByCategory.value = if (filter == "in_stock") {
            inStockDishes
        } else if (filter == "out_of_stock_today") {
            outOfStockDishes
        } else {
            dishesByCategory
        }
        // Resets the highlighted category on every filter change, because the old selection may
        // not exist in the new view.
        refreshSelection.value = currentDishList.value?.firstOrNull()?.id ?: ""
    }

    fun getOrderIdValue(): String? = orderId

    fun getTableCodeState(): MutableState<TableCodeModel?> = tableCode

    fun getOrderTypeState(): MutableState<String> = orderType

    /**
     * "in-store" and any unknown value both fall back to the dine-in icon.
     */
    fun getOrderTypeIcon(): Int = when {
        orderType.value == "take-away" -> R.drawable.ic_order_type_take_away
        orderType.value == "self_delivery" -> R.drawable.ic_order_type_delivery
        orderType.value == "bar_tab" -> R.drawable.ic_order_type_bar_tab
        else -> R.drawable.ic_order_type_dine_in
    }

    fun setOrderType(orderType: String) {
        // Handle self-delivery separately
        if (orderType == "self_delivery") {
            // Only the platform picker flag is raised here; orderType and the table fields stay as
            // they were until updateDeliveryPlatform runs.
            this.deliveryPlatformState.value = true

            return
        }

        this.orderType.value = orderType
        // Clear delivery platform info for dine-in/take-away orders
        this.deliveryPlatform.value = null

        // Check service_method setting
        val serviceMethod = shopSetting?.setting?.service_method

        // Shops without this service method keep their table and diner data on any type switch,
        // and so does a missing setting cache.
        if (serviceMethod == "eat_first_pay_later") {
            // dine_in -> navigate to table selection page
            if (orderType == "in-store") {
                // Returns before any table fields are cleared, so the current table is kept while
                // the user picks another one.
                TableNavigator.navigateToTableList()
                return
            }
            // other order types: clear table and diner info
            this.tableId = ""
            this.tableName = ""
            this.peopleDiningNumber.value = null
        }
    }

    fun getGuestCountState(): MutableState<Boolean> = guestCountState

    /**
     * Sets the guest count for the current order.
     * With an existing order the diner count is also updated on the server.
     */
    fun setGuestCount(guestCount: Int) {
        // With an existing order the local count changes inside the coroutine, before the server
        // call, and it stays changed even if updateDinerCount fails; a success toast and an
        // order-changed event follow only a successful call.
        if (!orderId.isNullOrBlank()) {
            viewModelScope.launch {
                peopleDiningNumber.value = guestCount
                val userInfo = userRepository.getUserInfoFromLocal()
                val shopId = userInfo?.user?.shopId ?: ""
                val result = orderRepository.updateNumberOfDiners(
                  orderId!!,
                  shopId,
                  guestCount
                )
                if (result.isSuccess) {
                    OrderRemoteSource.postOrderChanged(orderId)
                    ToastUtils.showShort(R.string.common_success)
                }
            }
            return
        }
        // Without an order id nothing is sent to the server, and no event or toast is produced.
        peopleDiningNumber.value = guestCount
    }

    fun setSearch(dishSearch: String) {
        this.dishSearch.value = dishSearch
        // Results are cleared first, so every call fully replaces the previous search.
        dishSearchResults.clear()
        // Name matching ignores case but dishes_code matching does not. An empty search term
        // matches every dish, since any string contains the empty string.
        val results =
          dishesByCategory.values.map { list ->
              list.filter { dish ->
                  dish.name.contains(dishSearch, ignoreCase = true) ||
                    dish.dishes_code.contains(dishSearch)
              }
          }
        // A dish that appears in more than one category is kept only once, by its id.
        dishSearchResults.addAll(
          results.flatten().distinctBy { it.id }
        )
    }

    fun startTableCodePrint(generateTableCodeModel: GenerateTableCodeModel) {
        viewModelScope.launch {
            var printFailed = false
            var printSkipped = false
            // When the model has no items, the coroutine ends without printing or reporting
            // anything.
            val items = generateTableCodeModel.items ?: return@launch
            for (tableInfo in items) {
                val tableCodeItem = tableInfo.table_code_list?.firstOrNull()
                val tableCode = tableCodeItem?.code ?: ""
                // languageCode falls back to "en" when neither locale call gives a value.
                val locale = LanguageUtils.getAppliedLanguage() ?: LanguageUtils.getSystemLanguage()
                val languageCode = locale?.language ?: "en"
                // The printing flag is raised for each table, and it is not reset anywhere in this
                // method.
                isPrinting.value = true

                val printers = printerRepository.findUniversalReceipt(currentUser?.shopId ?: "")
                // The callbacks only record skip or failure in the local flags, which are read
                // after checkCloudPrint. The print callback captures this iteration's
                // tableCode, so variables are fetched per table.
                ReceiptPrinter.printEntities(
                    paperType = "temporary_table_code",
                    customData = printers,
                    self = true,
                    onSuccess = { printSkipped = printers.isEmpty() },
                    failCallback = { printFailed = true },
                ) { printCount: Int, _: String, printer: PrinterEntity, kitchenSetting: KitchenSetting? ->
                        // Load the variables of this table code, then print them with the table code template
                        val variablesResult = tableRepository.getTableVariables(
                            tableCode,
                            languageCode,
                            currentUser?.shopId ?: ""
                        )
                        if (variablesResult.isSuccess) {
                            // getOrThrow cannot throw here, because isSuccess was checked; if the
                            // variables fail to load, nothing is printed and no toast is shown.
                            val tableVariables = variablesResult.getOrThrow()
                            val templateResult = printerRepository.loadReceiptTemplate(
                                currentUser?.shopId ?: "",
                                "temporary_table_code"
                            )
                            templateResult.onSuccess { template ->
                                TemplateReceiptPrinter.printInBackground(
                                    printCount,
                                    emptyMap(),
                                    template as NewReceiptTemplateModel,
                                    printer,
                                    kitchenSetting,
                                    listOf(tableVariables),
                                    currentUser?.shopId ?: "",
                                    "",
                                    tableCode,
                                    null,
                                    "temporary_table_code",
                                    null,
                                    true,
                                    false,
                                    "",
                                )
                            }
                            // A missing template shows a failure toast but leaves printFailed
                            // unchanged.
                            templateResult.onFailure {
                                ToastUtils.showShort(R.string.common_fail)
                            }
                        }
                }

                // The print is reported for every table, even when dispatch skipped or failed it.
                val result = tableRepository.checkCloudPrint(currentUser?.shopId ?: "", tableCode)
                result.onSuccess {
                    ToastUtils.showShort(R.string.printing)
                }
                // The failure dialog needs both a failed report and a print that failed or was
                // skipped; a successful report alone shows the printing toast even if printing
                // failed.
                if (result.exceptionOrNull() != null && (printFailed || printSkipped)) {
                    printFailedState.value = true
                }
            }
        }
    }

    /**
     * Returns peopleDiningNumber, the same state that setGuestCount and addDiner change, not
     * seatState.
     */
    fun getSeatNumberState(): MutableState<Int?> = peopleDiningNumber

    fun getSeatItems(): SnapshotStateList<ChooseSeatItemModel> = seatItems

    fun getDeliveryPlatformState(): MutableState<DeliveryPlatformModel?> = deliveryPlatform

    fun getPeopleDiningNumberState(): Boolean = peopleDiningNumberState.value

    fun setPeopleDiningNumberState(value: Boolean) {
        peopleDiningNumberState.value = value
    }

    fun getDeliveryPlatformPickerState(): MutableState<Boolean> = deliveryPlatformState

    fun getSelectedSeatState(): MutableState<Int?> = seatState

    /**
     * Refresh seat items based on current seat count and selected dishes
     * This method calculates the quantity of selected dishes for each seat
     * and updates the seatItems state accordingly,
     * adding the dishQuantity already recorded in existSeatList.
     */
    fun refreshSeatItems() {
        // With no diner count, or zero, seatItems is left as it was, not cleared.
        val seatCount = peopleDiningNumber.value ?: 0
        if (seatCount > 0) {
            seatItems.clear()
            // Group selected dishes by seat number and calculate quantity for each seat
            val dishesGroupedBySeat = selectedDishes.values.toList().groupBySeat()

            for (seatNum in 1..seatCount) {
                // groupBySeat's result is keyed by seat number as a string, so the loop index is
                // converted before lookup; seats with no cart lines count as 0.
                val seatDishes = dishesGroupedBySeat[seatNum.toString()].orEmpty()
                val quantityForSeat = seatDishes.sumOf { it.quantity.value }

                // 查找现有的seat item以获取dishQuantity（如果存在）
                val existingSeat = existSeatList?.find { it.seatNumber == seatNum }
                val existingDishQuantity = existingSeat?.dishQuantity ?: 0

                // 总quantity = 计算出的quantity + dishQuantity
                val totalQuantity = quantityForSeat + existingDishQuantity

                // For example, with 2 diners, cart lines for seat "1" with quantities 2 and 1, and
                // existSeatList saying seat 1 has dishQuantity 4, the items become seat 1 = 7 and
                // seat 2 = 0.
                seatItems.add(
                    ChooseSeatItemModel(
                        seatNumber = seatNum,
                        dishQuantity = totalQuantity // Store quantity in dishQuantity field
                    )
                )
            }
        }
    }

    fun getOrderBySeatState(): MutableState<Boolean> = orderBySeatState

    fun getOrderIdMissingState(): MutableState<Boolean> = orderIdState

    /**
     * Recalculates the price of a cart item from a new open price entered in the dialog.
     * The cart entry is looked up by the dish and SKU/options/needs/seat combination with the new open price.
     *
     * @param openPrice The open price string entered from dialog.
     * @param weight The weight of the dish.
     * @param dish The dish model.
     * @param selectedSku The selected SKU.
     * @param selectedOptions The selected options.
     * @param selectedNeeds The selected needs.
     * @param seatNumber The seat number.
     * @return The recalculated item price.
     */
    fun updateOpenPrice(
      openPrice: String,
      weight: Double?,
      dish: DishesModel,
      selectedSku: SkuModel?,
      selectedOptions: Map<String, List<ExtraValue>>?,
      selectedNeeds: Map<String, List<ExtraValue>>?,
      seatNumber: Int?,
    ): Long {
        // Groups are flattened into single lists because buildCartKey and the price helpers take
        // plain value lists.
        val optionsList = selectedOptions?.values?.flatten()
        val needsList = selectedNeeds?.values?.flatten()

        // Convert user input to a scaled long
        val openPriceScaledLong = PriceFormatter.parseMoney(openPrice)

        // Generate cart key for the open price dish
        val cartKey = dish.buildCartKey(selectedSku,
          optionsList,
          needsList,
          weight,
          seatNumber,
          openPriceScaledLong,
        )

        // Find and update existing dish in cart
        val dishToUpdate = selectedDishes[cartKey]
        // Calculate new price with the provided open price
        val calculatedPrice = dish.calcItemPriceByLong(openPriceScaledLong,
          optionsList,
          needsList,
          weight
        )
        // The calculated price is returned in both cases, so the dialog can show it even when no
        // cart line was updated.
        if (dishToUpdate != null) {
            val newPrice = calculatedPrice
            dishToUpdate.price?.value = newPrice
        }
        dishToUpdate?.openPrice = openPriceScaledLong

        return calculatedPrice
    }

    fun removeDishes(dishesIds: Array<String>) {
        // The menu reload runs in the background; the cart removal below runs right away, without
        // waiting for it.
        viewModelScope.launch {
            loadAllDishes()
        }
        // The explicit iterator removes entries during the pass; every cart entry whose value id
        // is in dishesIds is dropped.
        val it = selectedDishes.entries.iterator()
        while(it.hasNext()) {
            val entry = it.next()
            if (dishesIds.contains(entry.value.id)) {
               it.remove()
            }
        }
    }

    /**
     * Adds one diner. If an order already exists, the diner count is updated on the server,
     * otherwise only the local seat count changes.
     */
    fun addDiner() {
        // A null count counts as 1, so the first call gives 2; a count of 3 gives 4.
        val dinerCount = (peopleDiningNumber.value ?: 1) + 1
        if (!orderId.isNullOrBlank()) {
            viewModelScope.launch {
                peopleDiningNumber.value = dinerCount
                val userInfo = userRepository.getUserInfoFromLocal()
                val shopId = userInfo?.user?.shopId ?: ""
                val result = orderRepository.updateNumberOfDiners(
                  orderId!!,
                  shopId,
                  dinerCount
                )
                if (result.isSuccess) {
                    OrderRemoteSource.postOrderChanged(orderId)
                    ToastUtils.showShort(R.string.common_success)
                    // On the server path, seat items are rebuilt only after a successful update;
                    // if the call fails, the local count has still changed but the seat list has
                    // not.
                    refreshSeatItems()
                }
            }
            return
        }
        peopleDiningNumber.value = dinerCount
        refreshSeatItems()
    }

    fun selectDish(dish: DishesModel) {
        selectedDish.value = dish
        // Every newly opened dish starts at quantity 1, with a fresh SKU and fresh extras.
        dishQuantity.value = 1
        // Select first available SKU for selected dish
        selectedSku.value = dish.sku_list
          ?.firstOrNull { sku ->
              sku.spec.is_default &&
                sku.stock_status == "in_stock"
          }
          ?:
          dish.sku_list?.firstOrNull { sku ->
              sku.stock_status == "in_stock"
          }

        // Reset option/need selections
        selectedOptions.clear()
        // Both maps are cleared before preselection, so nothing carries over from the previously
        // opened dish.
        selectedNeeds.clear()
        dish.extra_option_list?.let {
            it.preselectAllExtras(selectedOptions)
        }
        dish.extra_needing_list?.let {
            it.preselectAllExtras(selectedNeeds)
        }
    }

    fun selectSku(sku: SkuModel) {
        // An out-of-stock SKU is ignored without any message, and the current selection stays.
        if (sku.stock_status == "in_stock") {
            selectedSku.value = sku
        }
    }

    fun toggleExtraValue(
      extraType: ExtraType,
      extra: ExtraModel,
      extraValue: ExtraValue,
    ) {
        // Values that are not in stock cannot be added or removed.
        if (extraValue.stock_status == "in_stock") {
            val extraMap =
              if (extraType == ExtraType.Options) {
                  selectedOptions
              } else {
                  selectedNeeds
              }
            val extralist = extraMap[extra.id]
            val needRemove = extralist?.find { it.id == extraValue.id } != null
            // The first value chosen in a group creates its list without checking max_choose.
            if (extralist == null) {
                extraMap.put(
                  extra.id,
                  mutableStateListOf(extraValue)
                )
            } else if (needRemove) {
                // A removal is allowed only while more values are selected than min_choose
                // requires: with min_choose 1 and one value selected, the tap is ignored. A group
                // left empty is removed from the map.
                if (extra.choose_limit.min_choose < extralist.size) {
                    extralist.removeAll { v: ExtraValue -> v.id == extraValue.id }
                    if (extralist.isEmpty()) extraMap.remove(extra.id)
                }
            } else {
                // With max_choose 1, the group acts as a single choice, so the new value replaces
                // the old one.
                if (extra.choose_limit.max_choose == 1) {
                    extralist.clear()
                }
                // With max_choose 2 and two values already selected, a third tap is ignored.
                if (extra.choose_limit.max_choose > extralist.size) {
                    extralist.add(extraValue)
                }
            }
        }
    }

    fun selectCategory(index: Int) {
        // Walks headers in rising order, setting the selection each time, and stops before the
        // first header whose position is past index. With headers at 0 and 4, index 0 to 3 selects
        // the first category and index 4 selects the second; past the last header, the last
        // category stays selected.
        for ((key, categoryId) in categoryIndexMap) {
            if (key > index) break
            refreshSelection.value = categoryId
        }
    }

    /** Returns the list index of the given category, or 0 when it is unknown */
    fun getCategoryIndex(categoryId: String): Int {
        // Returns the flat-list header position that selectCategory works from.
        for ((key, value) in categoryIndexMap) {
            if (value == categoryId) {
                return key
            }
        }
        return 0
    }

    fun setCategories(allDishesData: List<CategorizedDishesModel>) {
        categories.clear()
        dishesByCategory.clear()
        inStockDishes.clear()
        outOfStockDishes.clear()
        inStockCategories.clear()
        outOfStockCategories.clear()
        categoryIndexMap.clear()
        // Categories whose dishes_list is null or empty are skipped, so they appear in no list
        // and take no header position.
        for((idx, item) in allDishesData.withIndex()) {
            if(!item.dishes_list.isNullOrEmpty()){
                allDishesData.get(idx).dishes_list?.let { dishes->
                    val categoriesItem= DishesCategory(
                      item.category_id,
                      item.name,
                    )
                    categories.add(
                      categoriesItem
                    )
                    // The offset is taken before this category's dishes are added. For example, if
                    // the first category has 3 listed dishes, the second category's header gets
                    // key 1 + 3 = 4.
                    val offset = dishesByCategory.values.flatten().size
                    val headers = dishesByCategory.values.count { it.isNotEmpty() }
                    categoryIndexMap[headers + offset] = item.category_id
                    // A category whose dishes are all delisted still appears in categories, with
                    // an empty dish list; it takes no header, and the next one takes its key.
                    dishesByCategory[item.category_id] = dishes.filter { dish-> dish.stock_status != "delisted" }
                }
                // Split dishes into in-stock and out-of-stock
                item.dishes_list?.let { dishes: List<DishesModel> ->
                    val inStockItems = dishes.filter { dish ->
                        dish.stock_status == "in_stock"
                    }
                    // A category appears in the in-stock view only if it has at least one in-stock
                    // dish, and the same holds for the out-of-stock view below.
                    if(inStockItems.isNotEmpty()){
                        inStockCategories.add(DishesCategory(
                          item.category_id,
                          item.name,
                        ))
                        inStockDishes[item.category_id] = inStockItems
                    }
                }
                item.dishes_list?.let { dishes: List<DishesModel> ->
                    val outOfStockItems = dishes.filter { dish ->
                        dish.stock_status == "out_of_stock_today"
                    }
                    if(outOfStockItems.isNotEmpty()){
                        outOfStockCategories.add(DishesCategory(
                          item.category_id,
                          item.name,
                        ))
                        outOfStockDishes[item.category_id] = outOfStockItems
                    }
                }
            }
        }
        // Each extra value gets its group's position as groupOrder and its own position within
        // that group as valueOrder, set on the dish objects themselves.
        for(dish in dishesByCategory.values.flatten()){
            dish.getNeedingExtras().withIndex().forEach { (index, value) ->
              value.values?.withIndex()?.forEach { (itemIndex, item) ->
                  item.groupOrder = index
                  item.valueOrder = itemIndex
              }
            }
            dish.getAllExtras().withIndex().forEach { (index, value) ->
              value.values?.withIndex()?.forEach { (itemIndex, item) ->
                  item.groupOrder = index
                  item.valueOrder = itemIndex
              }
            }
        }
        // After every reload the filter goes back to the full menu and the first category is
        // selected.
        changeDishFilter("")
    }

    private suspend fun loadAllDishes() {
        // Only a successful fetch replaces the menu; on failure, the previously loaded data stays.
        dishesRepository.getNewAllDishes(currentUser?.shopId ?: "").onSuccess { body ->
            setCategories(body.items.orEmpty())
        }
    }

    private suspend fun fetchShopSettings() {
        // Load service_method and order_setting from cache
        val settingModel = shopRepository.loadShopSettingCache() ?: return
        shopSetting = settingModel
        // Guest count and order-by-seat stay false for every other service method.
        if (settingModel.setting?.service_method != "eat_first_pay_later") {
            return
        }
        val operateSettingsModel = shopRepository.loadOperateSettingCache()
        operateSettingsModel?.let {
            // Set guestCountState based on requires_guest_count
            guestCountState.value = (it.order_setting?.requires_guest_count).orFalse()

            // Set orderBySeatState based on order_by_seat
            orderBySeatState.value = (it.order_setting?.order_by_seat).orFalse()

            // If order_by_seat is true, set default seat to 1
            if (orderBySeatState.value) {
                // Seat items are rebuilt right away, so the seat list exists before the menu
                // loads.
                seatState.value = 1
                refreshSeatItems()
            }
        }
    }

    fun resetTableCode() {
        // Whether the reset succeeds or fails, loading ends and the code is reloaded; only the
        // toast differs.
        viewModelScope.launch {
            tableLoadState.value = LoadState.Loading
            val shopId = currentUser?.shopId ?: ""
            val result = tableRepository.clearTemporaryCodeWithErrorHandling(
                NetLogger.callStackText(),
                mapOf("shop_id" to shopId, "table_id" to tableId)
            )
            tableLoadState.value = LoadState.Completed
            loadTableCode()
            ToastUtils.showShort(if (result.code == 0) R.string.common_success else R.string.common_fail)
        }
    }

    fun generateTableCode() {
        viewModelScope.launch {
            tableLoadState.value = LoadState.Loading
            // Get shopId from currentUser (already loaded)
            val shopId = currentUser?.shopId ?: ""

            // The arguments after shopId are fixed, and the code is tied to the current tableId.
            val result = tableRepository.generateTableCode(
              shopId,
              "temporary",
              1,
              tableId,
            )
            // On success the new code is printed right away through startTableCodePrint.
            result.onSuccess { model ->
                tableLoadState.value = LoadState.Completed
                loadTableCode()
                startTableCodePrint(model)
            }
            result.onFailure {
                tableLoadState.value = LoadState.Completed
                loadTableCode()
                // Hitting the code limit gets its own message; any other failure shows the generic
                // failure toast.
                if (it is GeneratedCodeLimitException) {
                    ToastUtils.showShort(R.string.code_add_limit)
                } else {
                    ToastUtils.showShort(R.string.common_fail)
                }
            }
        }
    }

    /** Names of the selected SKU and extras; needs carry their formatted price */
    fun getAttrNames(
      selectedSku: SkuModel?,
      selectedOptions: Map<String, List<ExtraValue>>?,
      selectedNeeds: Map<String, List<ExtraValue>>?,
    ): List<String> {
        val list = ArrayList<String>()
        // A SKU with a blank spec name adds nothing, so the list starts with options or needs.
        if (selectedSku != null && selectedSku.spec.name.isNotBlank()) {
            list.add(selectedSku.spec.name)
        }
        if (selectedOptions != null) {
            list.addAll(selectedOptions.values.flatten().map { it.name })
        }
        if (selectedNeeds != null) {
            list.addAll(
              selectedNeeds.values.flatten().map {
                  // Needs show their sale_price formatted by PriceFormatter next to the name;
                  // options show only the name.
                  it.name + " " + PriceFormatter.formatWithSymbol(it.sale_price)
              }
            )
        }
        return list
    }

    /** Attributes of the selected SKU and extras; needs carry their formatted price */
    fun getAttrList(
      selectedSku: SkuModel?,
      selectedOptions: Map<String, List<ExtraValue>>?,
      selectedNeeds: Map<String, List<ExtraValue>>?,
    ): List<AttrModel> {
        val list = ArrayList<AttrModel>()
        if (selectedSku != null && selectedSku.spec.name.isNotBlank()) {
            list.add(AttrModel(selectedSku.spec.name))
        }
        if (selectedOptions != null) {
            list.addAll(selectedOptions.values.flatten().map { AttrModel(it.name) })
        }
        if (selectedNeeds != null) {
            list.addAll(
              selectedNeeds.values.flatten().map {
                  // Same order and rules as getAttrNames, but the price goes into its own
                  // AttrModel field, not into the text.
                  AttrModel(it.name, PriceFormatter.formatWithSymbol(it.sale_price))
              }
            )
        }
        return list
    }

    /** Flags a missing order id when the order id is an empty string */
    fun checkOrderId() {
        // A null order id gives null here, which orFalse turns into false, so it does not raise
        // the flag; the flag is never cleared in this class.
        if ((orderId?.isEmpty()).orFalse()) {
            orderIdState.value = true
        }
    }

    fun loadTableCode() {
        if (tableId.isNotEmpty()) {
            viewModelScope.launch {
                // Clearing first means a failed fetch leaves no code shown, rather than the
                // previous table's code.
                tableCode.value = null
                tableRepository.getTableById(tableId).onSuccess {
                    tableCode.value = it
                }
            }
        }
    }

    /**
     * Adds or removes a dish with the given options; if the same combination exists, its quantity changes.
     * @param operateType Add or Sub.
     * @param addQuantity The quantity to add.
     * @param openPrice The selected open price.
     * @param weight The weight of the dish.
     * @param dish The dish model.
     * @param selectedSku The currently selected SKU.
     * @param selectedOptions The currently selected options.
     * @param selectedNeeds The currently selected needs.
     * @param seatNumber The selected seat number.
     */
    fun updateOpenPriceDish(
        operateType: DishesOperate,
        addQuantity: Int? = null,
        openPrice: Long? = null,
        weight: Double? = null,
        dish: DishesModel,
        selectedSku: SkuModel? = null,
        selectedOptions: Map<String, List<ExtraValue>>? = null,
        selectedNeeds: Map<String, List<ExtraValue>>? = null,
        seatNumber: Int? = null,
    ){
        val optionsList = selectedOptions?.values?.flatten()
        val needsList = selectedNeeds?.values?.flatten()
        // The lookup key covers dish, SKU, extras, weight, seat and open price, so changing any
        // one of them makes a separate cart line.
        val cartKey = dish.buildCartKey(selectedSku,
            optionsList,
            needsList,
            weight,
            seatNumber,
            openPrice
        )
        val dishToUpdate = selectedDishes[cartKey]
        if (dishToUpdate != null) {
            when (operateType) {
                DishesOperate.Add -> {
                    // A null addQuantity adds 1.
                    dishToUpdate.quantity.value += addQuantity ?: 1
                }

                DishesOperate.Sub -> {
                    // Reducing a line with quantity 1 removes it instead of leaving it at 0.
                    val isRemoveDish = dishToUpdate.quantity.value == 1
                    if (isRemoveDish) {
                        selectedDishes.remove(cartKey)
                    } else {
                        dishToUpdate.quantity.value -= 1
                    }
                }
            }
            // Seat totals are rebuilt only when the shop orders by seat.
            if (orderBySeatState.value) {
                // 重新计算座位数据
                refreshSeatItems()
            }
        } else {
            // 不存在，只有加菜的时候才去创建
            if (operateType == DishesOperate.Add) {
                // 深拷贝 sku 和 attr，确保对象独立
                val deepCopySku = selectedSku?.copy()
                // The stored line gets new instances from copy(), so later edits to the editor's
                // selection objects do not reach it.
                val deepCopyOptions = selectedOptions?.mapValues { (_, values) -> values.map { it.copy() } }
                val deepCopyNeeds = selectedNeeds?.mapValues { (_, values) -> values.map { it.copy() } }

                // 计算价格
                val calculatedPrice = if (openPrice != null) {
                    // Open price dish: use calcItemPriceByLong
                    dish.calcItemPriceByLong(openPrice,
                        optionsList,
                        needsList,
                        weight
                    )
                } else {
                    // Regular dish: use calcItemPrice
                    dish.calcItemPrice(selectedSku,
                        optionsList,
                        needsList,
                        weight
                    )
                }

                // 生成唯一的 id
                val uniqueCartKey = dish.buildUniqueCartKey(deepCopySku,
                    deepCopyOptions,
                    deepCopyNeeds,
                    weight,
                    seatNumber,
                    openPrice
                )

                // The line's own id comes from buildUniqueCartKey, but it is stored under cartKey,
                // so later Add and Sub calls with the same combination find it.
                val selectedDishItem = SelectedDishes(
                    uniqueCartKey,
                    dish,
                    deepCopySku,
                    deepCopyOptions,
                    deepCopyNeeds,
                    mutableStateOf(calculatedPrice),
                    mutableStateOf(addQuantity ?: 1),
                    openPrice,
                    weight,
                    seatNumber
                )

                // The starting quantity is addQuantity, or 1 when none is given.
                selectedDishes[cartKey] = selectedDishItem
            }
            // Runs even when a Sub found nothing to change, so seat totals are rebuilt on every
            // call while ordering by seat.
            if (orderBySeatState.value) {
                // 重新计算座位数据
                refreshSeatItems()
            }
        }
    }

}
