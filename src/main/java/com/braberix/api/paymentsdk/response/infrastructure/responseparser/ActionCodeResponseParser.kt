/*
 * Copies the action code carried by a Viscus response onto an existing ResponseDTO, converting it
 * with ActionCode.from.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.enums.ActionCode
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.shared.networking.crapi.model.response.ViscusActionCodeResponse

class ActionCodeResponseParser {
    /**
     * Parse viscus response action code into the response
     * @param response action code response viscus
     * @param responseDTO response to be updated
     */
    fun parsing(response: ViscusActionCodeResponse, responseDTO: ResponseDTO) {
        // Updates the passed DTO in place and returns nothing, so callers read the action code
        // back from the same instance.
        responseDTO.actionCode = ActionCode.from(response.actionCode)
    }
}
