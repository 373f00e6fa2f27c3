/*
 * Sign codes for balances: 'C' marks a positive balance and 'D' a negative one.
 */
package com.braberix.api.shared

enum class BalanceSign(val code: Char) {
    POSITIVE_SIGN('C'), NEGATIVE_SIGN('D'),
}
