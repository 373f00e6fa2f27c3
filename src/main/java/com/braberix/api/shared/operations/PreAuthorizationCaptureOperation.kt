/*
 * Captures an earlier pre-authorization: the amount, the original GUID and the currency, empty
 * unless given, go to the shared amounts base.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.options.Options

class PreAuthorizationCaptureOperation(captureAmount: String, originalGuid:String, options: Options, currency:String = "") : SdkApiOperationWithAmounts(captureAmount, currency, originalGuid, options) {
    override val type
        get() = Operations.preAuthorizationCapture
}
