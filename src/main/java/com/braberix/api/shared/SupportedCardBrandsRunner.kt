/*
 * Builds a Runnable that hands the stored list of card brands to a CardBrandDisplay delegate's
 * supportedCardBrands.
 */
package com.braberix.api.shared

class SupportedCardBrandsRunner(private val cardBrandsList: List<CardBrands>)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.CardBrandDisplay).supportedCardBrands(cardBrandsList)
    }
}
