/*
 * Maps each event from the PIN login view model to a screen reaction. A null event is ignored. A
 * success event opens the main screen and then closes the activity. Any other event code is turned
 * into a localized error string, which is written into the view model's account value.
 */
package com.fensaren.phone_login.pin.activity

import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_login.R
import kotlinx.coroutines.flow.FlowCollector
import app.route.MainRouteProvider

class EventFlowCollector(private val activity: PinLoginActivity) : FlowCollector<EventModel<*>?> {
    /**
     * Every emission is forwarded to handleEvent for the activity given at construction.
     */
    override suspend fun emit(value: EventModel<*>?) {
        handleEvent(value)
    }

    /**
     * Any code not listed in the inner when falls back to common_server_error. For example, an
     * unrecognized event shows that generic message.
     */
    private suspend fun handleEvent(model: EventModel<*>?) {
        when {
            model == null -> { return }
            model.event == "login_success" -> {
                // The main screen opens before finish.
                MainRouteProvider.getMainRoute()
                activity.finish()
            }
            else -> {
                // Show the error message that matches the event
                activity.viewModel.account.value = activity.getString(
                    when (model.event) {
                        "event_login_pin_freeze" -> R.string.login_freeze_pin_to_account
                        "event_login_pin_will_logout1" -> R.string.pin_login_will_logout1
                        "incorrect_account" -> R.string.login_error_username_password
                        "unavailable_account" -> R.string.login_unavailable_account
                        "account_not_exist" -> R.string.login_error_account_not_exist_tips
                        "event_login_pin_code_invalid" -> R.string.pin_code_invalid
                        "operation_to_frequent" -> R.string.login_too_frequent
                        "store_without_pos" -> R.string.login_no_pos_permission
                        else -> R.string.common_server_error
                    }
                )
            }
        }
    }
}
