package com.braberix.api.paymentsdk.response.domain.dto

/**
 * Contains all the information related with the Surcharge fee.
 */
data class SurchargeResponseDTO(
    val surchargeApplied: Boolean = false,
    val surchargeReason: String = "",
    val surchargeAmountRaw: String? = null,
)
