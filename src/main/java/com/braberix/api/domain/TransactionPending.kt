/*
 * Wraps a single mutable Boolean flag in a data class.
 */
package com.braberix.api.domain

data class TransactionPending(
    var value: Boolean
)
