/*
 * Holds one mutable Boolean flag inside a small data class wrapper.
 */
package com.braberix.api.domain

data class RecoveredTransaction(
    var value: Boolean
)
