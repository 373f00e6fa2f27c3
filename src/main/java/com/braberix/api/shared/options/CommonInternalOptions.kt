/*
 * What every internal options wrapper adds to the public options: where the transaction came from
 * and the reference it was started with.
 */
package com.braberix.api.shared.options

interface CommonInternalOptions {
    val transactionOrigin: TransactionOrigin
    val transactionReference: String
}
