/*
 * Sale reversal options that add a card-present flag to merchant authorisation.
 */
package com.braberix.api.shared.options

import com.braberix.api.shared.extensions.copy

public open class SaleReversalOptions @JvmOverloads constructor(
    override val cardPresent: Boolean = false
) : MerchantAuthOptions(), CardPresentReversal {
     /**
      * Both internal constructors run the primary one first, so cardPresent is fixed before copy
      * applies the given options.
      */
     internal constructor(merchantAuthOptions: MerchantAuthOptions) : this() {
         this.copy(merchantAuthOptions)
     }

    internal constructor(cardPresent: Boolean, merchantAuthOptions: MerchantAuthOptions) : this(cardPresent) {
        this.copy(merchantAuthOptions)
    }
}
