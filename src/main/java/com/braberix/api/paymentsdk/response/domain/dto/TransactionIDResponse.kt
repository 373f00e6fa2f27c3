/*
 * A response that carries the transaction ID the host gave.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.response.domain.TransactionID

interface TransactionIDResponse {
    var transactionID: TransactionID?
}
