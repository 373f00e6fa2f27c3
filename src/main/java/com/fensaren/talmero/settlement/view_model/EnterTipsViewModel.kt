/*
 * Drives a screen for entering tips against the checkout records of a shop's current shift.
 * loadShiftInfo reads the local user and the shop data, decides whether a shift picker is offered,
 * and then builds two cached paging flows, one for unentered records and one for all records, each
 * reading its query map from unenteredTabs or allTabs. unenteredItems and allItems are assigned
 * from outside this class; until they are, refreshing, getPendingRecords and bulk edits see null
 * and do nothing. Tip edits are staged in editTipsStates by checkout record id and sent on through
 * a preview route, while single payments go straight to submitTips.
 */
package com.fensaren.talmero.settlement.view_model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.compose.LazyPagingItems
import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.change_schedule.model.RecordsModel
import com.fensaren.data.change_schedule.model.ShiftInfoItemModel
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository
import com.fensaren.data.user.model.permissionEndOfDay
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.model.EditTipsModel
import com.fensaren.talmero.settlement.model.EnterTipsTabModel
import eventbus.EventBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import app.router.navigation.RouteNavigator
import util.BooleanUtils

/**
 * 录入小费
 *
 */
class EnterTipsViewModel(
    private val changeScheduleRepository: ChangeScheduleRepository,
    private val userRepository: UserRepository
) : ViewModel()
{

    // Paging flows
    var unenteredPagingFlow: Flow<PagingData<RecordsModel>>? = null
    var allPagingFlow: Flow<PagingData<RecordsModel>>? = null

    // Paging items
    var unenteredItems: LazyPagingItems<RecordsModel>? = null
    var allItems: LazyPagingItems<RecordsModel>? = null

    // Page state management
    val loadState = mutableStateOf<LoadState>(LoadState.NoLoading)

    // Tab management
    val tabs = linkedMapOf(
        "enter_tips_tab_name_un_enter" to EnterTipsTabModel(
            title = mutableStateOf(
                value = StringUtils.getString(R.string.phone_unentered_tips, "0")
            ),
            tabName = "enter_tips_tab_name_un_enter",
            quantity = mutableStateOf(value = 0)
        ),
        "enter_tips_tab_name_all" to EnterTipsTabModel(
            title = mutableStateOf(
                value = StringUtils.getString(R.string.phone_all_tips, "0")
            ),
            tabName = "enter_tips_tab_name_all",
            quantity = mutableStateOf(value = 0)
        )
    )
    val selectedTab = mutableStateOf<String>("enter_tips_tab_name_un_enter")

    /**
     * Created on first access from shopId as it is at that moment; initPagingFlows and
     * refreshShift later clear and refill this same map object in place, and that object is the
     * one handed to getShiftTipsFlow.
     */
    val unenteredTabs by lazy { buildQueryParams() }
    val allTabs by lazy { buildQueryParams() }

    // Shift management
    private var shopId: String = ""
    /**
     * Set in loadShiftInfo: true only when the user has end-of-day permission and the shop does
     * not put all employees on one shift; it also gates loading of shiftsList.
     */
    val isEnd = mutableStateOf(false)
    val shiftsDialog = mutableStateOf(false)
    val shiftsList = mutableStateListOf<ShiftInfoItemModel>()
    val creator = mutableStateOf("")
    val shiftId = mutableStateOf("")

    // Payment states
    private val currentRecord = mutableStateOf<RecordsModel?>(null)
    fun getSelectedRecord(): RecordsModel ?  = currentRecord.value

    fun setSelectedRecord(item: RecordsModel?)
    {
        currentRecord.value = item
    }


    /**
     * Returns null until unenteredItems is set, and otherwise only looks at the items already
     * loaded. For example, an edited record with amount 0 stays pending, one edited to 500 drops
     * out, and an unedited record stays unless is_settled is true, so a null is_settled counts as
     * pending.
     */
    fun getPendingRecords(): List<RecordsModel>?
    {
        val records = unenteredItems?.itemSnapshotList?.items ?: return null
        return records.filter { record ->
            if (editTipsStates.containsKey(record.checkout_record_id))
            {
                // edited records stay pending only while no amount has been entered
                editTipsStates[record.checkout_record_id]?.value?.amount == 0L
            } else
            {
                record.is_settled != true
            }
        }
    }

    /**
     * Keyed by checkout_record_id; each value is its own state, so one entry can be replaced
     * without rebuilding the map.
     */
    val editTipsStates = mutableStateMapOf<String, MutableState<EditTipsModel?>>()

    val tipsEnabled = mutableStateOf(false)
    val saveEnabled = mutableStateOf(false)

    val submitting = mutableStateOf(false)

    /**
     * Starts two coroutines in viewModelScope: one loads the shift and paging data, and the other
     * collects EventBus events through EventCollector for as long as the scope lives.
     */
    fun loadShiftInfo()
    {
        viewModelScope.launch {
            // Loading indicator
            loadState.value = LoadState.Loading

            val userModel = userRepository.getUserInfoFromLocal()
            val user = userModel?.user
            // Stored before any query map is built, because buildQueryParams reads this field when
            // it is called.
            shopId = user?.shopId ?: ""
            // 获取当前班次：所有员工都使用同一个班次吗?
            val shiftResult = changeScheduleRepository.fetchShopData(shopId = shopId)
            // On failure, isEnd, the shift list and the paging flows are left untouched, and only
            // the error state is shown.
            if (shiftResult.isFailure)
            {
                loadState.value = LoadState.Error
                return@launch
            }

            val shop = shiftResult.getOrThrow()
            // the shift list is shown when the user has end-of-day permission and the store doesn't use one shift for all employees
            isEnd.value = user.permissionEndOfDay() &&
                !BooleanUtils.isTrue( shop.is_all_employees_use_same_shift )
            shiftId.value = shop.shift_id ?: ""
            creator.value = shop.staff_name ?: ""
            // 一旦获取成功，加载 班次选择列表
            if ( isEnd.value )
            {
                val shiftItemsResult =
                    changeScheduleRepository.fetchCurrentShift(shopId = shopId, isQueryAllUserShift = true)
                // If this fetch fails, the previous shiftsList is kept as it is rather than
                // cleared.
                if (shiftItemsResult.isSuccess)
                {
                    val shiftsResp = shiftItemsResult.getOrNull()
                    shiftsList.clear()
                    shiftsResp?.items?.let { list ->
                        shiftsList.addAll(list.filterNotNull())
                    }
                }
            }
            // show content only when there is a current shift
            if (! shop.shift_id.isNullOrBlank())
            {
                initPagingFlows(shiftId = shop.shift_id ?: "")
                loadState.value = LoadState.Completed
            } else
            {
                loadState.value = LoadState.Empty
            }
        }

        viewModelScope.launch {
            EventBus.events().collect(EventCollector(this@EnterTipsViewModel))
        }
    }

    /**
     * Builds each flow only once; a later call with another shiftId leaves an existing flow as it
     * is and only marks loading as completed. Both sources report counts into the same tabs, so
     * whichever reports last sets the titles.
     */
    fun initPagingFlows(shiftId: String)
    {
        // 未入录入
        if (unenteredPagingFlow == null)
        {
            unenteredTabs.clear()
            unenteredTabs.putAll( buildQueryParams(shiftId = shiftId, status = "unentered") )
            unenteredPagingFlow = changeScheduleRepository.getShiftTipsFlow(params = unenteredTabs) {
                allCount, unenterCount -> updateTabCounts(allCount, unenterCount)
            }.cachedIn(viewModelScope)
        }
        // 全部
        if (allPagingFlow == null)
        {
            allTabs.clear()
            allTabs.putAll( buildQueryParams(shiftId = shiftId) )
            allPagingFlow = changeScheduleRepository.getShiftTipsFlow(params = allTabs) { allCount, unenterCount ->
                refreshTabCounts(allCount, unenterCount)
            }.cachedIn(viewModelScope)
        }

        loadState.value = LoadState.Completed
    }


    /**
     * Rewrites both query maps in place and then refreshes the paging items, so the existing flows
     * reload with the new shift; if either flow is missing, it is built instead.
     */
    fun refreshShift( shiftId : String )
    {
        // 未录入
        unenteredTabs.clear()
        unenteredTabs.putAll( buildQueryParams(shiftId = shiftId, status = "unentered") )
        // 全部
        allTabs.clear()
        allTabs.putAll( buildQueryParams(shiftId = shiftId) )

        if (unenteredPagingFlow == null || allPagingFlow == null)
        {
            this.initPagingFlows(shiftId = shiftId)
        } else
        {
            unenteredItems?.refresh()
            allItems?.refresh()
        }
    }


    /**
     * Copies the current values, which may be null, so the list passed on no longer follows later
     * edits.
     */
    fun submitEditTips()
    {
        val list = ArrayList<EditTipsModel?>( editTipsStates.values.map { it.value } )
        RouteNavigator.openSaveEditTipsPreview( list )
    }


    /**
     * Does nothing when no record is selected, and leaves the selection as it is. The body is a
     * one-element list holding the amount, the record id (or "" when the id is null) and the
     * method; on success both lists are reloaded for the shift now held in shiftId.
     */
    fun submitPayment( paymentMethod: String, tips : Long )
    {
        viewModelScope.launch {
            currentRecord.value?.let { record ->
                val userModel = userRepository.getUserInfoFromLocal()
                val shopId = userModel?.user?.shopId ?: ""
                val payParams = mutableListOf<MutableMap<String, Any>>(
                    hashMapOf(
                        "amount" to tips,
                        "checkout_record_id" to ( record.checkout_record_id ?: "" ),
                        "payment_method" to paymentMethod,
                    )
                )
                val payResp = changeScheduleRepository.submitTips( shopId = shopId, body = payParams)
                if (payResp.isSuccess)
                {
                    refreshShift(shiftId = shiftId.value)
                    ToastUtils.showShort(R.string.common_success)
                }
                if (payResp.isFailure)
                {
                    ToastUtils.showShort(R.string.common_fail)
                }
            }
        }
    }


    /**
     * Staged edits are cleared after the reload because they are keyed by record ids from the
     * previous shift.
     */
    fun selectShift( shift : ShiftInfoItemModel )
    {
        // 关闭选择班次对话框
        shiftsDialog.value = false
        shiftId.value = shift.id
        creator.value = shift.creator ?:""
        // refresh the pages base on new shift.
        refreshShift(shiftId = shiftId.value)
        // clear all checked items.
        editTipsStates.clear()
    }


    fun selectTab( tabName: String )
    {
        selectedTab.value = tabName
    }

    /**
     * With no selected record, this rebuilds the edits for every loaded unentered record where
     * neither is_settled nor tips_details.is_settled is true, all with the same method and amount.
     * For example, three loaded records with one settled give two entries. With a selected record,
     * it updates or adds only that record's entry. A null checkout_record_id throws at the `!!`.
     */
    fun updateEditTips( paymentMethod: String, amount: Long )
    {
        if (currentRecord.value == null)
        {
            editTipsStates.clear()
            unenteredItems?.itemSnapshotList?.items?.forEach {
                if( !BooleanUtils.isTrue(it.tips_details?.is_settled)  && !BooleanUtils.isTrue( it.is_settled )  )
                {
                    editTipsStates[it.checkout_record_id!!] = mutableStateOf<EditTipsModel?>(
                        EditTipsModel(
                            checkoutRecordId = it.checkout_record_id ?: "",
                            paymentMethod = paymentMethod,
                            amount = amount,
                            checkoutAmount = it.checkout_amount ?: 0,
                            checkoutTime = it.checkout_time ?: 0,
                            recordsModel = it
                        )
                    )
                }
            }
        }
        else
        {
            val currentRecord = getSelectedRecord()!!

            val currentRecord2 = currentRecord
            if (editTipsStates.containsKey(currentRecord.checkout_record_id))
            {
                // Replaces the value inside the existing state rather than the map entry, so
                // anything observing that state sees the new amount.
                with(editTipsStates[currentRecord.checkout_record_id]!!) {
                    value = EditTipsModel(
                        checkoutRecordId = currentRecord2.checkout_record_id ?: "",
                        paymentMethod = paymentMethod,
                        amount = amount,
                        checkoutAmount = currentRecord2.checkout_amount ?: 0,
                        checkoutTime = currentRecord2.checkout_time ?: 0,
                        recordsModel = currentRecord2
                    )
                }

            } else
            {
                editTipsStates[currentRecord.checkout_record_id!!] =
                    mutableStateOf<EditTipsModel?>(
                        EditTipsModel(
                            checkoutRecordId = currentRecord2.checkout_record_id ?: "",
                            paymentMethod = paymentMethod,
                            amount = amount,
                            checkoutAmount = currentRecord2.checkout_amount ?: 0,
                            checkoutTime = currentRecord2.checkout_time ?: 0,
                            recordsModel = currentRecord2
                        )
                    )
            }
        }

        // The selection is cleared afterwards, so the next call without a new selection applies to
        // all records.
        currentRecord.value = null
    }


    /**
     * Update tab counts reported by the unentered paging source
     *
     * @param allCount The count of all records
     * @param unenteredCount The count of all unentered records
     */
    private fun updateTabCounts(allCount: Int, unenteredCount: Int)
    {
        val allEntry = tabs["enter_tips_tab_name_all"]!!
        allEntry.title.value = StringUtils.getString(R.string.phone_all_tips, allCount.toString())
        allEntry.quantity.value = allCount

        val unEnterEntry = tabs["enter_tips_tab_name_un_enter"]!!
        unEnterEntry.title.value = StringUtils.getString(R.string.phone_unentered_tips, unenteredCount.toString())
        unEnterEntry.quantity.value = unenteredCount
    }

    /**
     * Update tab counts reported by the all-records paging source
     *
     * @param allCount The count of all records
     * @param unenteredCount The count of all unentered records
     */
    private fun refreshTabCounts( allCount : Int, unenteredCount : Int )
    {
        val allEntry = tabs["enter_tips_tab_name_all"]!!
        allEntry.title.value = StringUtils.getString(R.string.phone_all_tips, allCount.toString())
        allEntry.quantity.value = allCount

        val unEnterEntry = tabs["enter_tips_tab_name_un_enter"]!!
        unEnterEntry.title.value = StringUtils.getString(R.string.phone_unentered_tips, unenteredCount.toString())
        unEnterEntry.quantity.value = unenteredCount
    }

    /**
     * Build query parameters for paging
     *
     * @param shiftId The shift ID
     * @param status The status
     * @return A map of query parameters
     */
    fun buildQueryParams(shiftId: String = "", status: String? = null ): MutableMap<String, Any>
    {
        return mutableMapOf<String, Any>().apply {
            this["shop_id"] = shopId
            this["shift_id"] = shiftId
            if ( ! status.isNullOrBlank() )
            {
                this["status"] = status
            }
        }
    }

}
