/*
 * Routes a swiped magstripe card to a payment request. The card data may instead send the
 * transaction back to chip. A payment code is chosen from the configured MSR code list, either
 * directly or through a menu dialog. The chosen code's PIN flag then decides between a PIN prompt
 * and a signature or bypass decision. Every path ends in an `emvBridge` call or an event. Results
 * are written into the shared `InstancesManager.transactionData`, which later steps read.
 */
package com.braberix.api.paymentsdk.emv.transaction

import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.callback.UserDialogListner
import com.braberix.api.paymentsdk.dialogs.CustomAlertDialog
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.utils.PaxErrorUtils
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.CodeBlock
import com.braberix.api.shared.enums.AuthenticationEntity
import com.braberix.api.shared.enums.AuthenticationMethod
import com.braberix.api.shared.tlv.Track2Data
import kotlin.jvm.JvmStatic

object MagstripeProcessor {
    @JvmStatic
    fun process(track2Data: Track2Data) {
        // The scenario is set before any branch, so it is already MAGSTRIPE even when the card is
        // sent back to chip.
        InstancesManager.transactionData.payment_scenario = PaymentScenario.MAGSTRIPE
        if (PaxErrorUtils.isFallbackToChipFromSwipe(track2Data)) {
            InstancesManager.asyncEventHandler.handleEvent(CardReadingEvents.FallbackToChip)
        } else if (PaxErrorUtils.isMSRMenuPromptNotRequired()) {
            verifySignatureBypassAndProcessTransaction()
        } else {
            val codeBlockList = InstancesManager.configManager.msrPaymentCodeList().codeBlock
            // With exactly one configured code no menu is needed. A null list, an empty list or
            // several codes all show the menu.
            if (codeBlockList != null && codeBlockList.size == 1) {
                msrProcessTransaction(codeBlockList[0])
            } else {
                msrMenuSelection()
            }
        }
    }

    private fun msrMenuSelection() {
        // Updates the transaction status to code selection before the dialog appears.
        InstancesManager.transactionStatus.paymentCodeSelection()
        CustomAlertDialog(
            ActivityProvider.getCurrentActivity()!!, object : UserDialogListner {
                override fun onCancelled() {
                    InstancesManager.asyncEventHandler.handleEvent(
                        TransactionResultEvents.GenerateTransactionResultFromMessageType
                            (MessageType.USER_CANCELLED_AFTER_CARD_DETECTION)
                    )
                }

                override fun onSave(data: Any) {
                    // The cast assumes the dialog returns a `CodeBlock` on save; any other type
                    // throws `ClassCastException`.
                    val codeBlock : CodeBlock = data as CodeBlock
                    msrProcessTransaction(codeBlock)
                }

                override fun onTimeOut() {
                    InstancesManager.asyncEventHandler.handleEvent(
                        TransactionResultEvents.GenerateTransactionResultFromMessageType
                            (MessageType.MSR_TIMEOUT)
                    )
                }
            })
            .promptMsrMenu()
    }

    private fun msrProcessTransaction(codeBlock: CodeBlock) {
        // A null code is stored as an empty string, so `payment_code` is never null after this
        // point.
        InstancesManager.transactionData.payment_code = codeBlock.code ?: ""
        // The code's `pin` string flag is turned into a boolean. When it is true, the PIN prompt
        // path takes over the rest of the magstripe processing.
        if (Util.stringFlagToBoolean(codeBlock.pin)) {
            InstancesManager.emvBridge.promptPinAndProcessMagTxn()
        } else {
            verifySignatureBypassAndProcessTransaction()
        }
    }

    /**
     * Sets how the cardholder is authenticated before sending the request. Bypass marks the
     * transaction not authenticated. Otherwise a signature is required and the merchant verifies
     * it.
     */
    private fun verifySignatureBypassAndProcessTransaction() {
        if (InstancesManager.transactionData.signatureBypassEnabled) {
            InstancesManager.transactionData.authenticationMethod = AuthenticationMethod.NOT_AUTHENTICATED
            InstancesManager.transactionData.authenticationEntity = AuthenticationEntity.NOT_AUTHENTICATED.code
        } else {
            InstancesManager.transactionData.signatureRequired = "1"
            InstancesManager.transactionData.authenticationMethod = AuthenticationMethod.MANUAL_SIGNATURE_VERIFICATION
            InstancesManager.transactionData.authenticationEntity = AuthenticationEntity.BY_MERCHANT.code
        }
        // The payment request is sent on both branches, so the authentication fields must be set
        // before this call.
        InstancesManager.emvBridge.sendPaymentRequest()
    }
}
