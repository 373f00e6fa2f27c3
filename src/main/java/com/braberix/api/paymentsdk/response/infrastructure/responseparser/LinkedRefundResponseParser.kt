/*
 * Fills the linked-refund fields of an existing ResponseDTO. The original transaction's GUID
 * becomes its OriginalEFTTransactionID, and the offline flag string becomes a boolean.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.response.domain.OriginalEFTTransactionID
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.crapi.model.response.ViscusLinkedRefundResponse

class LinkedRefundResponseParser {
    /**
     * Parse viscus response to linked refund related fields
     * @param response linked refund response viscus
     * @param responseDTO response to be updated
     */
    fun parsing(response: ViscusLinkedRefundResponse, responseDTO: ResponseDTO) {
        responseDTO.originalEFTTransactionID = OriginalEFTTransactionID.create(response.originalGuid)
        // Uses the same offline-flag conversion as the plain refund parser.
        responseDTO.offlineTransaction = Util.stringFlagToBoolean(response.offlineTransaction)
    }
}
