/*
 * Handles a failed chip transaction. It marks a fresh response as FAILED and passes it to the
 * contact EMV flow when one exists. It then updates the TSI through tsiUpdater and lastly hands
 * the throwable to GenericTransactionOnFailure, which sends the result.
 */
package com.braberix.api.paymentsdk.response.application.failure

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.response.application.TransactionOnFailure
import com.braberix.api.paymentsdk.response.application.TsiUpdater
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.shared.FinancialStatus

class ChipTransactionOnFailure(
    private val genericTransactionOnFailure: GenericTransactionOnFailure,
    private val tsiUpdater: TsiUpdater
) : TransactionOnFailure {
    override fun execute(t: Throwable) {
        val responseDTO = ResponseDTO()
        responseDTO.baseFinancialResponseDTO.financialStatus = FinancialStatus.FAILED
        // This step is skipped when emv is null. The generic handler builds its own ResponseDTO,
        // so this one is never the DTO that gets sent.
        InstancesManager.transactionData.emv?.completeContactEmvTrans(responseDTO)
        tsiUpdater.update()
        genericTransactionOnFailure.execute(t)
    }
}
