/*
 * Holds the user's nickname, username and PIN code as Compose state. loadUserInfo fills them from
 * the locally stored user record in the view model's coroutine scope. Until then, or when no
 * record or user is stored, all three stay empty strings.
 */
package com.fensaren.phone_manage.account.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.user.repository.UserRepository
import kotlinx.coroutines.launch

class AccountViewModel(
    private val userRepository: UserRepository,
) : ViewModel() {

    val nickname = mutableStateOf("")
    val username = mutableStateOf("")
    val pinCode = mutableStateOf("")

    fun loadUserInfo() {
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            if (userInfo != null) {
                val user = userInfo.user
                if (user != null) {
                    nickname.value = user.nickname
                    // A null username or PIN code becomes an empty string.
                    username.value = user.username ?: ""
                    pinCode.value = user.pin_code ?: ""
                }
            }
        }
    }
}
