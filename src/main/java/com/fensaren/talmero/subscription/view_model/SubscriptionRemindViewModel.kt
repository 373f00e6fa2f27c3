package com.fensaren.talmero.subscription.view_model

import app.account.state.AccountState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.subscription.model.SubscriptionRemindDialogStateModel
import com.fensaren.talmero.subscription.model.SubscriptionRemindViewStateModel

class SubscriptionRemindViewModel(
    val loginRepository: LoginRepository,
    val userRepository: UserRepository,
    val shopRepository: ShopRepository,
) : ViewModel() {
    /**
     * Null while no dialog is shown; each assignment to this state recomposes its Compose readers.
     */
    val dialogState = mutableStateOf<SubscriptionRemindDialogStateModel?>(null)
    val viewState = mutableStateOf<SubscriptionRemindViewStateModel?>(null)
    val loading = mutableStateOf(false)
    /**
     * The remind texts start empty and are plain fields, so changing them causes no recomposition.
     */
    var remindTitle: String = ""
    var remindContent: String = ""
    var remindConfirmText: String = ""

    var helper: AccountState = AccountState()
}
