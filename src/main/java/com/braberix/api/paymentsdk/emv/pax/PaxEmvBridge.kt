/*
 * Bridges the shared EMV flow to the PAX kernel and card reader. Chip and contactless reads both
 * go through launchTransaction, which puts a fresh ImplEmv on the shared transaction data and then
 * starts a Transaction. preEntryProcess stores the contactless parameters and runs entry
 * pre-processing before it selects slots. Magstripe PIN entry runs in its own coroutine scope and
 * ends with either a payment request or a cancel result event. clean, timeoutTransaction and
 * waitForCardRemoval tear down the reader and report results through InstancesManager singletons.
 */
package com.braberix.api.paymentsdk.emv.pax

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.cardreader.CardReaderData
import com.braberix.api.paymentsdk.emv.EmvBridge
import com.braberix.api.paymentsdk.emv.pax.chip.EmvChipApi
import com.braberix.api.paymentsdk.emv.pax.chip.ImplEmv
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLights
import com.braberix.api.paymentsdk.emv.pax.pinprompt.EnterPin
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.utils.KernelInfoUtils
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.pax.jemv.clcommon.Clss_TransParam
import com.pax.jemv.device.DeviceManager
import com.pax.jemv.entrypoint.api.ClssEntryApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PaxEmvBridge : EmvBridge() {
    /**
     * The SupervisorJob keeps pinScope alive when one launched PIN job fails, so later PIN prompts
     * can still start in it.
     */
    internal val pinScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * When a chip card is inserted, removal and close run in a launched job, so close comes only
     * after removeChipCard returns. The flag and PIN resets below run at once and do not wait for
     * that job.
     */
    override fun clean() {
        Logger.info("Inside clean")
        val cardReader = InstancesManager.cardReader
        if ( cardReader.checkIfChipCardIsInserted()) {
            cardReadingScope.launch {
                cardReader.removeChipCard()
                cardReader.close(InstancesManager.transactionData.readerType)
            }
        } else cardReader.close(InstancesManager.transactionData.readerType)

        InstancesManager.transactionData.piccStatusFlag = false
        InstancesManager.pinEmv.setPinData(null)
        InstancesManager.pinEmv.setPinResult(0)
    }

    override fun fallbackChipTransaction() {
        // TODO: Need implementation
    }

    fun launchTransaction(cardReaderData: CardReaderData) {
        val transactionData = InstancesManager.transactionData
        // A new ImplEmv is built for each transaction from the current bypass flags and config. It
        // is set before startTransaction so the transaction reads this instance.
        transactionData.emv =
            ImplEmv(
                transactionData.pinBypassEnabled,
                InstancesManager.configManager.emvCommonData(), EmvChipApi(),
                transactionData.bypassAllEnabled
            )
        Transaction().startTransaction(cardReaderData)
    }

    /**
     * Returns 0 on success or the nonzero entry-point code unchanged. The parameters are stored
     * even when pre-processing fails.
     */
    fun preEntryProcess(transParam: Clss_TransParam): Int {
        val transactionData = InstancesManager.transactionData
        transactionData.transParam = transParam

        var result: Int = preTransProcEntry(transParam)
        if (result != 0) {
            Logger.error("Clss_PreTransProc_Entry, result : $result")
            return result
        }
        // Slots are set only after pre-processing returns 0. A failure returns early and leaves
        // the device slots unchanged.
        var deviceManager = DeviceManager.getInstance()
        val EMV_ICC1_SLOT_INDEX: Byte = 0.toByte()
        deviceManager.setIccSlot(EMV_ICC1_SLOT_INDEX)
        val EMV_CONTACTLESS_SLOT_INDEX = 0xFF
        deviceManager.iccSetTxnIF(EMV_CONTACTLESS_SLOT_INDEX)
        return 0
    }

    internal fun preTransProcEntry(transParam: Clss_TransParam): Int {
        // Passes the entry-point result straight back. preEntryProcess treats any nonzero value as
        // failure.
        return ClssEntryApi.Clss_PreTransProc_Entry(transParam)
    }

    override fun processICC(cardReaderData: CardReaderData) {
        launchTransaction(cardReaderData)
    }

    override fun processNfc(cardReaderData: CardReaderData) {
        launchTransaction(cardReaderData)
    }

    override fun promptPinAndProcessMagTxn() {
        pinScope.launch {
            // The timeout is converted from seconds to milliseconds, so a value of 30 becomes
            // 30000. The !! throws inside this job when no context is available.
            val enterPin = EnterPin(ApplicationProvider.getApplicationContext()!!,
                InstancesManager.cryptoProvider, InstancesManager.transactionData.expectedPinLength,
                InstancesManager.configManager.generalConfig().userInputTimeout * 1000,
                AndroidDeviceIdentifier.getDevice()
            )
            // Only a result of 0 sends the payment. Any other value is reported as a user cancel
            // after card detection.
            val  res = enterPin.getOnlinePin(InstancesManager.transactionData.cardDetails?.pan)
            if(res == 0) {
                sendPaymentRequest ()
            } else {
                InstancesManager.asyncEventHandler.handleEvent(
                    TransactionResultEvents.GenerateTransactionResultFromMessageType(
                        MessageType.USER_CANCELLED_AFTER_CARD_DETECTION))
            }
        }
    }

    internal fun removeCard(): CardReaderData? {
        // Blocks the calling thread until removeCard(true) finishes on the Default pool, then
        // returns its data or null.
        return runBlocking(Dispatchers.Default) {
            InstancesManager.cardReader.removeCard(true)
        }
    }

    override fun timeoutTransaction() {
        Logger.info("timeoutTransaction  Card Reading Timeout")
        val lights = ContactlessLights.getInstance()

        // The safe call skips dismissal when no lights instance exists.
        lights?.dismiss()
        val error = "Card Reading Timeout"
        Logger.info("timeoutTransaction  $error")
        // The status is set to input timeout before the SYSTEM_TIMEOUT result event is raised.
        InstancesManager.transactionStatus.inputTimeout()
        dismissSeePhoneForFlash()
        InstancesManager.asyncEventHandler
            .handleEvent(
                TransactionResultEvents.GenerateTransactionResultFromMessageType(
                    MessageType.SYSTEM_TIMEOUT))
    }

    override fun waitForCardRemoval() {
        if (KernelInfoUtils.isFallBackActive()) {
            // In fallback mode the status changes to removeCard before the blocking wait below
            // starts.
            InstancesManager.transactionStatus.removeCard()
        }

        Logger.info("waitForCardRemoval")
        removeCard()
    }
}
