/*
 * Builds a report screen with three tabs: in-store orders, online orders and attendance. Each
 * tab's data lives in Compose state fields that the UI observes. loadShopSettings reads the
 * printer flag, tax setting and user permissions, then loadShopAndPermissions fills both filter
 * bars with a shop list and cycle time. Only when that succeeds does refreshAllReports start
 * separate coroutines for the in-store, online and attendance data, and each coroutine sets its
 * own LoadState when its result arrives. The in-store filter bar's time range and shops drive both
 * order tabs. The attendance filter bar feeds a parameter map that is shared with a cached paging
 * flow. newPricingEnabled is read when a summary result arrives and decides which breakdown rows
 * are built.
 */
package com.fensaren.phone_report.main_report.view_model

import app.report.route.ReportNavigator
import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.fensaren.data.report.model.InStoreCompletedOrderSummary
import com.fensaren.data.report.model.InStoreOrderDetailModel
import com.fensaren.data.report.model.OnlineCompletedOrderSummary
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.data.shop.model.SupplierShopsItemModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.model.isRoleSupplier
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.AttendanceReportPageFilterBarStateModel
import com.fensaren.phone_report.main_report.model.CompletedOrdersInfoItemModel
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.model.ReportPageFilterBarStateModel
import com.fensaren.phone_report.main_report.model.ReportTabModel
import com.fensaren.phone_report.lordevik.model.TableCell
import com.fensaren.project_common.config.MobConfig
import com.fensaren.project_common.utils.PriceFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.report.query.buildReportParams
import url.router.UrlDispatcher
import kotlin.math.absoluteValue

/**
 * The plain var fields (unpaid amounts, summaries) are not observable state. Each one is written
 * in the same success callback that flips a LoadState, so the UI sees the new values when it
 * recomposes for that state change.
 */
@Suppress("HardCodedStringLiteral")
class NewReportViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
    internal val reportRepository: ReportRepository
) : ViewModel() {
    // 支持的tab列表
    val tabs = linkedMapOf<String, ReportTabModel>()

    // 选中的tab
    val selectedTab = mutableStateOf("in_store_orders")
    /**
     * Any string is accepted and nothing checks it against the keys in tabs. The default,
     * in_store_orders, is the one tab that loadTabs always adds.
     */
    fun setSelectedTab(tabName: String) {
        this.selectedTab.value = tabName
    }

    // 整个页面的加载状态
    val pageLoadState = mutableStateOf(LoadState.NoLoading)

    // 刷新状态
    val refreshing = mutableStateOf(false)

    // 是否启用新费用设置
    private var newPricingEnabled = false

    // 是否打开收据打印机
    var printerEnabled: Boolean = false

    // 选中的门店筛选条件
    val inStoreFilterBar = ReportPageFilterBarStateModel()

    // 门店数据的列
    val inStoreColumns = buildList {
        // loadInStoreSummary reads the widths of these six cells by index 0 to 5 for every store
        // row. Adding, removing or reordering a column here must be matched in the row building
        // there.
        add(TableCell(width = 144, content = StringUtils.getString(R.string.report_shop)))
        add(TableCell(width = 120, content = StringUtils.getString(R.string.report_net_sales)))
        add(TableCell(width = 120, content = StringUtils.getString(R.string.report_paid_amount)))
        add(TableCell(width = 90, content = StringUtils.getString(R.string.report_paid_orders)))
        add(TableCell(width = 120, content = StringUtils.getString(R.string.report_refunded_amount)))
        add(TableCell(width = 125, content = StringUtils.getString(R.string.report_special_case_type_refund)))
    }

    // 门店数据行
    val inStoreStoreRows = mutableStateListOf<List<TableCell>>()

    // 选中了全部门店
    val allShopsSelected = mutableStateOf(false)

    // 加载当前进行订单数据的状态
    val inStoreOngoingState = mutableStateOf(LoadState.NoLoading)

    // 加载完成订单数据的状态
    val inStoreCompletedState = mutableStateOf(LoadState.NoLoading)

    // 获取门店详情的状态
    val storeDetailsState = mutableStateOf(LoadState.NoLoading)

    // 未付订单的总金额
    var inStoreUnpaidAmount: Long = 0

    // 未付订单的数量
    var inStoreUnpaidQuantity: Int = 0

    // 已付订单中已付的分期付款金额
    var splitPaidAmount: Long = 0

    // 整体汇总信息
    var inStoreSummary: InStoreCompletedOrderSummary? = null

    // 汇总信息项
    val inStoreSummaryItems = mutableStateListOf<CompletedOrdersInfoItemModel>()

    // 税务详情信息项
    val inStoreTaxItems = mutableStateListOf<CompletedOrdersInfoItemModel>()

    private var inStoreSummaryJob: Job? = null

    private var onlineSummaryJob: Job? = null

    var inStoreOrderDetail: InStoreOrderDetailModel? = null

    /**
     * The width is stored as a Dp but exposed as a raw Float. getTableMinWidth unwraps it, so
     * 220.dp reads back as 220f, and setTableMinWidth wraps a Float back with .dp. The two calls
     * round-trip without any conversion.
     */
    private val tableMinWidth = mutableStateOf(220.dp)
    fun getTableMinWidth(): Float = tableMinWidth.value.value
    fun setTableMinWidth(newSize: Float) {
        tableMinWidth.value = newSize.dp
    }

    /*
     * 销售额汇总
     */
    val salesSummaryEntrance = mutableStateOf(false)

    /*
     * 在线订单的日报数据
     */
    val onlineColumns = buildList {
        // Each column width is a fixed share of the value held in screenWidth, truncated to Int.
        // The shares are 0.35, 0.3 and 0.35, so a value of 400 gives widths 140, 120 and 140.
        val screenWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth().toFloat())

        // 只有两个大小的列
        val wideWeight = (0.35 * screenWidth).toInt()
        add(TableCell(width = wideWeight, content = StringUtils.getString(R.string.report_shop)))
        add(TableCell(width = (0.3 * screenWidth).toInt(), content = StringUtils.getString(R.string.report_orders)))
        add(TableCell(width = wideWeight, content = StringUtils.getString(R.string.report_amount)))
    }
    /**
     * These are the online counterparts of the in-store fields above. They are filled by
     * loadOnlineOngoingSummary and loadOnlineSummary, which query with the in-store filter bar's
     * times and shops, so both order tabs always cover the same range and stores.
     */
    val onlineStoreRows = mutableStateListOf<List<TableCell>>()
    val onlineAllShopsSelected = mutableStateOf(false)
    val onlineOngoingState = mutableStateOf(LoadState.NoLoading)
    val onlineCompletedState = mutableStateOf(LoadState.NoLoading)
    val onlineStoreDetailsState = mutableStateOf(LoadState.NoLoading)
    /**
     * These are written only on a successful response. On failure they keep the values from the
     * previous load while onlineOngoingState becomes Empty.
     */
    var onlineUnpaidAmount: Long = 0
    var onlineUnpaidQuantity: Int = 0
    var onlineSummary: OnlineCompletedOrderSummary? = null
    val onlineProductRows = mutableStateListOf<CompletedOrdersInfoItemModel>()
    val onlineTaxRows = mutableStateListOf<CompletedOrdersInfoItemModel>()

    /*
     * 考勤数据
     */
    // 考勤加载状态
    val attendancePagingState = mutableStateOf(LoadState.NoLoading)

    // 页面刷新通知
    val refreshEvents = MutableSharedFlow<EventModel<*>>()

    // 考勤数据列
    val attendanceColumns = buildList {
        // The six attendance headers are used only for display in the shown code. No row building
        // here indexes them.
        add(TableCell(width = 120, content = StringUtils.getString(R.string.attendance_staff)))
        add(TableCell(width = 120, content = StringUtils.getString(R.string.attendance_times)))
        add(TableCell(width = 140, content = StringUtils.getString(R.string.attendance_average_working_hours)))
        add(TableCell(width = 120, content = StringUtils.getString(R.string.attendance_punch_abnormal)))
        add(TableCell(width = 120, content = StringUtils.getString(R.string.report_shop)))
        add(TableCell(width = 120, content = StringUtils.getString(R.string.attendance_role)))
    }

    /**
     * The map is built lazily because its initializer reads attendanceFilterBar, which is declared
     * further down. Property initializers run in declaration order, so an eager initializer would
     * run before the filter bar exists. The map instance is created once and then only mutated in
     * place.
     */
    private val attendanceData by lazy {
        queryAttendanceData()
    }

    /**
     * The flow stays null until the first refreshAttendanceReport call. After that the same cached
     * flow is kept, and later refreshes signal the UI through refreshEvents instead of replacing
     * it.
     */
    var pagingData: Flow<PagingData<Any>>? = null

    // 数据查询参数
    private fun queryAttendanceData(): MutableMap<String, Any?> {
        // Each call returns a new map built from the current attendance filter values.
        // refreshAttendanceReport copies its entries into the single attendanceData instance
        // rather than swapping the reference, because that instance is the one handed to
        // attendanceReportFlow.
        return HashMap<String, Any?>(reportRepository.buildReportParams(
            attendanceFilterBar.startTimeMillis,
            attendanceFilterBar.endTimeMillis,
            attendanceFilterBar.selectedShopIdList,
            attendanceFilterBar.selectedRoleIdList,
            attendanceFilterBar.selectedAccountIdList
        ))
    }

    // 考勤筛选条件
    val attendanceFilterBar = AttendanceReportPageFilterBarStateModel()

    // 是否允许处理异常打卡记录
    val canHandleAttendance = mutableStateOf(false)

    // 是否设置了考勤时间
    val attendanceTimeSet = mutableStateOf(false)

    /**
     * This is set from the payment configuration in loadShopSettings. When it is false, the legacy
     * (non-new-pricing) summaries add one row per dish tax whose amount is positive.
     */
    val dishesInclusiveTax = mutableStateOf(false)

    //=================
    // 加载数据相关方法
    //=================

    // 加载tab列表
    fun loadTabs() {
        // The tabs map is not observable state. The UI only sees a change to it when it next reads
        // the map after this coroutine has finished.
        viewModelScope.launch {
            // This result is cached for the summary builders. They read it when their responses
            // arrive, not when the summaries are requested.
            newPricingEnabled = shopRepository.getFareV2Setting()

            val userInfo = userRepository.getUserInfoFromLocal()
            val user = userInfo?.user

            // The map is cleared so that a reload drops any tab whose permission has since been
            // removed. linkedMapOf keeps insertion order, so the tabs always appear as in-store,
            // then online, then attendance.
            tabs.clear()
            tabs["in_store_orders"] = ReportTabModel(
                title = StringUtils.getString(R.string.report_in_store_orders),
                tabName = "in_store_orders"
            )

            // The comparison with true treats a missing user or a null permission list as no
            // permission, so only the in-store tab remains.
            if (user?.permissions?.contains("view_online_synorio") == true) {
                tabs["online_orders"] = ReportTabModel(
                    title = StringUtils.getString(R.string.report_online_orders),
                    tabName = "online_orders"
                )
            }

            if (user?.permissions?.contains("view_attendance_report") == true) {
                tabs["attendance"] = ReportTabModel(
                    title = StringUtils.getString(R.string.attendance),
                    tabName = "attendance"
                )
            }
        }
    }

    /**
     * 重新加载所有数据
     */
    fun reloadAllData() {
        // 显示加载中状态
        pageLoadState.value = LoadState.Loading

        // 加载tabs
        loadTabs()

        // 加载开关
        loadShopSettings()
    }

    /**
     * 加载shop的各项开关配置信息
     * 如：打印等
     */
    fun loadShopSettings() {
        // Cleared in loadShopAndPermissions on both its failure return and its success return.
        refreshing.value = true

        viewModelScope.launch {
            // When the cache returns null, the block is skipped and printerEnabled keeps its
            // previous value. A null feature_setting or printer flag becomes false.
            shopRepository.loadOperateSettingCache()?.apply {
                printerEnabled = feature_setting?.printer ?: false
            }

            val userInfo = userRepository.getUserInfoFromLocal()
            var user = userInfo?.user

            // With no local user, an empty shop id is sent. Only a success updates
            // dishesInclusiveTax, where a null configuration or flag means false; a failure leaves
            // the old value.
            shopRepository.fetchPaymentConfiguration(user?.shopId ?: "", isFirstRequest = false).onSuccess {
                dishesInclusiveTax.value = it?.tax_setting?.is_dishes_inclusive_tax ?: false
            }

            // The user is read from local storage a second time, and only for the attendance
            // permission check that follows.
            user = loadCurrentUser()

            // A missing user or permission list gives false, which hides the handling of abnormal
            // punch records.
            canHandleAttendance.value = user?.permissions?.contains("attendance_handle") == true

            newPricingEnabled = shopRepository.getFareV2Setting()

            // 门店和权限加载成功后刷新所有报表
            if (loadShopAndPermissions()) {
                // Reports are refreshed only after the shop list has loaded. On failure the page
                // stays in Error and no report request is made.
                refreshAllReports()
            }
        }
    }

    /**
     * 加载门店和用户权限信息
     * 返回是否成功
     */
    private suspend fun loadShopAndPermissions(): Boolean {
        // A null cached setting only leaves provide_services and setting null in the fallback shop
        // item built below.
        val shopSettingModel = shopRepository.loadShopSettingCache()
        var user = loadCurrentUser()

        // Permission to view company data enables multi-shop viewing on both filter bars. The
        // attendance bar is also told whether the user is a supplier.
        val viewMulti = user?.permissions?.contains("view_company_data") == true
        inStoreFilterBar.setViewMultiShopPermission(viewMulti)
        attendanceFilterBar.setViewMultiShopPermission(viewMulti, user.isRoleSupplier())

        // Only supplier accounts fetch a shop list. For every other role the result stays null, so
        // the failure check below cannot trigger for them.
        val supplierShopsResult = if (user.isRoleSupplier()) {
            val supplierId = user?.supplierId ?: ""
            shopRepository.getSupplierShops(supplierId)
        } else {
            null
        }
        // A failed supplier list ends the load. It shows the page error state and stops the
        // refresh indicator, and the caller then skips refreshAllReports.
        if (supplierShopsResult?.isFailure == true) {
            // 加载门店列表失败则返回false
            pageLoadState.value = LoadState.Error
            refreshing.value = false
            return false
        }

        // 获取门店列表
        val supplierShopsItemModelList = supplierShopsResult?.getOrNull()

        // 更新前先记住以前的选项
        val previousInStoreSelection = inStoreFilterBar.selectedShopIndex.value
        // The bar receives the supplier list (null for non-suppliers) together with a fallback
        // entry built from the user's own shop and the cached shop settings. The bar decides how
        // to combine the two.
        inStoreFilterBar.setShopList(
            supplierShopsItemModelList,
            SupplierShopsItemModel(
                provide_services = shopSettingModel?.provide_services,
                timezone_setting = null,
                setting = shopSettingModel?.setting,
                shop_id = user?.shopId ?: "",
                name = user?.shopName ?: ""
            )
        )
        // 供应商账号更新后再立刻恢复之前的选项
        if (supplierShopsResult != null && previousInStoreSelection >= 0) {
            // The old index is re-selected only for suppliers and only if one was set (0 or more).
            // For example, a supplier who had index 2 selected stays on index 2 after a reload,
            // while a new selection of -1 keeps whatever setShopList chose.
            inStoreFilterBar.selectShop(previousInStoreSelection)
        }

        // 更新前先记住以前的选项
        val previousAttendanceSelection = attendanceFilterBar.selectedShopIndex.value
        // The same remember-and-restore step is applied to the attendance bar, using its own
        // previous index.
        attendanceFilterBar.setShopList(
            supplierShopsItemModelList,
            SupplierShopsItemModel(
                provide_services = shopSettingModel?.provide_services,
                timezone_setting = null,
                setting = shopSettingModel?.setting,
                shop_id = user?.shopId ?: "",
                name = user?.shopName ?: ""
            )
        )
        // 供应商账号更新后再立刻恢复之前的选项
        if (supplierShopsResult != null && previousAttendanceSelection >= 0) attendanceFilterBar.selectShop(previousAttendanceSelection)

        // 更新账期时间
        loadReportCycleTime()

        // Completed is set only after the cycle time request has finished, so the first
        // refreshAllReports reads a filter bar that already has its cycle time applied.
        pageLoadState.value = LoadState.Completed
        refreshing.value = false
        return true
    }

    /**
     * 加载账期时间
     */
    private suspend fun loadReportCycleTime() {
        // The cycle time is requested for the in-store bar's current shop ids. A failed request
        // leaves the bar's previous cycle time in place.
        reportRepository.fetchShopReportSetting(inStoreFilterBar.selectedShopIdList).onSuccess {
            inStoreFilterBar.setReportCycleTime(it.cycle_time)
        }
        // The attendance bar always receives a null cycle time, whatever the in-store request
        // returned.
        attendanceFilterBar.setReportCycleTime(null)
    }

    /**
     * 加载用户信息
     */
    suspend fun loadCurrentUser(): User? {
        // This reads only the locally stored user and makes no network call. It returns null when
        // no user info is stored.
        var userInfo = userRepository.getUserInfoFromLocal()
        return userInfo?.user
    }

    /**
     * 选择指定门店并更新页面上的数据
     */
    fun selectInStoreShop(index: Int) {
        // The selection is changed before the coroutine starts, so the cycle time request already
        // uses the new shop ids. The refresh runs only after loadReportCycleTime returns, so the
        // reports read the updated bar.
        inStoreFilterBar.selectShop(index)

        viewModelScope.launch {
            // 更新账期时间
            loadReportCycleTime()

            // 重新加载所有报表
            refreshAllReports()
        }
    }

    /**
     * 选择时间范围
     */
    fun selectTimeTypeAndRefresh(
        timeType: ReportFilterTimeType,
        customStartTimeMillis: Long? = null,
        customEndTimeMillis: Long? = null
    ) {
        // Unlike selectInStoreShop, this does not reload the cycle time. It also refreshes
        // attendance, which runs on its own filter bar.
        inStoreFilterBar.selectTimeType(timeType, customStartTimeMillis, customEndTimeMillis)

        // 重新加载所有报表
        refreshAllReports()
    }

    /**
     * 打开外部链接
     */
    fun openReportPage(context: Context, shopId: String, pageName: String) {
        // The base path comes from the report_config map in the remote config. A missing or
        // non-string value leaves the path empty, so only the page name and the query are opened.
        val mobConfig = MobConfig.instance
        val reportConfig = mobConfig.configMap["report_config"] as? Map<*, *>
        val basePath = reportConfig?.get("new_report_path")
        var path = (basePath as? String) ?: ""
        val startTimeInFilter = inStoreFilterBar.startTimeMillis
        val endTimeInFilter = inStoreFilterBar.endTimeMillis
        // The when is exhaustive over ReportFilterTimeType, so adding a new time type will not
        // compile until a query value is chosen for it here.
        val filterTimeRange = when (inStoreFilterBar.selectedTimeType.value) {
            ReportFilterTimeType.Today -> "today"
            ReportFilterTimeType.Yesterday -> "yesterday"
            ReportFilterTimeType.Week -> "last_seven_days"
            ReportFilterTimeType.Month -> "natural_month"
            ReportFilterTimeType.Custom -> "customize"
        }

        // For a base of base/, the page sales, shop s1, Today and times 100 to 200, the result is
        // base/sales?shop_id=s1&time_type=today&start_time=100&end_time=200.
        path += "$pageName?shop_id=$shopId&time_type=${filterTimeRange}&start_time=${startTimeInFilter}&end_time=${endTimeInFilter}"

        UrlDispatcher(context).handleUrl(path, false)
    }

    /**
     * 重新加载所有报表数据
     */
    private fun refreshAllReports() {
        // 是否显示销售额汇总入口
        salesSummaryEntrance.value = (MobConfig.instance.configMap["sales_summary_entrance"] as? Boolean
            ?: false) && !newPricingEnabled

        // 先判断是否有查看多门店权限，有权限则切换表格为按门店展示
        val hasMultiShopPermission = hasMultiShopAccess()
        // hasMultiShopAccess requires the multi-shop permission and more than one original shop. A
        // permitted user with a single shop therefore never gets the per-store tables. Both tabs
        // use the same result because both query with the in-store bar.
        allShopsSelected.value = hasMultiShopPermission && inStoreFilterBar.isSelectedAll()
        onlineAllShopsSelected.value = hasMultiShopPermission && inStoreFilterBar.isSelectedAll()

        // The loading flags are set before any request is launched, so every section shows loading
        // at once. The store detail flags are touched only when per-store rows will be built.
        inStoreOngoingState.value = LoadState.Loading
        inStoreCompletedState.value = LoadState.Loading
        if (allShopsSelected.value) {
            storeDetailsState.value = LoadState.Loading
        }
        // Each loader starts its own coroutine and these calls return immediately. The four order
        // requests and the attendance refresh run concurrently and finish in any order.
        loadInStoreOngoingSummary()
        loadInStoreSummary()

        onlineOngoingState.value = LoadState.Loading
        onlineCompletedState.value = LoadState.Loading
        if (onlineAllShopsSelected.value) {
            onlineStoreDetailsState.value = LoadState.Loading
        }
        loadOnlineOngoingSummary()
        loadOnlineSummary()

        // An empty original role list means roles were never loaded, so the first refresh also
        // fetches roles and accounts. Later refreshes skip that step.
        refreshAttendanceReport(attendanceFilterBar.originalRoleList.isEmpty())
    }

    /**
     * 加载堂食订单日报
     */
    fun loadInStoreOngoingSummary() {
        // On failure the state becomes Empty, and the three unpaid and split amounts keep their
        // previous values.
        viewModelScope.launch {
            reportRepository.fetchReportByRange(
                startTimeMillis = inStoreFilterBar.startTimeMillis,
                endTimeMillis = inStoreFilterBar.endTimeMillis,
                shopIds = inStoreFilterBar.selectedShopIdList
            ).onSuccess { summary ->
                inStoreOngoingState.value = LoadState.Completed
                inStoreUnpaidAmount = summary.unpaid_amount
                inStoreUnpaidQuantity = summary.unpaid_order_quantity
                splitPaidAmount = summary.split_paid_amount
            }.onFailure {
                inStoreOngoingState.value = LoadState.Empty
            }
        }
    }

    /**
     * 加载堂食订单日报汇总
     */
    fun loadInStoreSummary() {
        // 清空之前的数据，避免界面残留
        inStoreSummaryItems.clear()
        // The lists are cleared synchronously before the request. Rows are appended only on
        // success, so a failed load leaves these sections empty rather than showing stale data.
        inStoreTaxItems.clear()
        inStoreStoreRows.clear()
        inStoreSummaryJob?.cancel()
        inStoreSummaryJob = viewModelScope.launch {
            // Any exception from this request is printed and turned into null, so it cannot cancel
            // the sibling request that runs in the same coroutine.
            val salesDetailsDeferred = async {
                try {
                    reportRepository.fetchInStoreSalesSummary(
                        startTimeMillis = inStoreFilterBar.startTimeMillis,
                        endTimeMillis = inStoreFilterBar.endTimeMillis,
                        shopIds = inStoreFilterBar.selectedShopIdList
                    ).getOrThrow()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // The paid amounts and orders per time step of the range, for the curve chart.
            val orderDetailDeferred = async(block = OrderDetailReportTask(this@NewReportViewModel))
            // The period report asks for four categories and runs in parallel with the sales
            // summary request above. Only its result feeds the rows built below.
            val inStoreSummaryDeferred = async {
                reportRepository.fetchReportByPeriod(
                    startTimeMillis = inStoreFilterBar.startTimeMillis,
                    endTimeMillis = inStoreFilterBar.endTimeMillis,
                    shopIds = inStoreFilterBar.selectedShopIdList,
                    categories = "sales_details,store_detail,market_sale_detail,tax_details"
                )
            }

            // 加载堂食订单日报汇总数据
            salesDetailsDeferred.await()
            orderDetailDeferred.await()
            // A successful result becomes the new inStoreSummary. Every row below is appended in
            // display order, so reordering the add calls reorders the screen.
            inStoreSummaryDeferred.await().onSuccess { summary ->
                inStoreCompletedState.value = LoadState.Completed

                // 计算日报汇总数据
                inStoreSummary = summary
                val salesDetails = summary.sales_details
                // New pricing shows pre-tax amounts, a single tax total and a per-rate tax list.
                // The legacy branch instead lists named discounts, dish taxes and additional costs
                // one by one.
                if (newPricingEnabled) {
                    // A null pre-tax product total is shown as 0.
                    inStoreSummaryItems.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.product_amount),
                            amount = salesDetails.product_total_pre_tax ?: 0
                        )
                    )
                    inStoreSummaryItems.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.report_extra_needing),
                            amount = salesDetails.extra_needing_sales_total
                        )
                    )
                    salesDetails.special_discount_total?.takeIf { it > 0 }?.also {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.new_fee_dish_discount),
                                amount = it,
                                sign = "-"
                            )
                        )
                    }
                    salesDetails.exempt_tax_total?.takeIf { it > 0 }?.also {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.new_fee_vat_exempt_sales),
                                amount = it,
                                sign = "-"
                            )
                        )
                    }
                    // The order discount row is always added with a minus sign, even when the
                    // total is zero.
                    inStoreSummaryItems.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.pay_order_discount),
                            amount = salesDetails.discount_total,
                            sign = "-"
                        )
                    )
                    // A coupon row appears only when the total is present and greater than zero.
                    salesDetails.coupon_total?.takeIf { it > 0 }?.also {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.voucher),
                                amount = it,
                                sign = "-"
                            )
                        )
                    }
                    // Service fee and packing fee rows appear only when positive. The temporary
                    // charge and tax rows appear unconditionally.
                    if (salesDetails.service_fee_total > 0) {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.common_service_fee_no_tax),
                                amount = salesDetails.service_fee_total
                            )
                        )
                    }
                    salesDetails.additional_costs_total?.takeIf { it > 0 }?.also {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.new_fee_additional_cost),
                                amount = it,
                            )
                        )
                    }
                    inStoreSummaryItems.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.print_temporary_charge),
                            amount = salesDetails.temporary_charge_total,
                        ),
                    )
                    if (salesDetails.package_fee_total > 0) {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.common_packing_fee),
                                amount = salesDetails.package_fee_total
                            )
                        )
                    }
                    // A null payable tax total is shown as 0.
                    inStoreSummaryItems.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.new_fee_tax),
                            amount = salesDetails.payable_tax_total ?: 0,
                        )
                    )
                    // The sign depends on the rounding total. For example, 5 gets a minus sign and
                    // -5 gets a plus sign; zero also gets a minus sign.
                    salesDetails.round_down_total.also {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.common_round_down),
                                amount = it,
                                sign = if (salesDetails.round_down_total < 0) "+" else "-"
                            )
                        )
                    }
                    // This cash voucher row uses the same title as the coupon row above. Both can
                    // appear when both totals are positive.
                    salesDetails.cash_voucher_total?.takeIf { it > 0 }?.also {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.voucher),
                                amount = it,
                                sign = "-"
                            )
                        )
                    }
                    // Each tax row shows the absolute amount with the sign carrying the direction.
                    // For example, 120 becomes "-" with 120, -120 becomes "+" with 120, and a null
                    // or 0 amount becomes an empty sign with 0.
                    summary.tax_details.taxes?.forEach {
                        val amount = it.amount ?: 0L
                        inStoreTaxItems.add(
                            CompletedOrdersInfoItemModel(
                                title = it.nameWithRate,
                                amount = amount.absoluteValue,
                                sign = if (amount > 0) "-" else if (amount < 0) "+" else ""
                            )
                        )
                    }
                } else {
                    // The legacy branch starts with the product sales total and the extra-needing
                    // total, then lists each special discount by name.
                    inStoreSummaryItems.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.report_product),
                            amount = salesDetails.product_sales_total
                        )
                    )
                    inStoreSummaryItems.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.report_extra_needing),
                            amount = salesDetails.extra_needing_sales_total
                        )
                    )
                    // Each special discount is listed under a title formatted from its name, with
                    // a minus sign. A null list adds nothing.
                    salesDetails.special_discount_list?.forEach {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.pay_discount_name, it.name),
                                amount = it.amount,
                                sign = "-"
                            )
                        )
                    }
                    inStoreSummaryItems.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.pay_order_discount),
                            amount = salesDetails.discount_total,
                            sign = "-"
                        )
                    )
                    // Dish taxes are listed only when dish prices exclude tax. Entries with a null
                    // or non-positive amount are skipped, and a null name becomes an empty title.
                    if (!dishesInclusiveTax.value) {
                        salesDetails.dishes_taxes?.forEach {
                            if (it.tax > 0) {
                                inStoreSummaryItems.add(
                                    CompletedOrdersInfoItemModel(
                                        title = it.tax_name,
                                        amount = it.tax
                                    )
                                )
                            }
                        }
                    }
                    if (salesDetails.service_fee_total > 0) {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.common_service_fee_no_tax),
                                amount = salesDetails.service_fee_total
                            )
                        )
                    }
                    // Every additional cost entry is added regardless of its amount, unlike the
                    // dish taxes above.
                    salesDetails.additional_costs_total_list?.forEach {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = it.name,
                                amount = it.amount
                            )
                        )
                    }
                    // In the legacy branch the packing fee and temporary charge are always shown,
                    // even when zero.
                    inStoreSummaryItems.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.common_packing_fee),
                            amount = salesDetails.package_fee_total,
                        )
                    )
                    inStoreSummaryItems.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.print_temporary_charge),
                            amount = salesDetails.temporary_charge_total,
                        )
                    )
                    salesDetails.coupon_total?.takeIf { it > 0 }?.also {
                        inStoreSummaryItems.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.voucher),
                                amount = it,
                                sign = "-"
                            )
                        )
                    }
                    // Zero and positive totals get a minus sign and negative totals get a plus
                    // sign; the amount is passed on unchanged.
                    inStoreSummaryItems.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.common_round_down),
                            amount = salesDetails.round_down_total,
                            sign = if (salesDetails.round_down_total >= 0) "-" else "+"
                        )
                    )
                }

                // allShopsSelected is read when the result arrives. Rows are built only while the
                // per-store table is active, and a null store_details list leaves the table empty
                // but Completed.
                if (allShopsSelected.value) {
                    storeDetailsState.value = LoadState.Completed
                    summary.store_details?.also {
                        // Each store becomes six cells aligned to inStoreColumns. Money values go
                        // through PriceFormatter.formatWithSymbol, while the paid and refunded
                        // quantities are shown as plain numbers.
                        inStoreStoreRows.addAll(it.map { row ->
                            listOf(
                                TableCell(
                                    width = inStoreColumns[0].width,
                                    content = row.shop_name
                                ),
                                TableCell(
                                    width = inStoreColumns[1].width,
                                    content = PriceFormatter.formatWithSymbol(row.net_sales_amount)
                                ),
                                TableCell(
                                    width = inStoreColumns[2].width,
                                    content = PriceFormatter.formatWithSymbol(row.paid_amount)
                                ),
                                TableCell(
                                    width = inStoreColumns[3].width,
                                    content = row.paid_quantity.toString()
                                ),
                                TableCell(
                                    width = inStoreColumns[4].width,
                                    content = PriceFormatter.formatWithSymbol(row.refunded_amount)
                                ),
                                TableCell(
                                    width = inStoreColumns[5].width,
                                    content = row.refunded_quantity.toString()
                                )
                            )
                        })
                    }
                }
            }.onFailure {
                // 有异常则界面刷新为失败
                inStoreCompletedState.value = LoadState.Empty
                // The per-store section is marked Empty only when it was set to Loading in
                // refreshAllReports.
                if (allShopsSelected.value) storeDetailsState.value = LoadState.Empty
            }
        }
    }

    /**
     * 是否有查看多门店权限
     */
    fun hasMultiShopAccess() =
        (inStoreFilterBar.hasViewMultiShopPermission && inStoreFilterBar.originalShopList.size > 1)

    /**
     * When no shop is selected, empty strings are sent for the shop id and name. The time range
     * comes from the in-store bar.
     */
    fun reportShopSelection() {
        ReportNavigator.openReportPrint(
            inStoreFilterBar.getSelectedOriginalShop()?.shop_id ?: "",
            inStoreFilterBar.getSelectedOriginalShop()?.name ?: "",
            inStoreFilterBar.startTimeMillis,
            inStoreFilterBar.endTimeMillis
        )
    }

    /**
     * 加载外卖和自提日报
     */
    fun loadOnlineOngoingSummary() {
        // The online ongoing figures use the in-store bar's range and shops. Failure leaves the
        // previous unpaid values in place.
        viewModelScope.launch {
            reportRepository.fetchReportByInterval(
                startTimeMillis = inStoreFilterBar.startTimeMillis,
                endTimeMillis = inStoreFilterBar.endTimeMillis,
                shopIds = inStoreFilterBar.selectedShopIdList
            ).onSuccess { summary ->
                onlineOngoingState.value = LoadState.Completed
                onlineUnpaidAmount = summary.unpaid_amount
                onlineUnpaidQuantity = summary.unpaid_order_quantity
            }.onFailure {
                onlineOngoingState.value = LoadState.Empty
            }
        }
    }

    /**
     * 加载外卖和自提日报汇总
     */
    fun loadOnlineSummary() {
        // The lists are cleared before the request, so they stay empty if the request fails.
        onlineProductRows.clear()
        onlineTaxRows.clear()
        onlineStoreRows.clear()
        onlineSummaryJob?.cancel()
        onlineSummaryJob = viewModelScope.launch {
            // No categories argument is passed here, unlike the in-store period request.
            reportRepository.fetchReportByPeriod(
                startTimeMillis = inStoreFilterBar.startTimeMillis,
                endTimeMillis = inStoreFilterBar.endTimeMillis,
                shopIds = inStoreFilterBar.selectedShopIdList
            ).onSuccess { summary ->
                onlineCompletedState.value = LoadState.Completed
                onlineSummary = summary
                val salesDetails = summary.sales_details
                // Here the pre-tax product total, the tax total and the per-rate taxes are shown.
                // The legacy branch below adds dish taxes, extra fees and a delivery fee instead.
                if (newPricingEnabled) {
                    onlineProductRows.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.product_amount),
                            amount = salesDetails.product_total_pre_tax
                        )
                    )
                    // Coupon, service fee and packing fee rows appear only when greater than zero.
                    if (salesDetails.coupon_total > 0) {
                        onlineProductRows.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.print_coupon),
                                amount = salesDetails.coupon_total,
                                sign = "-"
                            )
                        )
                    }
                    if (salesDetails.service_fee > 0) {
                        onlineProductRows.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.common_service_fee_no_tax),
                                amount = salesDetails.service_fee
                            ),
                        )
                    }
                    salesDetails.extra_fee_total?.takeIf { it > 0 }?.let {
                        onlineProductRows.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.new_fee_additional_cost),
                                amount = it
                            )
                        )
                    }
                    if (salesDetails.package_fee > 0) {
                        onlineProductRows.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.common_packing_fee),
                                amount = salesDetails.package_fee
                            )
                        )
                    }
                    // The tax total row is always shown, with 0 when the value is null.
                    onlineProductRows.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.new_fee_tax),
                            amount = salesDetails.payable_tax_total ?: 0
                        )
                    )
                    // The cash voucher row appears only when the total is present and positive,
                    // with a minus sign.
                    salesDetails.cash_voucher_total?.takeIf { it > 0 }?.also {
                        onlineProductRows.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.voucher),
                                amount = it,
                                sign = "-"
                            )
                        )
                    }
                    // The same signing rule as for in-store taxes applies. For example, 50 gives
                    // "-" and 50, -50 gives "+" and 50, and 0 gives an empty sign.
                    summary.tax_details.taxes?.forEach {
                        val amount = it.amount ?: 0L
                        onlineTaxRows.add(
                            CompletedOrdersInfoItemModel(
                                title = it.nameWithRate,
                                amount = amount.absoluteValue,
                                sign = if (amount > 0) "-" else if (amount < 0) "+" else ""
                            )
                        )
                    }
                } else {
                    // The legacy online breakdown starts with the product sales total.
                    onlineProductRows.add(
                        CompletedOrdersInfoItemModel(
                            title = StringUtils.getString(R.string.report_product),
                            amount = salesDetails.product_sales_total
                        )
                    )

                    if (salesDetails.coupon_total > 0) {
                        onlineProductRows.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.print_coupon),
                                amount = salesDetails.coupon_total,
                                sign = "-"
                            )
                        )
                    }

                    // Dish taxes are listed only when prices exclude tax, and only entries with a
                    // positive amount are shown.
                    if (!dishesInclusiveTax.value) {
                        salesDetails.dishes_taxes?.forEach {
                            if (it.tax > 0) {
                                onlineProductRows.add(
                                    CompletedOrdersInfoItemModel(
                                        title = it.tax_name,
                                        amount = it.tax
                                    )
                                )
                            }
                        }
                    }

                    if (salesDetails.service_fee > 0) {
                        onlineProductRows.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.common_service_fee_no_tax),
                                amount = salesDetails.service_fee
                            ),
                        )
                    }
                    // Extra fees are listed by name, skipping null or non-positive amounts. A null
                    // name becomes an empty title.
                    salesDetails.extra_fee_list?.forEach {
                        if (it.tax > 0) {
                            onlineProductRows.add(
                                CompletedOrdersInfoItemModel(
                                    title = it.tax_name,
                                    amount = it.tax
                                ),
                            )
                        }
                    }
                    if (salesDetails.package_fee > 0) {
                        onlineProductRows.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.common_packing_fee),
                                amount = salesDetails.package_fee
                            )
                        )
                    }
                    // The delivery fee row exists only in the legacy online branch and only when
                    // it is positive.
                    if (salesDetails.delivery_fee > 0) {
                        onlineProductRows.add(
                            CompletedOrdersInfoItemModel(
                                title = StringUtils.getString(R.string.print_delivery_fee),
                                amount = salesDetails.delivery_fee
                            )
                        )
                    }
                }

                // Each store row has three cells in the same order as onlineColumns: name, paid
                // order count and formatted paid amount.
                if (onlineAllShopsSelected.value) {
                    val storeDetails = summary.store_details
                    onlineStoreDetailsState.value = LoadState.Completed
                    storeDetails?.also {
                        onlineStoreRows.addAll(it.map { row ->
                            listOf(
                                TableCell(
                                    width = onlineColumns[0].width,
                                    content = row.shop_name
                                ),
                                TableCell(
                                    width = onlineColumns[1].width,
                                    content = row.paid_quantity.toString()
                                ),
                                TableCell(
                                    width = onlineColumns[2].width,
                                    content = PriceFormatter.formatWithSymbol(row.paid_amount)
                                )
                            )
                        })
                    }
                }
            }.onFailure {
                onlineCompletedState.value = LoadState.Empty
                // The per-store state is changed only when it was set to Loading.
                if (onlineAllShopsSelected.value) onlineStoreDetailsState.value = LoadState.Empty
            }
        }
    }

    /*
     * 加载考勤报表数据
     */
    private fun refreshAttendanceReport(reloadCondition: Boolean = false) {
        viewModelScope.launch {
            // The first call builds the paging flow from the shared map and shares it through
            // cachedIn on viewModelScope; Completed is set as soon as the flow object is returned.
            // Later calls clear the map, refill it from the current filter and emit a refresh
            // event, so the UI must react to that event for new filters to take effect.
            if (pagingData == null) {
                attendancePagingState.value = LoadState.Loading
                pagingData = reportRepository.attendanceReportFlow(attendanceData)
                    .cachedIn(viewModelScope)
                attendancePagingState.value = LoadState.Completed
            } else {
                // 清理之前所有的查询条件选项
                attendanceData.clear()

                // 将查询条件添加进去
                attendanceData.putAll(queryAttendanceData())

                // 通知刷新页面
                refreshEvents.emit(EventModel<Any>("refresh_attendance_report_list"))
            }

            // 重新加载考勤设置
            if (!attendanceFilterBar.isSelectedShop()) return@launch
            // Only the first selected shop id is used to look up attendance settings.
            val shopId = attendanceFilterBar.selectedShopIdList.first()
            val attendanceSets = this@NewReportViewModel.shopRepository.getAttendanceSetting(shopId, forceRefresh = true)
            attendanceSets?.also { attendanceSet ->
                val start = attendanceSet.time_setting?.start_time
                val end = attendanceSet.time_setting?.end_time
                // attendanceTimeSet is true only when both times are non-blank. For example, a
                // start of 09:00 with a blank end gives false, and a null settings result leaves
                // the previous value.
                this@NewReportViewModel.attendanceTimeSet.value = start.isNullOrBlank().not() && end.isNullOrBlank().not()
            }

            // Roles and accounts are reloaded only when the caller asks for it. This happens on a
            // shop change, or on the first refresh when no roles have been loaded.
            if (reloadCondition) {
                // 加载角色及成员账号
                loadRolesAndAccounts()
            }
        }
    }

    /*
     * 加载角色及账号选项
     */
    private suspend fun loadRolesAndAccounts() {
        // Both lookups use the first selected shop. A failed request leaves the previous role or
        // account list on the bar.
        if (attendanceFilterBar.isSelectedShop().not()) return
        val shopId = attendanceFilterBar.selectedShopIdList.first()

        // 加载角色列表
        val roleResult = shopRepository.fetchRoleList(shopId)
        roleResult.onSuccess { roleModelList ->
            attendanceFilterBar.setRoleList(roleModelList)
        }

        // 加载账号列表
        val accountResult = shopRepository.getShopAccountList(shopId)
        accountResult.onSuccess { accountModelList ->
            attendanceFilterBar.setAccountList(accountModelList)
        }
    }

    /*
     * 选择考勤指定时间范围
     */
    fun selectAttendanceTimeType(
        timeType: ReportFilterTimeType,
        customStartTimeMillis: Long? = null,
        customEndTimeMillis: Long? = null
    ) {
        // Only the attendance report is refreshed, without reloading roles or accounts.
        attendanceFilterBar.selectTimeType(timeType, customStartTimeMillis, customEndTimeMillis)

        // 重新加载所有报表
        refreshAttendanceReport()
    }

    /*
     * 选择考勤指定角色
     */
    fun selectRoleAndRefresh(index: Int) {
        // Choosing the index that is already selected does nothing, which avoids a duplicate
        // query.
        if (attendanceFilterBar.selectedRoleIndex.value != index) {
            // 只有选择到之前没有选择过角色才重新查询
            attendanceFilterBar.selectRole(index, true)
            refreshAttendanceReport()
        }
    }

    /*
     * 选择考勤指定账号
     */
    fun selectAccountAndRefresh(index: Int) {
        // A repeated selection of the same account index is ignored, so no refresh runs.
        if (attendanceFilterBar.selectedAccountIndex.value != index) {
            // 只有选择到之前没有选择过账号才重新查询
            attendanceFilterBar.selectAccount(index)
            refreshAttendanceReport()
        }
    }

    /*
     * 选择指定门店并更新页面上的数据
     */
    fun selectShopAndRefresh(index: Int) {
        // A different shop changes which roles and accounts exist, so the refresh is called with
        // true to reload them along with the attendance settings.
        if (attendanceFilterBar.selectedShopIndex.value != index) {
            // 只有当选择的index和之前不一样时，才进行角色以及账号的重新加载
            attendanceFilterBar.selectShop(index, true)

            viewModelScope.launch {
                // 重新加载所有报表
                refreshAttendanceReport(true)
            }
        }
    }
}
