/*
 * A response that carries the EMV data the host returned for the card.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.response.domain.ReturnedEmvData

interface EmvDataResponse {
    var returnedEmvData: ReturnedEmvData?
}
