/*
 * Result of capturing a pre-authorisation, carrying the capture identifier, the captured amount,
 * the amount still held and the original amount.
 */
package com.braberix.api.shared.transactionresult

import com.braberix.api.shared.TransactionResult
import java.math.BigInteger

public class PreAuthCaptureTransactionResult(
    override val preAuthCaptureGuid: String,
    override val capturedAmount: BigInteger,
    override val holdAmount: BigInteger,
    override val originalAmount: BigInteger,
) : TransactionResult(), PreAuthCapture, PreAuthCommon
