/*
 * Resumes a chip transaction on a ChipResumeResponseEvent, whose payload it does not read: it
 * rebuilds the card details from chip EMV data, runs the first GenerateAC on the transaction's EMV
 * object, then has ChipProcessor handle that response.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.chip.ChipProcessor
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.tlv.CardDetailsBuilder

internal class ChipResumeOperationUseCase :
    AsyncEventListener<ResponseEvent.ChipResumeResponseEvent> {
    override suspend fun execute(eventPayload: ResponseEvent.ChipResumeResponseEvent) {
        InstancesManager.transactionData.cardDetails = CardDetailsBuilder().generatePaxChipEMVData()
        // With no EMV object set, the safe call skips this step, but the response processing below
        // still runs.
        InstancesManager.transactionData.emv?.processFirstGenAc()
        ChipProcessor.processFirstGenACResponse()
    }
}
