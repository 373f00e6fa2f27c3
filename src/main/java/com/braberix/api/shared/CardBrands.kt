/*
 * brandValue holds each brand's capitalized display string, the form CardTokenizationData's
 * cardBrand field is documented to contain.
 */
package com.braberix.api.shared

/**
 * Card brands that can be reported for a card.
 *
 * The card brands include:
 *
 * - VISA
 * - Mastercard
 * - Maestro
 * - Amex
 * - Discover
 * - Diners
 * - JCB
 * - Interac
 *
 * Any other brand is reported as OTHER.
 */
enum class CardBrands(val brandValue: String) {
    VISA("Visa"),
    MASTERCARD("Mastercard"),
    MAESTRO("Maestro"),
    AMEX("Amex"),
    DISCOVER("Discover"),
    DINERS("Diners"),
    JCB("JCB"),
    INTERAC("Interac"),
    OTHER("Other")
}
