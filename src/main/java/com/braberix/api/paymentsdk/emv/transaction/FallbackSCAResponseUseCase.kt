/*
 * Decides what happens after a fallback SCA response. For Visa cards it reads a BCD-converted copy
 * of `thirdPartyData` to choose one of three outcomes: restart the transaction, decline it, or
 * fall back to chip. Every other card falls back to chip and magstripe. All outcomes are sent as
 * events through `InstancesManager.asyncEventHandler` and return nothing. The shared
 * `transactionData` is read for the result and changed only on restart.
 */
package com.braberix.api.paymentsdk.emv.transaction

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.EmvBridge
import com.braberix.api.paymentsdk.enums.ChipFallback
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.utils.BCDUtils
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.Util
import com.braberix.api.shared.tlv.AID

class FallbackSCAResponseUseCase(
    private val emvBridge: EmvBridge,
    private val aid: AID,
    private val thirdPartyData: String
) : AsyncEventListener<ResponseEvent.FallbackSCAResponseEvent> {

    /**
     * The string from `BCDUtils.decToBCD` is read as a string of digit characters. If it is blank,
     * or indices 3 to 7 are all "00000", the code falls back to chip. Otherwise a '1' at index 8
     * or at index 14 restarts the transaction, and any other values decline it.
     */
    internal fun scaFFIVerifier(responseDTO: ResponseDTO) {
        Logger.info("scaFFIVerifier")
        val ffi = BCDUtils.decToBCD(thirdPartyData)
        Logger.info("scaFFIVerifier -> ffi = $ffi")
        if (!Util.isBlank(ffi)) {
            // `substring(3, 8)` takes five characters, indices 3 to 7. The later `ffi[14]` needs
            // at least 15 characters, or indexing throws.
            val ffiCVM3Byte3to6Hex = ffi!!.substring(3, 8)
            if (ffiCVM3Byte3to6Hex != "00000") {
                val restartRecommendedB5 = ffi[8]
                val restartRecommendedB4 = ffi[14]
                if (restartRecommendedB5 == '1' || restartRecommendedB4 == '1') {
                    // The flag is set before the restart event is raised, so its handlers can see
                    // that the restart came from SCA.
                    InstancesManager.transactionData.scaRestartedTransaction = true
                    InstancesManager.asyncEventHandler.handleEvent(TransactionInitializationEvent.RestartTransactionEvent)
                } else {
                    sendTransactionResult(responseDTO)
                }
                // Returning here means a restart or a decline never also triggers the chip
                // fallback below.
                return
            }
        }
        InstancesManager.asyncEventHandler.handleEvent(CardReadingEvents.FallbackToChip)
    }

    /**
     * Always reports `TRANSACTION_DECLINED`, built from `responseDTO` and the current operation
     * and transaction type in the shared transaction data.
     */
    internal fun sendTransactionResult(responseDTO: ResponseDTO) {
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(
                TransactionResultFactory.getTransactionResultFromTransaction(
                    InstancesManager.transactionData.generateTransactionResult(responseDTO),
                    MessageType.TRANSACTION_DECLINED,
                    InstancesManager.transactionData.currentOperation,
                    InstancesManager.transactionData.currentTransactionType
                )
            )
        )
    }

    override suspend fun execute(eventPayload: ResponseEvent.FallbackSCAResponseEvent) {
        // Only Visa cards get the restart, decline or chip check; every other AID takes the
        // general chip-and-magstripe fallback.
        if (aid.isVisaCard()) {
            scaFFIVerifier(eventPayload.responseDTO)
        } else {
            InstancesManager.asyncEventHandler.handleEvent(CardReadingEvents.FallbackToChipAndMag(ChipFallback.GENERAL_FALLBACK))
        }
    }
}
