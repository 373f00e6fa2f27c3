/*
 * Amounts every pre-authorization result carries: the amount now held and the amount first held.
 */
package com.braberix.api.shared.transactionresult

import java.math.BigInteger

interface PreAuthCommon {
    val holdAmount: BigInteger
    val originalAmount: BigInteger
}
