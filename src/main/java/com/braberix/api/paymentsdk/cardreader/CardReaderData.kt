/*
 * Outcome of a single reader poll; subclasses add card data.
 */
package com.braberix.api.paymentsdk.cardreader

open class CardReaderData(val cardReaderState: CardReaderState)
