/*
 * Drives a change-password form. Each text change stores its field and recomputes canSubmit.
 * submit validates all three fields and writes a localized message into each field's error state.
 * Only when every error is blank does it call the repository. Success is reported by emitting an
 * event on eventFlow, and a rejected old password becomes an old-password error.
 */
package com.fensaren.phone_manage.account.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.user.exception.OldPasswordIncorrectException
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_manage.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ModifyPasswordViewModel(
    private val userRepository: UserRepository,
) : ViewModel() {

    val eventFlow = MutableStateFlow<EventModel<Void>?>(null)

    val oldPassword = mutableStateOf("")
    val newPassword = mutableStateOf("")
    val confirmPassword = mutableStateOf("")

    val oldPasswordError = mutableStateOf("")
    val newPasswordError = mutableStateOf("")
    val confirmError = mutableStateOf("")
    val canSubmit = mutableStateOf(false)

    fun onOldPasswordChanged(text: String) {
        oldPassword.value = text
        updateCanSubmit()
    }

    fun onNewPasswordChanged(text: String) {
        newPassword.value = text
        updateCanSubmit()
    }

    fun onConfirmPasswordChanged(text: String) {
        confirmPassword.value = text
        updateCanSubmit()
    }

    fun submit() {
        // Errors from the previous attempt are cleared first, so the blank check before the
        // repository call reflects only this attempt.
        oldPasswordError.value = ""
        newPasswordError.value = ""
        confirmError.value = ""

        if (oldPassword.value.isBlank()) {
            oldPasswordError.value = StringUtils.getString(R.string.manage_old_password_required)
        }

        if (newPassword.value.isBlank()) {
            newPasswordError.value = StringUtils.getString(R.string.manage_password_required)
        } else if (newPassword.value.length < 6) {
            newPasswordError.value = StringUtils.getString(R.string.manage_enter_least_limit)
        } else if (newPassword.value.contains(" ") || newPassword.value.contains("'") || newPassword.value.contains("’") || newPassword.value.contains("‘") || newPassword.value.contains("\"") || newPassword.value.contains("“") || newPassword.value.contains(
                "”"
            )
        ) {
            newPasswordError.value =
                StringUtils.getString(R.string.manage_exist_characters_tips)
        }

        if (confirmPassword.value.isBlank()) {
            confirmError.value = StringUtils.getString(R.string.manage_password_required)
        } else if (newPassword.value != confirmPassword.value) {
            confirmError.value = StringUtils.getString(R.string.manage_password_not_match)
        }

        // All three checks run even when an earlier one fails, so every field shows its message at
        // once.
        if (oldPasswordError.value.isBlank() && newPasswordError.value.isBlank() && confirmError.value.isBlank()) {
            viewModelScope.launch {
                val result = userRepository.modifyPassword(oldPassword.value, newPassword.value)
                // On failure nothing is emitted. Only an OldPasswordIncorrectException maps to a
                // message, and any other failure leaves the form unchanged.
                if (result.isSuccess) {
                    eventFlow.value = EventModel("save_success")
                }
                val errCode = result.exceptionOrNull()
                if (errCode is OldPasswordIncorrectException) {
                    oldPasswordError.value =
                        StringUtils.getString(R.string.manage_old_password_incorrect)
                }
            }
        }
    }

    /**
     * This is a looser gate than submit because it checks neither characters nor matching. For
     * example, new 'abcdef' with confirm 'abcdeg' enables the button, and submit then reports the
     * mismatch.
     */
    fun updateCanSubmit() {
        canSubmit.value = oldPassword.value.isNotBlank() &&
                newPassword.value.length >= 6 &&
                confirmPassword.value.length >= 6
    }
}
