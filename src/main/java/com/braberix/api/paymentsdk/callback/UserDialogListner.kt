/*
 * Receives the outcome of a user prompt dialog: the value the user picked, a cancel, or a timeout.
 */
package com.braberix.api.paymentsdk.callback

interface UserDialogListner {
    fun onSave(data: Any)
    fun onCancelled()
    fun onTimeOut()
}
