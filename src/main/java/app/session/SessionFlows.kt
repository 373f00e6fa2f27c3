/*
 * Keeps process-wide session state in StateFlows: loading, refreshing, the current User and the
 * shift settings. The getters hand out the mutable flows themselves, and the checks below read the
 * current values at the moment they are called.
 */
package app.session

import com.fensaren.data.change_schedule.model.ShiftSettingModel
import com.fensaren.data.user.model.User
import com.fensaren.data.user.model.isCompanyAccountAndShopOwner
import kotlinx.coroutines.flow.MutableStateFlow
import util.bool.orFalse

/**
 * 会话状态流集合
 */
object SessionFlows {

    /** 全局加载状态 */
    private val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** 刷新状态 */
    private val refreshingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val shopFlow: Any =
        MutableStateFlow<Nothing?>(null)

    /** 全局用户信息 */
    private val userFlow: MutableStateFlow<User?> = MutableStateFlow(null)

    /** 全局排班配置 */
    private val shiftSettingFlow: MutableStateFlow<ShiftSettingModel?> =
        MutableStateFlow(null)

    private val pendingFlow: Any =
        MutableStateFlow<Nothing?>(null)

    private val selectedShopFlow: Any =
        MutableStateFlow<Nothing?>(null)

    /**
     * 获取用户信息流
     */
    fun getUserFlow(): MutableStateFlow<User?> = userFlow
    /**
     * Any caller can set this value, and every collector of the shared flow sees the change.
     */
    fun getLoadingFlow() = loadingState
    fun getShiftSettingFlow() = shiftSettingFlow

    /**
     * 是否所有员工使用同一班次
     */
    fun isAllEmployeesUseSameShift(): Boolean {
        return shiftSettingFlow.value?.is_all_employees_use_same_shift.orFalse()
    }

    /**
     * 获取刷新状态流
     */
    fun getRefreshingFlow() = refreshingState

    /**
     * 当前用户是公司账户且为店铺所有者，或其 userId 与给定值一致时返回 true
     */
    fun isUserAuthorized(userId: String): Boolean {
        // 先检查公司账户和店铺所有者
        val isCompanyAccountAndShopOwner = userFlow.value?.isCompanyAccountAndShopOwner().orFalse()
        // A company-account shop owner passes for any userId. Otherwise only an exact match
        // passes: a current "u1" checked against "u2" returns false. With no user set, the
        // comparison fails too.
        if (!isCompanyAccountAndShopOwner) {
            // 如果不是公司账户和店铺所有者，再检查userId
            if (userFlow.value?.userId != userId) {
                return false
            }
        }
        return true
    }


}
