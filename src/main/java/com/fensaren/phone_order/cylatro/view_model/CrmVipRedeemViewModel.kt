/*
 * Holds the state for redeeming a customer's CRM coupons. loadCouponDetail reads the locally
 * stored user to get the shop and the send-coupon permission. It then takes the customer id either
 * directly or from a coupon's detail, and loadData builds the paged list of unused coupons and
 * fetches three customer figures in parallel. selectCoupon and clearSelection drive the selection
 * panel. redeemCoupon submits the selected coupon, sets a result message and, on success, calls
 * refreshList, which emits a refresh event and reloads. user and shopId are only filled by
 * loadCouponDetail, so calls made before it send empty strings.
 */
package com.fensaren.phone_order.cylatro.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.crm.query.buildCrmParams
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.crm.exception.CrmRedeemCouponShopException
import com.fensaren.data.crm.exception.CrmRedeemCouponStateException
import com.fensaren.data.crm.model.CouponListItemModel
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.data.crm.repository.CRMRepository
import com.fensaren.data.crm.repository.customerDetail
import com.fensaren.data.crm.repository.getVisitCount
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_order.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class CrmVipRedeemViewModel(
    private val userRepository: UserRepository,
    private val crmRepository: CRMRepository
) : ViewModel() {
    var loadState = mutableStateOf<LoadState>(LoadState.NoLoading)

    var user: User? = null

    var shopId = ""

    /**
     * Replaced on every loadData call, so collectors must pick up the new flow after a reload.
     */
    var pagingData: Flow<PagingData<CouponListItemModel>>? = null

    // 加载客户相关信息结果
    var customer: CustomerModel? = null
    val couponCount = mutableStateOf(0)
    /**
     * Filled from getVisitCount, the customer's visits; the customer's points go into
     * customer.point_count instead.
     */
    val pointCount = mutableStateOf(0)

    /**
     * Starts at null; refreshList publishes a "refresh_list" event here for the screen to observe.
     */
    val eventFlow: MutableStateFlow<EventModel<*>?> = MutableStateFlow(null)

    var userId = ""
    var selectedCoupon: CouponListItemModel? = null

    val selectionVisible = mutableStateOf(false)

    val message = mutableStateOf("")

    var redeeming = mutableStateOf(false)

    var canSendCoupon = mutableStateOf(false)

    /**
     * Flags Loading at once, then ends in Completed once loadData has returned, or in Empty if the
     * coupon lookup fails.
     */
    fun loadCouponDetail(couponId: String?, userId: String?) {
        loadState.value = LoadState.Loading
        viewModelScope.launch {
            val userModel = userRepository.getUserInfoFromLocal()
            user = userModel?.user
            shopId = user?.shopId ?: ""
            canSendCoupon.value = user?.permissions?.contains("send_coupon") == true

            // With no coupon id the given userId is used directly, and a null id becomes an empty
            // string.
            if (couponId.isNullOrBlank()) {
                this@CrmVipRedeemViewModel.userId = userId ?: ""
                loadData(userId ?: "")
                loadState.value = LoadState.Completed
            } else {
                // The coupon's owner decides which customer is loaded, whatever userId was passed
                // in.
                val result = crmRepository.getUserCouponDetail(couponId, shopId)
                if (result.isSuccess) {
                    val coupon = result.getOrThrow()
                    this@CrmVipRedeemViewModel.userId = coupon.user_id ?: ""
                    loadData(this@CrmVipRedeemViewModel.userId)
                    loadState.value = LoadState.Completed
                    val couponListItem = CouponListItemModel(
                        coupon.code,
                        coupon.coupon_info,
                        coupon.end_time,
                        coupon.status,
                        coupon.user_coupon_id
                    )
                    // The looked-up coupon is preselected, which opens the selection panel after
                    // loading has completed.
                    selectCoupon(couponListItem)
                } else {
                    // On failure no customer data or list is loaded.
                    loadState.value = LoadState.Empty
                }
            }

        }
    }

    private suspend fun loadData(userId: String) {
        withContext(Dispatchers.IO) {
            pagingData = crmRepository.getCouponListFlow(crmRepository.buildCrmParams(userId, shopId, listOf("unused")))
                .cachedIn(viewModelScope)

            // Waits for all three requests; a failed Result leaves the previous customer or count
            // value as it was.
            awaitAll(
                async { // 加载客户及积分信息
                    val result = crmRepository.customerDetail(userId)
                    val customerModel = result.data
                    if (result.code == 0 && customerModel != null) {
                        // Missing point info gives 0.
                        customerModel.point_count = customerModel.point_info?.current_point?.toInt() ?: 0
                        this@CrmVipRedeemViewModel.customer = customerModel
                    }
                    result
                },
                async { // 加载优惠券数量
                    val result = crmRepository.getUserCouponCount(userId, shopId)
                    if (result.isSuccess) {
                        couponCount.value = result.getOrThrow()
                    }
                    result
                },
                async { // 加载到店次数
                    val result = crmRepository.getVisitCount(mapOf("user_id" to userId, "shop_id" to shopId))
                    if (result.code == 0) {
                        pointCount.value = result.data?.count ?: 0
                    }
                    result
                })
        }
    }

    fun redeemCoupon() {
        // Read before clearSelection, which nulls selectedCoupon; with nothing selected an empty
        // id is sent.
        val userCouponId = selectedCoupon?.user_coupon_id ?: ""
        clearSelection()
        // Set before launching so the screen shows progress while the request runs.
        redeeming.value = true
        viewModelScope.launch {
            val result = crmRepository.redeemCoupon(
                user?.supplierId ?: "",
                userCouponId,
                user?.userId ?: "",
                user?.username ?: "",
                shopId = shopId
            )

            if (result.isSuccess) {
                message.value = StringUtils.getString(R.string.crm_vip_redeem_successfully)
                // Reloading after success drops the redeemed coupon from the unused list.
                refreshList()
            }

            result.exceptionOrNull()?.let {
                // State and shop errors get the check-coupon message; any other failure gets the
                // generic failure message.
                if (it is CrmRedeemCouponStateException || it is CrmRedeemCouponShopException) {
                    message.value = StringUtils.getString(R.string.crm_vip_coupon_check_tips)
                } else {
                    message.value = StringUtils.getString(R.string.crm_vip_redeem_tips_fail)
                }
            }
            // Reset after both success and failure so the screen leaves its busy state.
            redeeming.value = false

        }

    }

    fun clearSelection() {
        selectedCoupon = null
        selectionVisible.value = false
    }

    fun selectCoupon(item: CouponListItemModel) {
        selectedCoupon = item
        selectionVisible.value = true
    }

    fun refreshList() {
        viewModelScope.launch {
            eventFlow.value = EventModel<Nothing>("refresh_list")
            // Reloads with the userId set by loadCouponDetail.
            loadData(userId)
        }
    }
}
