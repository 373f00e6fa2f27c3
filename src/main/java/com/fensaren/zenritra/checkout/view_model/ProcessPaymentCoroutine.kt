/*
 * Persists or clears the default payment device, then either navigates onward or finishes the
 * payment for deviceId.
 */
package com.fensaren.zenritra.checkout.view_model

import android.app.Activity

class ProcessPaymentCoroutine(
    private val saveDevice: Boolean,
    private val viewModel: CheckoutViewModel,
    private val deviceId: String,
    private val clearDefault: Boolean,
    private val navigate: Boolean,
    private val activity: Activity,
) {
    suspend fun run() {
        // Only the first true branch runs, so with saveDevice and clearDefault both true only
        // deviceId is saved. With both false, the stored default is left untouched.
        when {
            saveDevice -> viewModel.selectedItems.saveDefaultPayDevice(deviceId)
            clearDefault -> viewModel.selectedItems.saveDefaultPayDevice("")
        }
        when {
            navigate -> viewModel.navigateAfterPayment(activity, deviceId)
            else -> viewModel.finishPayment(deviceId)
        }
    }
}
