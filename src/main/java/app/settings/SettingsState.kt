/*
 * Holds process-wide mutable state flows for loading and syncing flags, the current user, and
 * shift, attendance and shop operate settings. Two derived checks read the flows' current values
 * on every access, so their results follow the latest updates.
 */
package app.settings

import com.fensaren.data.change_schedule.model.ShiftSettingModel
import com.fensaren.data.shop.model.AttendanceSettingModel
import com.fensaren.data.shop.model.OperateSetting
import com.fensaren.data.user.model.User
import com.fensaren.data.user.model.isCompanyAccountAndShopOwner
import kotlinx.coroutines.flow.MutableStateFlow
import util.bool.orFalse

object SettingsState {
    val loadingState = MutableStateFlow(false)
    val syncingState = MutableStateFlow(false)

    val userState = MutableStateFlow<User?>(null)
    val shiftSettingState = MutableStateFlow<ShiftSettingModel?>(null)
    val attendanceSettingState = MutableStateFlow<AttendanceSettingModel?>(null)
    val shopOperateSettingState = MutableStateFlow<OperateSetting?>(null)

    val isAllEmployeesUseSameShift: Boolean
        get() = shiftSettingState.value?.is_all_employees_use_same_shift.orFalse()

    /**
     * Grants access to a company-account shop owner or to the user whose id matches. With no user
     * loaded, the id comparison is false because the parameter is a non-null String.
     */
    fun isAuthorizedUser(userId: String): Boolean =
        (userState.value?.isCompanyAccountAndShopOwner()
            .orFalse() || (userState.value?.userId == userId))
}
