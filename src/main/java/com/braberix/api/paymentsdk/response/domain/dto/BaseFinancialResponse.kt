/*
 * A response that carries the financial fields of a response.
 */
package com.braberix.api.paymentsdk.response.domain.dto

interface BaseFinancialResponse {
    var baseFinancialResponseDTO: BaseFinancialResponseDTO
}
