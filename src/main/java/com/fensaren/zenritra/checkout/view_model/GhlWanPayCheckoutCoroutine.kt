/*
 * Optionally stores or clears the default pay device, then either prints a receipt or refreshes
 * checkout status for deviceId.
 */
package com.fensaren.zenritra.checkout.view_model

import android.app.Activity

internal class GhlWanPayCheckoutCoroutine(
    private val setDevice: Boolean,
    private val model: CheckoutViewModel,
    private val deviceId: String,
    private val clearDevice: Boolean,
    private val shouldPrint: Boolean,
    private val activity: Activity,
) {
    suspend operator fun invoke() {
        when {
            setDevice -> {
                model.checkoutRepository.setDefaultPayWanDevice(deviceId)
            }

            // Reached only when setDevice is false, so setDevice wins if both flags are true; the
            // stored default becomes an empty string.
            clearDevice -> {
                model.checkoutRepository.setDefaultPayWanDevice("")
            }
        }
        if (shouldPrint) {
            model.printReceipt(activity, deviceId)
        } else {
            model.updateCheckoutStatus(deviceId)
        }
    }
}
