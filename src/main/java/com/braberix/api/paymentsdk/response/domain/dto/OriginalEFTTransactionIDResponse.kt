/*
 * A response that carries the EFT transaction ID of the original transaction.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.response.domain.OriginalEFTTransactionID

interface OriginalEFTTransactionIDResponse {
    var originalEFTTransactionID: OriginalEFTTransactionID?
}
