/*
 * Records on an existing ResponseDTO whether a refund was processed offline, converting the Viscus
 * string flag with Util.stringFlagToBoolean.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.crapi.model.response.ViscusRefundResponse

class RefundResponseParser {
    /**
     * Parse viscus response to refund related fields
     * @param response refund response viscus
     * @param responseDTO response to be updated
     */
    fun parsing(response: ViscusRefundResponse, responseDTO: ResponseDTO) {
        // Only this field is set; the DTO's other fields keep their current values.
        responseDTO.offlineTransaction = Util.stringFlagToBoolean(response.offlineTransaction)
    }
}
