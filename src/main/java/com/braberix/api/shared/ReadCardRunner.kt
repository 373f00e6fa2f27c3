/*
 * Builds a Runnable that passes the stored card brands to a CardBrandDisplay delegate's readCard.
 */
package com.braberix.api.shared

class ReadCardRunner(private val brands: CardBrands)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.CardBrandDisplay).readCard(brands)
    }
}
