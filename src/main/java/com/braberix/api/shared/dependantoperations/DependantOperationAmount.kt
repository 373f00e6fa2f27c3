/*
 * Holds an amount that is always positive once constructed.
 */
package com.braberix.api.shared.dependantoperations

import java.math.BigInteger

data class DependantOperationAmount(private val amount: BigInteger) {
    init {
        // Zero or negative amounts throw IllegalArgumentException here.
        require(amount > BigInteger.ZERO) { "Amount must be greater than zero" }
    }

    fun value(): BigInteger = amount

}
