/*
 * Decides what follows a contactless authorization response: an online PIN prompt, a fallback to
 * chip and magstripe reading, or completion of the contactless transaction. The when block tests
 * the cases in order and the first match wins. First comes an SCA PIN prompt, gated by the
 * terminal's CVM capability for the card's AID. Next comes an AMEX PIN prompt read from returned
 * EMV data, then an issuer-code fallback for AMEX or Flash AIDs. Every branch only posts a
 * follow-up event on the shared async handler with the same response DTO. The AID passed in at
 * construction drives the card-brand checks.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.EmvBridge
import com.braberix.api.paymentsdk.enums.ChipFallback
import com.braberix.api.paymentsdk.enums.IssuerResponseCode
import com.braberix.api.paymentsdk.enums.ResponseCode
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.domain.ReturnedEmvData
import com.braberix.api.paymentsdk.utils.BCDUtils
import com.braberix.api.paymentsdk.utils.TrackUtils
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.AID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

internal class ContactlessAuthorizationResponseUseCase(
    private val aid: AID,
    private val emvBridge: EmvBridge,
) : AsyncEventListener<ResponseEvent.ContactlessAuthorizationResponseEvent> {
    /**
     * The handler comes from the shared factory. Together with the supervisor job it means a
     * failing coroutine launched in scaScope is handled there and does not cancel its siblings.
     */
    private val exceptionHandler: CoroutineExceptionHandler =
        ExceptionHandlerFactory.generateInstance()
    private val job: Job = SupervisorJob()
    /**
     * Runs on the Default dispatcher under the supervisor job and exception handler above. It is a
     * var, so the scope can be replaced from inside the module.
     */
    internal var scaScope = CoroutineScope(Dispatchers.Default + job + exceptionHandler)

    override suspend fun execute(eventPayload: ResponseEvent.ContactlessAuthorizationResponseEvent) {
        Logger.info("*** Contactless Authorization Response Use Case ***")

        val isScaRequired = eventPayload.responseDTO.cardPresentResponseDTO.scaRequired
        val issuerResponseCode = eventPayload.responseDTO.baseFinancialResponseDTO.issuerResponseCode
        val returnedEmvData = eventPayload.responseDTO.returnedEmvData

        Logger.info("SCA Required : $isScaRequired")
        Logger.info("Issuer Response Code : $issuerResponseCode")
        Logger.info("EMV Data Response : ${returnedEmvData?.string()}")

        // Order matters. A response asking for SCA is sent to PIN entry even if its issuer code
        // also asks for fallback, and the fallback check runs only when neither PIN case applies.
        when {
            isOnlinePinPromptRequiredForSCA(isScaRequired = isScaRequired) -> {
                // Marked only on the SCA branch; the AMEX PIN branch posts the same event without
                // setting this flag.
                InstancesManager.transactionData.sca_performed = "1"
                InstancesManager.asyncEventHandler.handleEvent(
                    ResponseEvent.EnterPinScaResponseEvent(
                        eventPayload.responseDTO
                    )
                )
            }

            isOnlinePinPromptRequiredForAMEX(returnedEmvData = returnedEmvData) -> {
                InstancesManager.asyncEventHandler.handleEvent(
                    ResponseEvent.EnterPinScaResponseEvent(
                        eventPayload.responseDTO
                    )
                )
            }

            // Uses the issuer response code from the financial part of the response, not the
            // returned EMV data that the AMEX PIN check reads.
            isFallbackToContactRequired(issuerResponseCode = issuerResponseCode) -> {
                Logger.info("Fallback to Contact and Mag Required")
                InstancesManager.asyncEventHandler.handleEvent(
                    CardReadingEvents.FallbackToChipAndMag(
                        chipFallback = ChipFallback.GENERAL_FALLBACK
                    )
                )
            }

            else -> {
                // Nothing matched, so the response goes on to the contactless completion listener
                // unchanged.
                InstancesManager.asyncEventHandler.handleEvent(
                    ResponseEvent.ContactlessTransactionCompletedEvent(
                        responseDTO = eventPayload.responseDTO
                    )
                )
            }
        }
    }

    /**
     * True when either brand-specific check matches. Each check needs both the right AID and that
     * brand's own fallback code.
     */
    internal fun isFallbackToContactRequired(issuerResponseCode: IssuerResponseCode): Boolean {
        return isFallbackToContactRequiredForAMEX(issuerResponseCode) ||
                isFallbackToContactRequiredForFlash(issuerResponseCode)
    }

    internal fun isFallbackToContactRequiredForAMEX(
        issuerResponseCode: IssuerResponseCode,
    ): Boolean {
        return aid.isAMEXCard() && IssuerResponseCode.FALLBACK_TO_CONTACT_AMEX == issuerResponseCode
    }

    internal fun isFallbackToContactRequiredForFlash(
        issuerResponseCode: IssuerResponseCode,
    ): Boolean {
        return (
                aid.isFlashCard() && IssuerResponseCode.FALLBACK_TO_CONTACT_FLASH == issuerResponseCode
                )
    }

    /**
     * Null EMV data never triggers a prompt. Otherwise the AID must be AMEX and the returned data
     * must carry the SCA online-PIN response code.
     */
    internal fun isOnlinePinPromptRequiredForAMEX(
        returnedEmvData: ReturnedEmvData?,
    ): Boolean {
        return when (returnedEmvData) {
            null -> false
            else -> aid.isAMEXCard() &&
                    returnedEmvData.checkIssuerResponseCode(ResponseCode.ONLINE_PIN_PROMPT_SCA)
        }
    }

    /**
     * The terminal capability lookup runs only when the host flagged SCA; without that flag the
     * answer is always false.
     */
    internal fun isOnlinePinPromptRequiredForSCA(isScaRequired: Boolean): Boolean {
        return when {
            isScaRequired -> isOnlinePinPromptRequiredForSCA()
            else -> false
        }
    }

    /**
     * Any exception during lookup, conversion or the check returns true, so a failure here leads
     * to a PIN prompt rather than skipping it.
     */
    fun isOnlinePinPromptRequiredForSCA(): Boolean {
        try {
            // The chain reads the AID from the current card details, finds its contactless EMV
            // configuration and takes the third and fourth characters of its capability string.
            // For example, a capability of six characters yields characters at indices 2 and 3. A
            // missing card, AID, config entry or capability leaves null, which is handed to
            // decToBCD as is; a capability shorter than four characters makes substring throw.
            val cvmCapability =
                InstancesManager.transactionData.cardDetails?.aid
                    ?.let { InstancesManager.configManager.getEmvCTLSDataByAID(it) }
                    ?.capability?.substring(2, 4)
            val hexCvmCapability = BCDUtils.decToBCD(cvmCapability)
            Logger.info("Hex CVM Capability : $hexCvmCapability")
            return TrackUtils.isOnlineSupported(hexCvmCapability)
        } catch (e: Exception) {
            Logger.error("Exception inside isOnlinePinPromptRequiredForSCA : $e")
            return true
        }
    }
}
