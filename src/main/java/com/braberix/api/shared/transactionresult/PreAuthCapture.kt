/*
 * Result of a pre-authorization capture: its GUID and the amount captured.
 */
package com.braberix.api.shared.transactionresult

import java.math.BigInteger

interface PreAuthCapture {
    val preAuthCaptureGuid: String
    val capturedAmount: BigInteger
}
