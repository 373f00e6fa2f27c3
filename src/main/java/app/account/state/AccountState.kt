/*
 * Groups the account screen's values as Compose MutableState fields and one snapshot list, so
 * composables that read them recompose when they are written.
 */
package app.account.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.fensaren.talmero.subscription.model.SubscriptionModel

/** 账户管理状态 */
class AccountState {
    /** 用户名 */
    val userName: MutableState<String> = mutableStateOf("")
    /**
     * Starts false; every string field starts as an empty string.
     */
    val loading: MutableState<Boolean> = mutableStateOf(false)
    val phone: MutableState<String> = mutableStateOf("")
    val pinStatus: MutableState<String> = mutableStateOf("")
    val accountStatus: MutableState<String> = mutableStateOf("")
    val email: MutableState<String> = mutableStateOf("")
    val avatarUrl: MutableState<String> = mutableStateOf("")
    val password: MutableState<String> = mutableStateOf("")
    val nickname: MutableState<String> = mutableStateOf("")
    val region: MutableState<String> = mutableStateOf("")
    /**
     * Starts at 0, the first tab.
     */
    val tabIndex: MutableState<Int> = mutableStateOf(0)
    /**
     * Adding or removing items notifies readers without replacing the list object itself.
     */
    val subscriptions: SnapshotStateList<SubscriptionModel> = mutableStateListOf<SubscriptionModel>()
}
