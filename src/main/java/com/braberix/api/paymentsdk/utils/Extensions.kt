/*
 * BigInteger percentage helpers using integer division, which truncates: 199 at 50 percent gives
 * 9950 / 100 = 99.
 */
package com.braberix.api.paymentsdk.utils

import java.math.BigInteger

internal fun BigInteger.applyPercentage(percentage: BigInteger): BigInteger = this
    .multiply(percentage)
    .divide(BigInteger("100"))

internal fun BigInteger.percentage(totalAmount: BigInteger): BigInteger = this
    .multiply(BigInteger("100"))
    .divide(totalAmount)
