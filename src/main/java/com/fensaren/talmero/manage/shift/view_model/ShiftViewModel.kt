/*
 * Tracks the shift state of the current shop and decides whether the daily start-shift reminder is
 * shown. loadCurrentUser reads the local user and then calls loadShiftInfo, which fetches the
 * current shift and sets shiftFeatureOpen and hasCurrentShift. Every handled fetch outcome then
 * calls loadShiftAlertState, which combines those flags with the check_out permission and a cached
 * timestamp kept per user. startShift calls the open-shift endpoint, shows a toast and fetches
 * again. The flags are Compose state, so a composition that reads them through the getters
 * recomposes when these coroutines change them.
 */
package com.fensaren.talmero.manage.shift.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.R
import com.fensaren.project_common.cache.CacheStore
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch

/**
 * 切班 ViewModel
 * 管理班次状态、提醒弹窗等业务逻辑
 */
class ShiftViewModel(
    private val userRepository: UserRepository,
    private val changeScheduleRepository: ChangeScheduleRepository,
    private val shopRepository: ShopRepository,
) : ViewModel() {

    /**
     * Set only by loadCurrentUser. While it is null, getShopId yields an empty string and
     * reloadShiftInfo does nothing.
     */
    var currentUser: User? = null

    /** 当前提醒是否已展示 */
    private val alertShown = mutableStateOf(false)

    /** 是否要求显示切班提醒 */
    private val alertRequired = mutableStateOf(false)

    /** 切班功能是否开启（根据接口返回 shiftFeatureStatus 判断） */
    private val shiftFeatureOpen = mutableStateOf(false)

    /** 班次状态标记：无当前班次时为 true */
    private val hasCurrentShift = mutableStateOf(false)

    /** 获取当前店铺 ID */
    private fun getShopId(): String {
        // A missing user or shopId gives "" rather than null, so repository calls still receive a
        // non-null shop ID.
        return currentUser?.shopId.orEmpty()
    }

    val isAlertShown: Boolean
        get() = alertShown.value
    val isAlertRequired: Boolean
        get() = alertRequired.value
    fun getShiftFeatureOpen() = shiftFeatureOpen.value
    fun getHasCurrentShift() = hasCurrentShift.value

    /** 从本地存储加载用户信息 */
    fun loadCurrentUser() {
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            // The shift fetch runs in this same coroutine, so it starts only after currentUser has
            // been assigned.
            currentUser = userInfo?.user
            if (currentUser != null) {
                // 加载班次信息
                loadShiftInfo()
            }
        }
    }

    /** 加载班次弹窗提醒状态（权限使用 UserInfo.user.permissions） */
    fun loadShiftAlertState() {
        viewModelScope.launch {
            val userId = userRepository.getUserId()
            // The key includes the user ID, so each user on the same device gets their own
            // once-a-day reminder.
            val cacheKey = "start_shift_alert_last_time_$userId"
            val ctx = Utils.getApp()
            // With no cached time, 0L formats to a 1970 date that never equals today, so the user
            // counts as not yet reminded today.
            val lastAlertTime = CacheStore.getLong(ctx, cacheKey, 0L)
            // Days are compared as calendar dates in the device's default time zone. For example,
            // a reminder at 23:50 and a check at 00:10 fall on different dates, so the reminder
            // shows again.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val lastAlertDate = dateFormat.format(Date(lastAlertTime))
            val today = dateFormat.format(Date())
            val isTodayAlerted = lastAlertDate == today
            // 权限检查
            val userInfo = userRepository.getUserInfoFromLocal()
            val hasCheckOutPermission = userInfo?.user?.permissions?.contains("check_out") == true
            val shouldShow = hasCheckOutPermission && shiftFeatureOpen.value && hasCurrentShift.value && !isTodayAlerted
            // If any condition is missing, both flags are reset. This stops an earlier reminder
            // from staying visible once the feature closes or a shift is opened.
            if (!hasCheckOutPermission || !shiftFeatureOpen.value || !hasCurrentShift.value) {
                alertShown.value = false
                alertRequired.value = false
                return@launch
            }
            // check_out 权限存在；再按本地标记合并今日是否已提示过
            if (!shouldShow || alertShown.value) return@launch
            alertShown.value = true
            val now = System.currentTimeMillis()
            // The time is stored when the reminder is marked shown, not when it is dismissed. The
            // reminder is then suppressed for the rest of that day.
            CacheStore.putLong(ctx, cacheKey, now)
        }
    }

    /**
     * 查询当前班次信息
     */
    fun loadShiftInfo() {
        viewModelScope.launch {
            changeScheduleRepository.fetchCurrentShift(getShopId())
                .onSuccess { shiftInfo ->
                    if (shiftInfo?.shiftFeatureStatus == "activated") {
                        shiftFeatureOpen.value = true
                        val item = shiftInfo.items
                        // A non-null first item means an open shift exists, so the flag becomes
                        // false. An empty or null list gives true; for example, items = [] sets
                        // hasCurrentShift to true.
                        if (item != null && item.getOrNull(0) != null) {
                            hasCurrentShift.value = false
                        } else {
                            hasCurrentShift.value = true
                        }
                    } else {
                        hasCurrentShift.value = true
                        shiftFeatureOpen.value = false
                    }
                    loadShiftAlertState()
                }
                .onFailure { error ->
                    when (error) {
                        is com.fensaren.data.change_schedule.exception.ChangeScheduleHadCurrentShiftException -> {
                            // 有当前班次，不能开始新班次
                            hasCurrentShift.value = false
                            // Failures other than these two exception types fall through the when
                            // and change no state.
                            loadShiftAlertState()
                        }
                        is com.fensaren.data.change_schedule.exception.ChangeScheduleShiftFeatureIsCloseException -> {
                            // 切班功能未开启
                            hasCurrentShift.value = true
                            shiftFeatureOpen.value = false
                            loadShiftAlertState()
                        }
                    }
                }
        }
    }

    /** 刷新班次信息 */
    fun reloadShiftInfo() {
        viewModelScope.launch {
            // A reload issued before loadCurrentUser has set the user starts no fetch.
            if (currentUser != null) {
                loadShiftInfo()
            }
        }
    }

    /** 调用开始班次接口 */
    fun startShift(planTime: Long) {
        viewModelScope.launch {
            // Cleared before the request, so the reminder is dismissed whatever the outcome.
            alertRequired.value = false
            changeScheduleRepository.openShift(getShopId(), planTime)
                .onSuccess {
                    // Set immediately; the loadShiftInfo that follows overwrites it from the
                    // server's answer.
                    hasCurrentShift.value = false
                    ToastUtils.showShort(R.string.common_success)
                    loadShiftInfo()
                }
                .onFailure { error ->
                    when (error) {
                        is com.fensaren.data.change_schedule.exception.ChangeScheduleHadCurrentShiftException -> {
                            // An already-existing shift is reported as success, because the shop
                            // ends up with an open shift either way.
                            ToastUtils.showShort(R.string.common_success)
                            // This runs as a separate coroutine, so the flag below is set before
                            // the refetch completes.
                            viewModelScope.launch { loadShiftInfo() }
                            hasCurrentShift.value = false
                        }
                        is com.fensaren.data.change_schedule.exception.ChangeScheduleShiftFeatureIsCloseException -> {
                            ToastUtils.showShort(R.string.common_fail)
                            hasCurrentShift.value = true
                            // No refetch happens here, so loadShiftAlertState is not rerun after
                            // the feature turns out to be closed.
                            shiftFeatureOpen.value = false
                        }
                        else -> {
                            // 其他异常，统一用通用错误 toast
                            ToastUtils.showShort(R.string.common_fail)
                        }
                    }
                }
        }
    }

    /**
     * Overrides the fetched flag directly; the next loadShiftInfo replaces it.
     */
    fun setHasCurrentShift(has: Boolean) {
        hasCurrentShift.value = has
    }

    fun setShiftFeatureOpen(open: Boolean) {
        shiftFeatureOpen.value = open
    }

    /** 设置提醒是否已展示 */
    fun setAlertShown(shown: Boolean) {
        // Setting false allows loadShiftAlertState to mark the reminder shown again, but only on a
        // day not yet recorded in the cache.
        alertShown.value = shown
    }

    fun setAlertRequired(required: Boolean) {
        alertRequired.value = required
    }
}
