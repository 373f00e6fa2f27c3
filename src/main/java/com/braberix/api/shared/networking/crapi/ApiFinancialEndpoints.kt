/*
 * Defines the REST paths for the reversal and cancellation financial calls.
 */
package com.braberix.api.shared.networking.crapi

enum class ApiFinancialEndpoints(val endpoint: String) {
    REVERSAL("cr/v1/reversal"),
    CANCELLATION("cr/v1/cancellation");

    override fun toString() = endpoint
}
