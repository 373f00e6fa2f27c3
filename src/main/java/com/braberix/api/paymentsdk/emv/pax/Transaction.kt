/*
 * Drives a card payment on the terminal once the reader reports how the card was presented: a
 * swipe goes to the EMV bridge, a chip goes to ChipProcessor, and a tap enters a loop of
 * entry-point application selection followed by the kernel payment flow. When selection or the
 * payment flow returns -48 or -40, the AID configuration is rebuilt and pre-entry processing is
 * rerun before the loop goes round again or stops. All working state lives in
 * InstancesManager.transactionData, which other components also read and write, including the
 * kernel output, transaction parameters, flags and the retry counter. Every failure goes through
 * showErr, which ends in a fallback, a restart or a final result event.
 */
package com.braberix.api.paymentsdk.emv.pax

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.cardreader.CardReaderData
import com.braberix.api.paymentsdk.cardreader.CardReaderState
import com.braberix.api.paymentsdk.cardreader.MagCardReaderData
import com.braberix.api.paymentsdk.emv.TransactionHelper
import com.braberix.api.paymentsdk.emv.pax.chip.ChipProcessor
import com.braberix.api.paymentsdk.emv.pax.chip.ImplEmv
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLights
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLightsState
import com.braberix.api.paymentsdk.emv.pax.ctls.CtlssTransaction
import com.braberix.api.paymentsdk.emv.pax.ctls.CtlssTransactionFactory
import com.braberix.api.paymentsdk.emv.pax.ctls.PromptMsg
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.TransResult
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.trans.ClssEntryPoint
import com.braberix.api.paymentsdk.emv.pax.prepare.CtlssAidInformationAggregatorFactory
import com.braberix.api.paymentsdk.emv.pax.service.ServiceReadType
import com.braberix.api.paymentsdk.emv.pax.util.LoadConfigData
import com.braberix.api.paymentsdk.enums.ChipFallback
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.transaction.TransactionAmount
import com.braberix.api.paymentsdk.utils.PaxErrorUtils
import com.braberix.api.paymentsdk.utils.TAGConstants
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.pax.dal.entity.EReaderType
import com.pax.jemv.clcommon.ClssTmAidList
import com.pax.jemv.clcommon.Clss_PreProcInfo
import com.pax.jemv.clcommon.Clss_PreProcInterInfo
import com.pax.jemv.clcommon.Clss_TransParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class Transaction : TAGConstants {

    constructor()

    constructor(
        transParam: Clss_TransParam?,
        isForceOnline: Boolean,
        tmAidList: Array<ClssTmAidList>?,
        preProcInfo: Array<Clss_PreProcInfo>?,
        emv: ImplEmv?
    ) : super()

    /**
     * Tokenize, card-PAN and tokenized-reversal transactions treat any kernel return as success,
     * so a process result of -5 becomes 0; all other transactions pass the code through unchanged.
     */
    fun checkForTokenizeAndCardPan(ret: Int): Int {
        if (TransactionHelper.isTokenizeOrCardPanTransaction() || TransactionHelper.isTokenizedReversalTransaction())
            return 0
        return ret
    }

    /**
     * The flow runs once, and PaxErrorUtils decides from the status and kernel type whether entry
     * processing should reselect the Visa application and run the flow again. Only one such second
     * run is made.
     */
    fun executeCtlsPaymentFlow(isForceOnline: Boolean): Int {
        var status = executeCtlsPaymentFlow()
        Logger.debug("executeCtlsPaymentFlow : $status")
        if (PaxErrorUtils.isRequiredToReSelectVisaApp(status, InstancesManager.transactionData.outParam.ucKernType)) {
            Logger.debug("entryProcess : " + ClssEntryPoint.getInstance()!!.entryProcess())
            status = executeCtlsPaymentFlow()
        }
        when (status) {
            -48, -40 -> {
                // If the reset succeeds, the original -48 or -40 is still returned. The
                // contactless loop then stops on -48 and goes round again on -40.
                val resetStatus = reSetConfigParameters(isForceOnline)
                if (resetStatus != 0) {
                    Logger.info("setConfigParam result = $resetStatus")
                    showErr(resetStatus)
                    return resetStatus
                }
            }
            -301 -> startChipTransaction()
            0 -> {}
            else ->  showErr(status)
        }
        return status
    }

    /**
     * The isForceOnline argument is not read; the aggregator takes transactionData.forceOnline
     * instead. An aggregation failure is returned before pre-entry processing runs, so transParam
     * is only rebuilt on a successful aggregate.
     */
    fun reSetConfigParameters(isForceOnline: Boolean): Int {
        var status: Int
        val fetPara = CtlssAidInformationAggregatorFactory.generate(
            InstancesManager.transactionData.forceOnline,
            LoadConfigData.getTmAidLists(),
            LoadConfigData.getPreProcInfos(),
            InstancesManager.transactionData.currentTransactionType
        )
        status = fetPara.aggregate()
        if (status != 0) {
            return status
        }
        // re set parameters
        val emv = InstancesManager.emvBridge
        status = emv.preEntryProcess(InstancesManager.transactionData.transParam!!)
        return status
    }

    /**
     * The calling thread blocks on the IO dispatcher until the card reader's removeCard(true)
     * returns.
     */
    internal fun removeCard(): CardReaderData = runBlocking(Dispatchers.IO) {
            InstancesManager.cardReader.removeCard(true)
    }

    /**
     * A -48 that resets cleanly is returned without any error shown, so the caller can retry
     * quietly. A -23 with kernel type 3 becomes -28 with a try-another-card flag and no card
     * removal.
     */
    fun selectApplication(isForceOnline: Boolean): Int {
        var status: Int
        status = ClssEntryPoint.getInstance()!!.entryFlowBegin()
        when (status) {
            0 -> return 0
            -48 -> {
                status = reSetConfigParameters(isForceOnline)
                if (status != 0) {
                    showErr(status)
                    Logger.info("setConfigParam result = $status")
                    return status
                }
                return -48
            }
            -23 -> if (InstancesManager.transactionData.outParam.ucKernType == 3) {
                InstancesManager.transactionData.tryAnotherCardEvent = true
                showErr(-28)
                return -28
            }
            else -> {}
        }
        // Every other non-zero code reaches this point, including -40 and a -23 from other
        // kernels. For these the error is shown and card removal is awaited before returning.
        Logger.info("entryProcess result = $status")
        showErr(status)
        removeCard()
        return status
    }

    /**
     * The order of the branches matters. A transaction limit is reported before -11 is checked, so
     * -11 only declines immediately, skipping the beep and the fallback handling, when no limit
     * was hit.
     */
    internal fun showErr(ret: Int) {
        ContactlessLights.getInstance()?.dismiss()
        if (InstancesManager.transactionData.transactionLimit) {
            InstancesManager.transactionStatus.transactionLimitExceeds()
        } else if (ret == -11) {
            InstancesManager.asyncEventHandler.handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.TRANSACTION_DECLINED))
            return
        } else {
            InstancesManager.transactionStatus.cardReaderError()
        }
        PaxErrorUtils.beepOnErrorForPaxContactless(InstancesManager.getDal())
        PromptMsg.getErrorMsg(ret)
        Logger.error("Kernel error code : $ret")
        // Codes that fall back to contact raise a chip-and-mag fallback event and stop here.
        if (PaxErrorUtils.isFallbackToContactFromContactLess(ret)) {
            InstancesManager.asyncEventHandler.handleEvent(CardReadingEvents.FallbackToChipAndMag(ChipFallback.GENERAL_FALLBACK))
            return
        } else if (ret == -2) {
            TransactionHelper.handleCardPullOutContactlessTransaction()
        } else if (PaxErrorUtils.hasTransactionErrorsToRetry(ret) && InstancesManager.transactionData.ctlsTxnCount < 2) {
            // The wait for card removal is skipped while the see-phone flash is showing.
            if (!InstancesManager.transactionData.flashSeePhoneEvent) {
                InstancesManager.emvBridge.waitForCardRemoval()
            }
            if (ret == -6) InstancesManager.transactionData.tryAnotherCardEvent = true
            InstancesManager.transactionData.ctlsTxnCount++
            InstancesManager.asyncEventHandler.handleEvent(TransactionInitializationEvent.RestartTransactionEvent)
        } else {
            // The timestamp is stamped before the result event so that the generated result
            // carries it.
            InstancesManager.transactionData.transactionTimeStamp = Util.getFormattedNowDateMillis()
            InstancesManager.asyncEventHandler.handleEvent(
                TransactionResultEvents.GenerateTransactionResultFromMessageType(
                    MessageType.READ_CARD_ERROR
                )
            )
        }
    }

    /**
     * The payment scenario is set to CHIP before ChipProcessor starts, so chip processing sees the
     * right scenario.
     */
    fun startChipTransaction() {
        Logger.info("Chip Transaction")
        InstancesManager.emvBridge.dismissSeePhoneForFlash()
        InstancesManager.transactionStatus.cardInserted()
        ContactlessLights.getInstance()?.dismiss()
        InstancesManager.transactionData.payment_scenario = PaymentScenario.CHIP
        ChipProcessor.startChipTransaction()
    }

    fun startContactlessTransaction(): Int {
        Logger.info("Contactless Transaction")
        InstancesManager.emvBridge.dismissSeePhoneForFlash()
        InstancesManager.transactionStatus.cardTapped()
        // If a card is already inserted, the fallback message is emitted and -25 is returned
        // without the contactless kernel being started.
        if (InstancesManager.transactionData.insertionStatus) {
            InstancesManager.asyncEventHandler.handleEvent(
                TransactionResultEvents.GenerateTransactionResultFromMessageType(
                    MessageType.TEXT_LIMIT_FALLBACK_MSG
                )
            )
            return -25
        }
        // Else start the contactless trx.
        return startContactlessTransaction(InstancesManager.transactionData.forceOnline)
    }

    /**
     * Only the swipe branch casts its data. The code returned by the contactless branch is
     * discarded, and any unrecognised reader state yields DEFAULT_MESSAGE.
     */
    fun startTransaction(cardReaderData: CardReaderData) {
        when (cardReaderData.cardReaderState) {
            CardReaderState.MAG -> InstancesManager.emvBridge.processSwipeTransaction(cardReaderData as MagCardReaderData)
            CardReaderState.CHIP -> startChipTransaction()
            CardReaderState.CONTACTLESS -> startContactlessTransaction()
            else -> InstancesManager.asyncEventHandler.handleEvent(
                TransactionResultEvents.GenerateTransactionResultFromMessageType(
                    MessageType.DEFAULT_MESSAGE
                )
            )
        }
    }

    /**
     * The loop exits through a break or a return, or when piccStatusFlag is false at the top of a
     * pass. Whatever ends it, the last code seen is returned.
     */
    fun startContactlessTransaction(isForceOnline: Boolean): Int {
        var retVal = 0
        InstancesManager.transactionData.payment_scenario = PaymentScenario.CHIPCONTACTLESS
        InstancesManager.transactionData.piccStatusFlag = true
        while (InstancesManager.transactionData.piccStatusFlag) {
            // The reader type is reset to the default on every pass before selection runs.
            ServiceReadType.setReadType(EReaderType.DEFAULT.eReaderType)
            // Run entry point application selection; -48 and -40 retry the loop
            retVal = selectApplication(isForceOnline)
            if (retVal == 0) {
                // Show third led of Contactless lights after AID is selected
                ContactlessLights.getInstance()?.showContactlessLights(ContactlessLightsState.THIRD_LED)
                retVal = executeCtlsPaymentFlow(isForceOnline)
                // Example: a payment flow returning -48 shows error -25 and returns -48, while -40
                // runs selection again.
                if (retVal == 0) {
                    break
                } else if (retVal == -48) {
                    showErr(-25)
                    break
                } else if (retVal != -40) {
                    break
                }
            } else if (retVal != -48 && retVal != -40) {
                return retVal
            }
        }
        return retVal
    }

    /**
     * Both the transaction parameters and the amount must be set, or the non-null assertions
     * throw. The kernel-specific transaction is chosen from the entry-point output and the CTLS
     * data for the selected AID.
     */
    fun executeCtlsPaymentFlow(): Int {
        var ret = -304
        val outParam: EntryOutParam = InstancesManager.transactionData.outParam
        val interInfo: Clss_PreProcInterInfo = InstancesManager.transactionData.interInfo
        val emvCtlsData: EmvCTLSData = ClssEntryPoint.getInstance()!!.getEmvCtlsDataByAid()
        val data: EmvCommonData = InstancesManager.configManager.emvCommonData()
        val transParam: Clss_TransParam = InstancesManager.transactionData.transParam!!
        val amount: TransactionAmount = InstancesManager.transactionData.amount!!
        val transaction: CtlssTransaction = CtlssTransactionFactory.generateCtlssTransaction(outParam, interInfo, emvCtlsData, data, transParam, amount.currency()) ?: run {
            Logger.error("KernType error, type = " + InstancesManager.transactionData.outParam.ucKernType)
            // When no kernel matches, -300 is returned without handleProcessResponse being called.
            return -300
        }
        val result = TransResult()
        try {
            transaction.setPaymentParameters()
            val process = transaction.process(result)
            Logger.info("passProcess ret = $process")
            Logger.info(TRANS_RESULT + result.result)
            // If setPaymentParameters or process throws a RuntimeException, ret keeps -304 and
            // that code goes to handleProcessResponse with whatever result holds at that point.
            ret = checkForTokenizeAndCardPan(process)
        } catch (e: RuntimeException) {
            // the default error code is handed to the response handler
        }
        // The final status always comes from the kernel transaction's own response handling, never
        // directly from process.
        return transaction.handleProcessResponse(ret, result, InstancesManager.transactionData.outParam.ucKernType)
    }

    companion object {
        /**
         * This prefix is used when logging the kernel's transaction result.
         */
        const val TRANS_RESULT = "transResult = "
    }
}
