/*
 * Starts a transaction after the data has been initialized. It rejects an amount-based operation
 * that has no amount, and it resets the authentication fields to not-authenticated and ICC. It
 * builds the contactless transaction parameters from the amount, the transaction type and the
 * device clock, and stores them in the shared transaction data. It then passes them to the EMV
 * bridge's pre-entry step. Only a zero result leads on to the waiting-for-card status, the reader
 * type, the contactless lights and the ReadCard event. Any other result is shown as an error, and
 * card reading never starts.
 */
package com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application

import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.cardreader.AvailableCardEntryModes
import com.braberix.api.paymentsdk.emv.TransactionHelper
import com.braberix.api.paymentsdk.emv.pax.Transaction
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLights
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLightsState
import com.braberix.api.paymentsdk.emv.pax.device.Device
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.enums.AuthenticationEntity
import com.braberix.api.shared.enums.AuthenticationMethod
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.operations.CardPanOperation
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.pax.jemv.clcommon.Clss_TransParam

class StartTransactionListenerAsync: AsyncEventListener<TransactionInitializationEvent.StartTransactionEvent> {

    /**
     * The other amount is fixed at zero and the transaction number at 1. The type byte depends
     * only on whether the current type is REFUND.
     */
    private fun generateTransactionParam(amount: Long): Clss_TransParam? {
        val transParam = Clss_TransParam()
        transParam.ulAmntAuth = amount.toLong()
        transParam.ulAmntOther = 0
        transParam.ulTransNo = 1

        // 0x0 consumer, 0x20 refund
        transParam.ucTransType = if (InstancesManager.transactionData.currentTransactionType == TransactionType.REFUND) 0x20.toByte() else 0

        // The date field takes characters 2 to 7 of the device string and the time field takes
        // everything from index 8. Each substring is hex-decoded, and exactly 3 bytes are copied
        // into the field. The decoded array must therefore hold at least 3 bytes, or arraycopy
        // throws; any bytes beyond the third are ignored.
        val datetime = Device.getDateAndTime()!!
        var subdate = datetime.substring(2, 8)
        System.arraycopy(HexUtil.decodeHex(subdate), 0, transParam.aucTransDate, 0, 3)
        subdate = datetime.substring(8)
        System.arraycopy(HexUtil.decodeHex(subdate), 0, transParam.aucTransTime, 0, 3)

        return transParam
    }

    private fun prepareTransaction(){
        InstancesManager.cardLanguagePref.resetLanguagePref()
        InstancesManager.transactionStatus.waitingForCard(TransactionHelper.waitingCardStatusMessage())
        // The reader type is stored before ReadCard is dispatched, so card reading sees it.
        InstancesManager.transactionData.readerType = Device.getReaderType(AvailableCardEntryModes.supported(7))
        showContactlessLights()
    }

    private fun showContactlessLights(){
        val activity = ActivityProvider.getCurrentActivity()
        activity?.runOnUiThread{
            ContactlessLights.getInstance()?.show()
        }
        // The first LED is lit only for a restart, which RestartTransactionListenerAsync flags.
        if(InstancesManager.transactionData.reStartedTxnFlag){
            ContactlessLights.getInstance()?.showContactlessLights(ContactlessLightsState.FIRST_LED)
        }
    }

    override suspend fun execute(eventPayload: TransactionInitializationEvent.StartTransactionEvent){
        Logger.info("...Starting transaction...")
        // The transaction fails early only when the operation carries an amount and currency but
        // no amount has been set. In that case a failed TransactionFinished result is raised and
        // no EMV work starts.
        if(InstancesManager.transactionData.currentOperation is OperationWithAmountAndCurrency &&
            InstancesManager.transactionData.amount == null) {
            Logger.error("startTransaction: no amount set for ${InstancesManager.transactionData.currentTransactionType}")
            InstancesManager.asyncEventHandler.handleEvent(
                TransactionResultEvents.TransactionFinished(
                    TransactionResultFactory.failedTransactionResultWithErrorMessage(
                        I18n.translate(I18nStrings.TEXT_ERROR_AMOUNT)
                    )
                )
            )
            return
        }
        // These defaults are written on every start, so a restarted transaction does not keep the
        // authentication values of its earlier attempt.
        InstancesManager.transactionData.authenticationMethod= AuthenticationMethod.NOT_AUTHENTICATED
        InstancesManager.transactionData.authenticationEntity = AuthenticationEntity.ICC.code

        var amount = 0L
        // The amount stays 0 for a CardPanOperation or when no amount is set. For example, a card
        // PAN operation passes 0 to generateTransactionParam even if an amount exists.
        if((InstancesManager.transactionData.currentOperation !is CardPanOperation)
            && (InstancesManager.transactionData.amount != null)
        )
            amount = Utils.formatAmount(InstancesManager.transactionData.amount!!.value())
        InstancesManager.transactionData.transParam = generateTransactionParam(amount)
        val result = InstancesManager.emvBridge.preEntryProcess(InstancesManager.transactionData.transParam!!)

        // A non-zero pre-entry result goes to showErr and skips prepareTransaction, so neither the
        // waiting-for-card status nor the ReadCard event is produced.
        if (result != 0) {
            Logger.error("preEntryProcess ret = $result")
            Transaction().showErr(result)
        } else {
            prepareTransaction()
            InstancesManager.asyncEventHandler.handleEvent(CardReadingEvents.ReadCard)
        }
    }
}
