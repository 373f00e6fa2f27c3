/*
 * Shows a tip-selection dialog for a payment amount and hands the user's choice to the given
 * listener. dispatch fills in a missing base amount on the tip configuration, then calls
 * showDialog. showDialog looks up the current activity and posts the dialog to that activity's UI
 * thread.
 */
package com.braberix.api.paymentsdk.dispatchers

import android.app.Activity

import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.paymentsdk.dialogs.Dialogs
import com.braberix.api.paymentsdk.dialogs.TipDialogResultListener
import com.braberix.api.shared.Currency
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.TipConfiguration

import java.math.BigInteger

internal class TipConfigurationDispatcher(
    private val amount: BigInteger,
    private val currency: Currency,
    private val tipConfiguration: TipConfiguration,
    private val device: TerminalType,
    private val tipDialogResultListener: TipDialogResultListener
) {

    fun dispatch() {
        // This changes the shared tipConfiguration, so a later dispatch with the same
        // configuration keeps the first base amount.
        if (tipConfiguration.baseAmount == null) {
            tipConfiguration.baseAmount = amount
        }
        // numPad is true exactly when the terminal reports no keyboard.
        showDialog(amount, tipConfiguration.baseAmount!!, currency, tipConfiguration, !device.hasKeyboard(), tipDialogResultListener)
    }

    internal val activity: Activity?
        get() = ActivityProvider.getCurrentActivity()

    internal fun showDialog(amount: BigInteger, baseAmount: BigInteger, currency: Currency, tipConfiguration: TipConfiguration, numPad: Boolean, listener: TipDialogResultListener) {
        val activity = activity
        // activity is read into a local once, so the same instance is both null-asserted and used
        // to build the dialog; with no current activity this throws NullPointerException.
        activity!!.runOnUiThread { Dialogs.tipDialog(activity, amount, baseAmount, currency, tipConfiguration, numPad, listener).show() }
    }
}
