/*
 * Raises an earlier pre-authorization by the given amount, and always passes an empty currency
 * string, unlike the capture operation.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.options.Options

class PreAuthorizationIncreaseOperation(increaseAmount: String, originalGuid:String, options: Options) : SdkApiOperationWithAmounts(increaseAmount, "", originalGuid, options) {
    override val type
        get() = Operations.preAuthorizationIncrease
}
