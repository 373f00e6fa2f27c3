/*
 * A response that carries the processed and total amounts of a response.
 */
package com.braberix.api.paymentsdk.response.domain.dto

interface AmountResponse {
    var amountResponseDTO: AmountResponseDTO
}
