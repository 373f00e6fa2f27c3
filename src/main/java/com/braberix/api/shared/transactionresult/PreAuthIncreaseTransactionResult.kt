/*
 * Result of a pre-authorisation increase, carrying its identifier, the change amount, the held and
 * original amounts, and whether the quantity was increased or subtracted.
 */
package com.braberix.api.shared.transactionresult

import com.braberix.api.shared.TransactionResult
import java.math.BigInteger

public class PreAuthIncreaseTransactionResult(
    override val preAuthIncreaseGuid: String,
    override val increaseAmount: BigInteger,
    override val holdAmount: BigInteger,
    override val originalAmount: BigInteger,
    override val quantityModificationType: QuantityModificationType,
    ) : TransactionResult(), PreAuthIncrease, PreAuthCommon
