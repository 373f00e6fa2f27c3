/*
 * Classifies PAX kernel and result codes to decide whether a transaction is declined, retried or
 * falls back to another interface, or follows the PIN bypass path, and sounds an error beep.
 * Several checks read the current transaction through InstancesManager and TransactionHelper, so
 * they only answer meaningfully while a transaction's data is loaded. The rest depend only on
 * their arguments.
 */
package com.braberix.api.paymentsdk.utils

import android.os.SystemClock
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.TransactionHelper
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.tlv.Track2Data
import com.pax.dal.IDAL

internal object PaxErrorUtils {

    /**
     * Checks if the result code is -23 and the transaction amount is above the contactless transaction limit.
     * Returns false if the limit or the amount cannot be read.
     */
    @JvmStatic
    fun isTransactionExceedsLimit(resultCode: Int, emvCTLSData: EmvCTLSData): Boolean {
        val txnLimit: Long
        val amount: Long
        // Both values are read inside the try. A null limit or amount, or a limit that isn't a
        // number, throws, is logged and yields false.
        try {
            txnLimit = emvCTLSData.txnLimit!!.toLong()
            amount = Utils.formatAmount(InstancesManager.transactionData.amount!!.value())
        } catch (ex: Exception) {
            Logger.error("isTransactionExceedsLimit, $ex")
            return false
        }
        // Parsing runs first, so a parse failure gives false even for -23. Example: limit "5000"
        // and a formatted amount of 6000 give true with -23 and false with any other code.
        return -23 == resultCode && amount > txnLimit
    }

    @JvmStatic
    fun isSWDataCheckRequired(resultCode: Int, kernelType: Int): Boolean {
        return if (-23 == resultCode &&
            7 == kernelType
        ) true else false
    }

    /**
     * Returns true if the error code is -9, the transaction path is 0 or 5 and the kernel configuration
     * does not support magstripe contactless.
     * @param errorCode
     * @param transactionPath
     * @param kernelConfig
     * @return
     */
    @JvmStatic
    fun isRequiredToDeclineTxnForMCMagCtls(
        errorCode: Int,
        transactionPath: Int,
        kernelConfig: String?
    ): Boolean {
        // The && chain short-circuits, so the kernel config is only inspected for -9 on path 0 or
        // 5. For example, -9 on path 1 gives false without consulting the config.
        return -9 == errorCode && (0 == transactionPath || 5 == transactionPath) && Utils.isMagstripeCtlsNotSupported(
            kernelConfig
        )
    }

    /**
     * Returns true if the error code is -35 and the kernel type is 3.
     * @param errorCode
     * @param kernelType
     */
    @JvmStatic
    fun isRequiredToReSelectVisaApp(errorCode: Int, kernelType: Int): Boolean {
        return -35 == errorCode && 3 == kernelType
    }

    /**
     * Check if a contactless transaction that is not a refund, nor a tokenize or card pan transaction, failed
     * @param result
     * @return
     */
    fun isContaclessTransactionFailed(result: Int): Boolean {
        // Refunds are excluded first. Result 4 also counts as a decline code in
        // hasErrorCodesForTransactionDeclined.
        return InstancesManager.transactionData.currentTransactionType != TransactionType.REFUND &&
                TransactionHelper.isNotTokenizeNorCardPanTransaction() && 4 == result
    }

    /**
     * Check if the return code requires the transaction to be declined.
     * @param ret
     * @return
     */
    @JvmStatic
    fun hasErrorCodesForTransactionDeclined(ret: Int): Boolean {
        return 4 == ret || 3 == ret || -4 == ret
    }

    /**
     * Check if the return code allows the transaction to be retried.
     * @param ret
     * @return
     */
    @JvmStatic
    fun hasTransactionErrorsToRetry(ret: Int): Boolean {
        // Here -9 counts as retryable, yet isRequiredToDeclineTxnForMCMagCtls also accepts -9 when
        // its path and config conditions hold.
        return -9 == ret || -28 == ret || -25 == ret || -6 == ret
    }

    /**
     * Check if transaction has fallback to chip because of swipe
     * @param track2Data
     * @return
     */
    @JvmStatic
    fun isFallbackToChipFromSwipe(track2Data: Track2Data): Boolean {
        // All three must hold. A card whose track 2 marks it as IC, with insertionStatus false,
        // gives true on a normal transaction but false on a tokenize transaction.
        return TransactionHelper.isNotTokenizeNorCardPanTransaction() &&
                !InstancesManager.transactionData.insertionStatus &&
                track2Data.isIcCard()
    }

    /**
     * Check if transaction has fallback issue  from contactless
     * @param returnCode
     * @return
     */
    @JvmStatic
    fun isFallbackToContactFromContactLess(returnCode: Int): Boolean {
        // -23 is also tested by isTransactionExceedsLimit and isSWDataCheckRequired.
        return -23 == returnCode || -11 == returnCode
    }

    /**
     * Check if if PIN is By pass flow
     * @return
     */
    @JvmStatic
    fun isPinByPassed(): Boolean {
        // The flag is checked first, so PinEmv's result is only read when bypass is enabled; -14
        // without the flag gives false.
        return isPinByPassedFlagEnabled() && -14 == InstancesManager.pinEmv.pinResult
    }

    @JvmStatic
    fun isPinByPassedFlagEnabled(): Boolean {
        return InstancesManager.transactionData.pinBypassEnabled
    }

    /**
     * Returns the given return code if the SW status is 9000, otherwise -27.
     * @param swData
     * @param returnCode
     * @return
     */
    @JvmStatic
    fun validateSWData(swData: String?, returnCode: Int): Int {
        // Exact string match. ("9000", 5) gives 5, while (null, 5) or any other status gives -27.
        return if ("9000" == swData) returnCode else -27
    }

    /**
     * Check if the msr menu does not have to be displayed: no msr payment codes are configured,
     * or the transaction is a tokenize or card pan transaction.
     * @return
     */
    @JvmStatic
    fun isMSRMenuPromptNotRequired(): Boolean {
        // The null check short-circuits before codeBlock is read; msrPaymentCodeList() is called a
        // second time for the list.
        return null == InstancesManager.configManager.msrPaymentCodeList() || Utils.isEmptyList(
            InstancesManager.configManager.msrPaymentCodeList().codeBlock
        ) ||
                TransactionHelper.isTokenizeOrCardPanTransaction()
    }

    /**
     * Check if capk can be loaded or not
     * @param capKey
     * @return
     */
    @JvmStatic
    fun isCapkLoadingPossible(capKey: ByteArray?): Boolean {
        // Only null blocks loading; an empty array counts as loadable.
        return null != capKey
    }

    /**
     * Check if the emv data fields have to be verified: no card details are present and the transaction
     * is neither a tokenize, card pan nor tokenized reversal transaction.
     *
     * @param cardDetails
     * @return
     */
    @JvmStatic
    fun isEmvDataFieldVerificationRequired(cardDetails: CardDetails?): Boolean {
        return null == cardDetails && TransactionHelper.isNotTokenizeNorCardPanTransaction() &&
                !TransactionHelper.isTokenizedReversalTransaction()
    }

    /**
     * Check if the current transaction is a refund made with a flash card.
     * @return
     */
    @JvmStatic
    fun isFlashRefundTransaction(): Boolean {
        return if (TransactionType.REFUND == InstancesManager.transactionData.currentTransactionType) {
            // A refund with null cardDetails or aid yields false through the elvis default.
            // Non-refunds never read the card details.
            InstancesManager.transactionData.cardDetails?.aid?.isFlashCard() ?: false
        } else false
    }

    @JvmStatic
    fun beepOnErrorForPaxContactless(idal: IDAL) {
        // Any exception from the beep calls is logged and swallowed so the error path carries on.
        // If the first beep throws, the pause and second beep are skipped.
        try {
            idal.sys.beep("750:200")
            // SystemClock.sleep blocks the calling thread for 200 ms between the two beeps.
            SystemClock.sleep(200)
            idal.sys.beep("750:200")
        } catch (ex: Exception) {
            Logger.error(ex)
        }
    }
}
