/*
 * Deletes the current account through the user repository. When that call succeeds, it runs the
 * shared loginAndLoadData extension with the login, user and shop repositories. The deleting flag
 * is exposed as Compose state for the UI.
 */
package com.fensaren.phone_manage.manage.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.loginAndLoadData
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import kotlinx.coroutines.launch

class AccountDeleteViewModel(
    private val loginRepository: LoginRepository,
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository
) : ViewModel() {

    val deleting = mutableStateOf(false)

    fun deleteAccount() {
        // Runs in viewModelScope, so the deletion and any reload are cancelled if the ViewModel is
        // cleared.
        viewModelScope.launch {
            val result = userRepository.deleteAccount()
            // On failure the coroutine ends without any further call.
            if (result.isSuccess) {
                this@AccountDeleteViewModel.loginAndLoadData(
                    loginRepository,
                    userRepository,
                    shopRepository
                )
            }
        }
    }
}
