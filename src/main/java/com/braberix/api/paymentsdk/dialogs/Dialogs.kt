/*
 * Factory helpers that build payment dialogs with translated text and return them to the caller.
 * partialApprovalDialog formats the approved and due amounts into a MessageDialog. tipDialog
 * chooses a fixed-percentage or a custom-amount tip dialog from the tip configuration. Unlike
 * partialApprovalDialog, tipDialog reads its timeout from the general configuration instead of
 * taking one from the caller.
 */
package com.braberix.api.paymentsdk.dialogs

import android.content.Context
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.dialogs.tip.CustomAmountDialog
import com.braberix.api.paymentsdk.dialogs.tip.FixedAmountDialog
import com.braberix.api.paymentsdk.dialogs.tip.TipDialog
import com.braberix.api.shared.Currency
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.dialogs.message.MessageDialog
import com.braberix.api.shared.dialogs.message.MessageListener
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import java.math.BigDecimal
import java.math.BigInteger

/**
 * The class is abstract and holds only companion functions, which callers use as
 * Dialogs.partialApprovalDialog and Dialogs.tipDialog.
 */
abstract class Dialogs {

    companion object {

        fun partialApprovalDialog(
                context: Context,
                approvedAmount: BigDecimal,
                dueAmount: BigDecimal,
                currency: Currency,
                timeout: Long,
                listener: MessageListener
        ): MessageDialog {
            val title = I18n.translate(I18nStrings.TEXT_PARTIAL_APPROVED)
            // The arguments are supplied approved amount first and due amount second, so the
            // translated template's placeholders must expect them in that order.
            val message = I18n.translate(I18nStrings.TEXT_PARTIAL_APPROVE_MESSAGE)
                    .format(
                            I18n.formatBigDecimalCurrency(approvedAmount, currency),
                            I18n.formatBigDecimalCurrency(dueAmount, currency))
            // The cancellation confirmation text is built from the due amount only, formatted in
            // the same currency.
            val cancellationConfirmationMessage = I18n.translate(
                    I18nStrings.TEXT_ACKNOWLEDGEMENT_MESSAGE).format(I18n.formatBigDecimalCurrency(dueAmount, currency))
            val confirmMsg = I18n.translate(I18nStrings.TEXT_BUTTON_APPROVE)
            val cancelMsg = I18n.translate(I18nStrings.CANCEL)
            return MessageDialog(context,
                    title,
                    message,
                    cancellationConfirmationMessage,
                    confirmMsg,
                    cancelMsg,
                    timeout,
                    listener)
        }

        fun tipDialog(context: Context,
                      amount: BigInteger,
                      baseAmount: BigInteger,
                      currency: Currency,
                      tipConfiguration: TipConfiguration,
                      numPad: Boolean,
                      listener: TipDialogResultListener): TipDialog {
            // The timeout is read from configuration on every call, so a configuration change
            // applies to the next tip dialog created.
            val timeout = InstancesManager.configManager.generalConfig().userInputTimeout
            return when {
                // Any non-empty percentage list selects FixedAmountDialog, and an empty list falls
                // through to CustomAmountDialog. Both receive identical arguments, so only the
                // dialog class differs between the branches.
                tipConfiguration.tipPercentages.isNotEmpty() -> FixedAmountDialog(
                        context,
                        amount,
                        baseAmount,
                        currency,
                        tipConfiguration,
                        timeout.toLong(),
                        numPad,
                        listener
                )

                else -> CustomAmountDialog(
                        context,
                        amount,
                        baseAmount,
                        currency,
                        tipConfiguration,
                        timeout.toLong(),
                        numPad,
                        listener
                )
            }
        }
    }
}
