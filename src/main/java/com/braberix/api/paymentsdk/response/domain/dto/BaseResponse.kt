/*
 * A response that carries the fields that every response shares.
 */
package com.braberix.api.paymentsdk.response.domain.dto

interface BaseResponse {
    var baseResponseDTO: BaseResponseDTO
}
