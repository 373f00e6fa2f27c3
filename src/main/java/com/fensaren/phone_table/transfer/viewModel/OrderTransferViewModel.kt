/*
 * Drives the transfer screen. initOrder stores the order id and loads the logged-in user's shop
 * staff, while Compose state tracks the load state, the loading overlay, the current user and the
 * chosen staff member. assignStaff sends the transfer for the selected staff member's user id and
 * the user's shop id, shows a toast, and on success emits the close event. The user is recorded
 * during the staff load, so that load must have finished before assignStaff can send a real shop
 * id.
 */
package com.fensaren.phone_table.transfer.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.order.exception.AssignToEmployeePermissionException
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.shop.model.OnGoingShiftStaffItemModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_table.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OrderTransferViewModel @Inject constructor(
    private val shopRepository: ShopRepository,
    private val userRepository: UserRepository,
    private val orderRepository: OrderRepository,
) : ViewModel() {

    /**
     * Set only through initOrder; a null id is sent as an empty string when assigning.
     */
    var orderId: String? = null
        private set

    /** Loading 显示状态 */
    var loadingVisible: MutableState<Boolean> = mutableStateOf(false)

    /** 页面加载状态 */
    val loadState: MutableState<LoadState> = mutableStateOf(LoadState.Loading)

    /** 页面事件流 */
    val eventFlow: MutableStateFlow<EventModel<*>?> = MutableStateFlow(null)

    /** 员工列表 */
    var staffList = mutableListOf<OnGoingShiftStaffItemModel>()

    /** 当前登录的用户 */
    val userState = mutableStateOf<User?>(null)

    /** 已选中的员工 */
    val selectedStaffState = mutableStateOf<OnGoingShiftStaffItemModel?>(null)

    /** 加载Loading框 */
    private fun showLoading() {
        loadingVisible.value = true
    }

    /** 关闭Loading框 */
    private fun dismissLoading() {
        loadingVisible.value = false
    }

    /** 初始化页面 */
    fun initOrder(orderId: String?) {
        this.orderId = orderId
        loadShopStaff()
    }

    /** 加载门店员工列表 */
    fun loadShopStaff() {
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            userState.value = userInfo?.user // 记录当前登录的用户信息，后面会用到
            // With no locally stored user, the shop id falls back to an empty string.
            val result = shopRepository.fetchOnGoingShiftStaff(userState.value?.shopId?: "")
            // On failure nothing is written, so loadState keeps its previous value, which is
            // Loading on the first call.
            if (result.isSuccess) {
                result.getOrThrow().also {
                    // Clearing first makes a repeated load replace the list rather than append, so
                    // reloading 3 staff still leaves 3 entries; staffList is a plain list, not
                    // observable state, and only loadState changes here.
                    staffList.clear()
                    staffList.addAll(it)
                    loadState.value = if (staffList.isEmpty()) LoadState.Empty else LoadState.Completed
                }
            }
        }
    }

    /** 提交员工转移订单请求 */
    fun assignStaff() {
        viewModelScope.launch {
            // With no staff selected, the coroutine returns before the loading overlay is shown,
            // so no request is sent.
            val staffUserId = selectedStaffState.value?.user_id?: return@launch  // 被转移给的员工ID
            showLoading()   // 弹Loading框
            val result = orderRepository.assignOrderToEmployee(
                employeeId = staffUserId,
                orderId = orderId?: "",
                shopId = userState.value?.shopId?: ""
            )
            if (result.isSuccess) {
                dismissLoading()
                ToastUtils.showShort(R.string.common_success)   // 提示转移成功
                // 关闭当前转移页面
                eventFlow.value = EventModel<Nothing>(event = "table_detail_page_to_transfer_close_page")
            }
        // Runs when the result carries an exception; the overlay is dismissed here as well, so it
        // is hidden on both outcomes.
        result.exceptionOrNull()?.also {
                dismissLoading()
                // Only the permission exception gets its own message; every other failure shows
                // the generic failure toast.
                when (it) {
                    is AssignToEmployeePermissionException -> {
                        ToastUtils.showShort(R.string.permission_insufficient) // 提示权限不足
                    }
                    else -> ToastUtils.showShort(R.string.common_fail)
                }
            }
        }
    }
}
