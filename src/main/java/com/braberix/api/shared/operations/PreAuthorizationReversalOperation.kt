/*
 * Reverses a pre-authorization, and turns a null amount or currency into an empty string so the
 * amounts base never receives null.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.options.Options

class PreAuthorizationReversalOperation(amount: String?, currency: String?, originalGuid: String, options: Options) : SdkApiOperationWithAmounts(amount ?: "", currency ?: "", originalGuid, options) {
    override val type
        get() = Operations.preAuthorizationReversal
}
