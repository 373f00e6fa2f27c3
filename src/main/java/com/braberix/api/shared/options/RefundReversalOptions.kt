/*
 * Refund reversal options that add a card-present flag to merchant authorisation.
 */
package com.braberix.api.shared.options

import com.braberix.api.shared.extensions.copy

public open class RefundReversalOptions @JvmOverloads constructor(
    override val cardPresent: Boolean = false
) : MerchantAuthOptions(), CardPresentReversal {
    /**
     * Keeps cardPresent false; other values come from copy with the given options.
     */
    internal constructor(merchantAuthOptions: MerchantAuthOptions) : this() {
        this.copy(merchantAuthOptions)
    }
}
