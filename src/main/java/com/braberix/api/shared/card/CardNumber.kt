/*
 * A card number (PAN) as keyed in. Unvalidated keeps the text as given; validate turns it into a
 * Validated number when it is 12 to 19 digits with a correct Luhn check digit.
 */
package com.braberix.api.shared.card

sealed class CardNumber(raw: String) {
    /** The digits of the number, without spaces or other characters. */
    val normalized: String = raw.filter { it.isDigit() }

    /** Number of digits. */
    val length: Int
        get() = normalized.length

    /** The digits in groups of four, separated by spaces, keeping at most maxDigits digits. */
    fun getFormatted(maxDigits: Int): String = normalized.take(maxDigits).chunked(4).joinToString(" ")

    class Unvalidated(raw: String) : CardNumber(raw) {
        fun validate(): Validated? =
            if (length in MIN_LENGTH..MAX_LENGTH && CardUtils.isValidLuhnNumber(normalized)) Validated(normalized) else null
    }

    class Validated internal constructor(digits: String) : CardNumber(digits)

    private companion object {
        const val MIN_LENGTH = 12
        const val MAX_LENGTH = 19
    }
}
