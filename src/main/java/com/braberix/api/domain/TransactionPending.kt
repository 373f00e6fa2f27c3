/*
 * Wraps a single mutable Boolean flag in a data class.
 */
package com.braberix.api.domain

internal data class TransactionPending(
    var value: Boolean
)
