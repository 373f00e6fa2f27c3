/*
 * Reversal options that say whether the card is present for the reversal.
 */
package com.braberix.api.shared.options

interface CardPresentReversal {
    val cardPresent: Boolean
}
