/*
 * Picks the original transaction ID for a reversal from the several GUIDs a Viscus reversal
 * response can carry and stores it on an existing ResponseDTO.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.response.domain.OriginalEFTTransactionID
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.crapi.model.response.ViscusReversalResponse

class ReversalResponseParser {

    /**
     * Parse viscus response original transaction id from the available GUIDs
     * @param response reversal response viscus
     * @param responseDTO response to be updated
     */
    fun parsing(response: ViscusReversalResponse, responseDTO: ResponseDTO) {
        // List order sets priority. If authorization GUID "A" and original GUID "O" are both
        // present, the result is "O". The authorization GUID is used only when the other three are
        // null or blank.
        responseDTO.originalEFTTransactionID = getLastNonBlankTransactionId(
            listOf(
                response.authorizationGuid,
                response.paymentGuid,
                response.refundGuid,
                response.originalGuid
            )
        )
    }

    // Every non-blank entry overrides the previous one, so later entries take precedence
    private fun getLastNonBlankTransactionId(list: List<String?>): OriginalEFTTransactionID {
        // If every GUID is null or blank, create receives this initial empty string.
        var result = ""
        for (item in list) {
            if (item != null && Util.isNotBlank(item)) {
                result = item
            }
        }
        return OriginalEFTTransactionID.create(result)
    }
}
