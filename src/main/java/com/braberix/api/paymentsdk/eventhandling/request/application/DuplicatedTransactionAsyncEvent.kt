/*
 * Reacts to a duplicated-transaction event by showing a dupe-check dialog on the current activity.
 * When no activity is available it records an error on the shared transaction data instead. It
 * then raises a finished event with the generated result, so the flow still ends without the
 * dialog.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application

import android.content.Context
import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.callback.dupecheck.DupeCheckMessageListener
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.eventhanding.ResponseUseCaseEvent
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.dialogs.message.DupeCheckMessageDialog
import java.util.Locale

/**
 * Shows the duplicates check dialog for a duplicated transaction, or finishes the transaction
 * as failed when no activity is available to show it
 */
internal class DuplicatedTransactionAsyncEvent : AsyncEventListener<ResponseUseCaseEvent.DuplicatedTransaction> {

    /**
     * Sets the status message, error message and financial status of the current transaction
     */
    private fun addErrorFieldsToMap(status: String, error: String, financialStatus: FinancialStatus? = FinancialStatus.FAILED) {
        val baseReponse = InstancesManager.transactionData.responseDTO.baseFinancialResponseDTO


        // Status and error text are normalised the same way: trimmed, spaces and hyphens turned
        // into underscores, then uppercased with Locale.ROOT so the outcome does not depend on the
        // device locale; for example "Can not open duplicates check screen." becomes
        // "CAN_NOT_OPEN_DUPLICATES_CHECK_SCREEN.".
        baseReponse.statusMessage = status.trim().replace(" ".toRegex(), "_")
            .replace("-".toRegex(), "_")
            .uppercase(Locale.ROOT)
        InstancesManager.transactionData.errorMessage = error.trim().replace(" ".toRegex(), "_")
            .replace("-".toRegex(), "_")
            .uppercase(Locale.ROOT)
        // An explicit null still ends up as FAILED, the same as the default argument.
        InstancesManager.transactionData.responseDTO.baseFinancialResponseDTO.financialStatus =
            financialStatus ?: FinancialStatus.FAILED
    }


    private fun genericFailure(errorData: String) {
        addErrorFieldsToMap("TEXT_DEFAULT_ERROR_MSG", errorData)
        val responseDTO = InstancesManager.transactionData.responseDTO

        // The result is generated only after the error fields are written, so it carries them.
        val result = InstancesManager.transactionData.generateTransactionResult(
            responseDTO
        )


        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(
                result
            )
        )
    }


    private fun showDialog(context: Context) {
        val listener = DupeCheckMessageListener()
        DupeCheckMessageDialog.create(context, listener).show()
    }

    override suspend fun execute(eventPayload: ResponseUseCaseEvent.DuplicatedTransaction) {
        Logger.info("Duplicated transaction detected");
        val activity = ActivityProvider.getCurrentActivity()

        if (activity != null) {
            // The dialog is built on the UI thread; execute returns right after posting it,
            // without waiting for the user's choice.
            activity.runOnUiThread {
                showDialog(activity)
            }
        } else {
            genericFailure("Can not open duplicates check screen.")
        }
    }
}
