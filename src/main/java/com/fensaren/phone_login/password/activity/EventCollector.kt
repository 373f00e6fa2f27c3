/*
 * Turns login events from the view model's flow into side effects. Success replaces the task with
 * the main screen, and any other event is mapped to a localized message that is written into the
 * view model's phone value.
 */
package com.fensaren.phone_login.password.activity

import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_login.R
import kotlinx.coroutines.flow.FlowCollector
import app.router.AppRouter

class EventCollector(private val activity: LoginActivity) : FlowCollector<EventModel<*>?> {

    suspend fun handleEvent(model: EventModel<*>?) {
        if (null == model) return
        // Success returns before the message lookup, so phone keeps its current value.
        if (model.event == "login_success") {
            AppRouter.navigateClearingTask("/app/main", null)
            return
        }
        val phone = activity.viewModel.phone
        // Unknown event names, such as "timeout", fall back to the generic server-error text.
        val string = activity.getString(
            when (model.event) {
                "incorrect_account" -> R.string.login_error_username_password
                "unavailable_account" -> R.string.login_unavailable_account
                "account_not_exist" -> R.string.login_error_account_not_exist_tips
                "operation_to_frequent" -> R.string.login_too_frequent
                "store_without_pos" -> R.string.login_no_pos_permission
                else -> R.string.common_server_error
            }
        )
        phone.value = string

    }

    override suspend fun emit(value: EventModel<*>?) {
        handleEvent(value)
    }

}
