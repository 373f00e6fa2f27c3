/*
 * Stores the EMV data of a Viscus response on a ResponseDTO, wrapped by ReturnedEmvData.create; it
 * returns nothing and replaces any earlier value.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ReturnedEmvData
import com.braberix.api.shared.networking.crapi.model.response.ViscusEmvDataResponse

class EmvDataResponseParser {

    fun parsing(
        response: ViscusEmvDataResponse,
        responseDTO: ResponseDTO,
    ) {
        responseDTO.returnedEmvData = ReturnedEmvData.create(response.emvData)
    }
}
