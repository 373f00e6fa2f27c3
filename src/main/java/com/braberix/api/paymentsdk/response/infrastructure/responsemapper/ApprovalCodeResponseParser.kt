/*
 * Copies the approval code of a Viscus response into a ResponseDTO, wrapping it with
 * ApprovalCode.create and replacing any value already set there.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ApprovalCode
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.shared.networking.crapi.model.response.ViscusApprovalCodeResponse

class ApprovalCodeResponseParser {

    fun parsing(
        response: ViscusApprovalCodeResponse,
        responseDTO: ResponseDTO,
    ) {
        responseDTO.approvalCode = ApprovalCode.create(
            response.approvalCode
        )
    }
}
