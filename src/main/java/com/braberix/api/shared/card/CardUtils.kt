/*
 * Card-number helpers: one guesses the brand from the normalized number, returning Unknown for
 * null or blank input, and one runs a Luhn check over the raw characters.
 */
package com.braberix.api.shared.card

object CardUtils {
    fun getPossibleCardBrand(cardNumber: String?): CardBrand {
        return if (cardNumber.isNullOrBlank()) {
            CardBrand.Unknown
        } else {
            CardBrand.fromCardNumber(CardNumber.Unvalidated(cardNumber).normalized)
        }
    }

    // Luhn checksum: every second digit from the right is doubled
    fun isValidLuhnNumber(cardNumber: String?): Boolean {
        if(cardNumber == null) return false
        var second = false
        var checksum = 0
        // Walks from the last character down to index 0. Any non-digit, including a space, fails,
        // and an empty string sums to 0 and passes.
        for(i in cardNumber.length - 1 downTo -1 + 1){
            if(!cardNumber[i].isDigit()) return false
            var digit = Character.getNumericValue(cardNumber[i])
            if(second) digit *= 2
            second = !second
            // For example, 7 doubled is 14, which becomes 5.
            if(digit > 9) digit -= 9
            checksum += digit
        }
        return (checksum % 10 == 0)
    }
}
