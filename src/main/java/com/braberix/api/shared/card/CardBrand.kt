/*
 * Card scheme guessed from the leading digits (issuer identification number) of a card number.
 */
package com.braberix.api.shared.card

enum class CardBrand {
    Visa,
    Mastercard,
    Amex,
    Discover,
    Diners,
    JCB,
    Maestro,
    Unknown;

    companion object {
        /** The brand whose number ranges contain the leading digits of the given digits. */
        @JvmStatic
        fun fromCardNumber(digits: String): CardBrand {
            val two = digits.take(2).toIntOrNull() ?: return Unknown
            val three = digits.take(3).toIntOrNull() ?: -1
            val four = digits.take(4).toIntOrNull() ?: -1
            return when {
                digits.startsWith("4") -> Visa
                two in 51..55 || four in 2221..2720 -> Mastercard
                two == 34 || two == 37 -> Amex
                four == 6011 || two == 65 || three in 644..649 -> Discover
                four in 3528..3589 -> JCB
                two == 36 || two == 38 || three in 300..305 -> Diners
                two == 50 || two in 56..69 -> Maestro
                else -> Unknown
            }
        }
    }
}
