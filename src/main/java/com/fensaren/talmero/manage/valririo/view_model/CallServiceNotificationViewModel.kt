/*
 * Drives a global call-service popup from events on CallServiceBus. startListening collects the
 * bus: new events go through handleNewEvent, which may fetch the record detail before
 * applyDetailStatus opens the popup, and "handled" events trigger a reload of the unhandled list.
 * The view model keeps the event being shown in currentEvent, and markCurrentHandled sets its
 * isHandle flag. The badge count is kept in CallServiceBus.serviceState by updateBadgeCount or
 * reset to zero directly.
 */
package com.fensaren.talmero.manage.valririo.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import callservice.CallServiceBus
import com.fensaren.data.manage.model.CallServiceDetailModel
import com.fensaren.data.manage.repository.CallServiceRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.manage.valririo.model.CallServiceViewState
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.order.model.CallServiceEventModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * 叫服务通知页 ViewModel。
 * 负责监听呼叫服务事件总线，控制全局弹窗显示与关闭，
 * 并通过仓库同步处理状态。
 */
class CallServiceNotificationViewModel(
    private val callServiceRepository: CallServiceRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    /** 当前弹窗的可见性状态，供 UI 层观察 */
    val viewState = mutableStateOf(CallServiceViewState(false))

    /** 当前正在处理的呼叫服务事件上下文 */
    var currentEvent: CallServiceEventModel? = null

    /** 监听事件总线的协程任务 */
    private var collectJob: Job? = null

    /** 拉取事件详情的协程任务 */
    private var detailJob: Job? = null

    /** 关闭弹窗并停止事件监听，不改变 currentEvent 的 isHandle 状态 */
    fun dismiss() {
        viewState.value = CallServiceViewState(false)
        // Cancelling the collector means no later bus events are seen until startListening is
        // called again.
        collectJob?.cancel()
        collectJob = null
    }

    /**
     * 启动事件总线监听。
     * 事件类型：
     * - `call_service_event_new`：新的叫服务事件，交由 handleNewEvent 处理
     * - `call_service_event_handled`：事件已被处理，重新拉取未处理列表
     */
    fun startListening() {
        // The job is stored so that dismiss can cancel the collection, which otherwise lives as
        // long as viewModelScope.
        collectJob = viewModelScope.launch {
            CallServiceBus.getEventFlow().collect(object : FlowCollector<EventModel<*>?> {
                override suspend fun emit(value: EventModel<*>?) {
                    val event = value
                    // A null value or an event name outside the two cases below is ignored.
                    when (event?.event) {
                        "call_service_event_new" -> {
                            // A null payload is skipped; a payload of another type would make this
                            // cast throw.
                            val serviceEvent = event?.data as CallServiceEventModel?
                            if (serviceEvent != null) {
                                handleNewEvent(serviceEvent)
                            }
                        }

                        "call_service_event_handled" -> {
                            refreshCallServices()
                        }
                    }
                }
            })
        }
    }

    /** 从用户信息中获取门店 ID，缺失时返回空字符串 */
    suspend fun getShopId(): String {
        val user = userRepository.getUserInfoFromLocal()
        // An empty shop ID is still passed on to the repository calls unchanged.
        return user?.user?.shopId ?: ""
    }

    /**
     * 重新拉取未处理列表：
     * 列表为空时关闭弹窗并将角标置零；
     * 当前事件不在列表中时关闭弹窗、刷新角标并清空当前事件。
     */
    private fun refreshCallServices() {
        viewModelScope.launch {
            val shopId = getShopId()
            val result = callServiceRepository.getCallServiceRecordUnhandledList(shopId)
            if (result.isSuccess) {
                val data = result.getOrNull()
                if (data != null && data.isNotEmpty()) {
                    // A null or empty recordId is treated as no current event, so the list check
                    // is skipped.
                    val currentRecordId =
                        if (!currentEvent?.recordId.isNullOrEmpty()) {
                            currentEvent?.recordId
                        } else {
                            null
                        }
                    if (currentRecordId != null) {
                        // Example: unhandled records ["a","b"] with current "c" closes the popup,
                        // refreshes the badge and clears currentEvent, while current "a" leaves
                        // everything as it is.
                        val isStillUnhandled = data.map { it.record_id }.toList().contains(currentEvent!!.recordId)
                        if (!isStillUnhandled) {
                            markCurrentHandled()
                            updateBadgeCount()
                            currentEvent = null
                        }
                    }
                } else {
                    // A failed request changes nothing, but an empty or null list closes the popup
                    // whether or not an event is current.
                    markCurrentHandled()
                    CallServiceBus.setServiceState(0)
                }
            }
        }
    }

    /**
     * 处理新到达的叫服务事件。
     * 若事件已携带完整详情（callServiceDetail != null），直接判断状态弹窗。
     * 若仅携带 recordId，则异步拉取详情后再判断，并刷新角标。
     */
    private fun handleNewEvent(event: CallServiceEventModel) {
        // Events already handled or without a record ID never replace currentEvent.
        if (event.isHandle || event.recordId.isEmpty()) return

        currentEvent = event
        // Only the latest detail fetch is kept, so a slower earlier response cannot open the
        // popup for an older event.
        detailJob?.cancel()

        if (event.callServiceDetail == null) {
            detailJob = viewModelScope.launch {
                val result = callServiceRepository.getCallServiceRecordDetail(event.recordId)
                if (result.isSuccess) {
                    val detail = result.getOrThrow()
                    // The detail is cached on the event it was fetched for.
                    event.callServiceDetail = detail
                    applyDetailStatus(detail)
                }
            }
            // The badge refresh runs in its own coroutine and does not wait for the detail fetch.
            updateBadgeCount()
        } else {
            applyDetailStatus(event.callServiceDetail!!)
        }
    }

    /**
     * 根据详情中的状态决定是否弹窗。
     * 仅当 status == "unhandled" 时弹窗。
     */
    private fun applyDetailStatus(detail: CallServiceDetailModel) {
        // Any other status leaves the popup in its current state rather than closing it.
        if (detail.status == "unhandled") {
            viewState.value = CallServiceViewState(true)
        }
    }

    /**
     * 将当前事件标记为已处理。
     * 先关闭弹窗并标记本地已处理，再异步同步到后端，成功后更新角标计数。
     */
    fun submitHandled() {
        // 立即关闭弹窗并标记本地已处理，不等待网络
        markCurrentHandled()
        // The server update runs after the popup is already closed, and a failed update leaves the
        // badge unchanged.
        val recordId = currentEvent?.recordId ?: ""
        viewModelScope.launch {
            val shopId = getShopId()
            val result = callServiceRepository.updateCallServiceRecordStatus(
                shopId,
                recordId
            )
            if (result.isSuccess) {
                updateBadgeCount()
            }
        }
    }

    /** 关闭弹窗，并将当前事件标记为已处理 */
    private fun markCurrentHandled() {
        // With no current event this only closes the popup.
        currentEvent?.isHandle = true
        viewState.value = CallServiceViewState(false)
    }

    /** 关闭弹窗并将当前事件标记为已处理 */
    fun dismissCurrent() = markCurrentHandled()

    /** 查询未处理数量并更新角标状态 */
    fun updateBadgeCount() {
        viewModelScope.launch {
            val shopId = getShopId()
            val result = callServiceRepository.getCallServiceUnhandledRecordQuantity(shopId)
            if (result.isSuccess) {
                // The badge is overwritten only on success, so it keeps its last value if the
                // query fails.
                CallServiceBus.setServiceState(result.getOrThrow())
            }
        }
    }
}
