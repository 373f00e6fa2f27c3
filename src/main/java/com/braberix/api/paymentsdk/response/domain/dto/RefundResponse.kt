/*
 * A response that carries whether a refund was processed offline.
 */
package com.braberix.api.paymentsdk.response.domain.dto

interface RefundResponse {
    var offlineTransaction: Boolean
}
