/*
 * Holds a response's mutable financial outcome fields. Each defaults to a neutral value
 * (UNDEFINED, NO_CODE, Unknown or an empty string), so an instance can be built empty and filled
 * in later.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.enums.IssuerResponseCode
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.networking.HttpStatusCode

data class BaseFinancialResponseDTO(
    var financialStatus: FinancialStatus = FinancialStatus.UNDEFINED,
    var issuerResponseCode: IssuerResponseCode = IssuerResponseCode.NO_CODE,
    var batchNumber: String = "",
    var statusMessage: String = "",
    var httpStatusCode: HttpStatusCode = HttpStatusCode.Unknown
)
