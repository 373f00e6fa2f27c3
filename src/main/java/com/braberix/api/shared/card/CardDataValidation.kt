/*
 * Checks card fields that were typed in, each returning false instead of throwing. The card number
 * goes through CardNumber.Unvalidated, a four-character MMYY expiry is compared with the current
 * calendar month, and a CVC is optional.
 */
package com.braberix.api.shared.card

import java.util.Calendar

object CardDataValidation {
    @JvmStatic
    fun validateCardNumber(cardNumber: String): Boolean {
        val cardNumberUnvalidated = CardNumber.Unvalidated(cardNumber)
        // The length CardNumber.Unvalidated reports must equal the raw input length, and
        // validate() must return non-null.
        return cardNumber.length == cardNumberUnvalidated.length && cardNumberUnvalidated.validate() != null
    }

    @JvmStatic
    fun validateExpiryDate(date: String): Boolean {
        var month: Int
        var year: Int
        if (date.length != EXPIRY_DATE_LENGTH) {
            return false
        }
        val monthStr = date.substring(0, 2)
        val yearStr = date.substring(2, 4)

        try {
            month = Integer.parseInt(monthStr)
            year = Integer.parseInt(yearStr)
        } catch (e: Exception) {
            // Non-numeric month or year text makes parseInt throw, which ends in false.
            e.printStackTrace()
            return false
        }

        if (month < 1 || month > 12 || year < 1) {
            return false
        }

        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        var currentYear = calendar.get(Calendar.YEAR)

        // Two-digit years are compared with the current year minus 2000. In June 2025, for
        // example, 0625 passes because month 6 is not past, and 0525 fails.
        if (year < 100) {
            currentYear -= 2000
        }

        return if (currentYear == year)
            currentMonth <= month
        else
            currentYear < year
    }

    @JvmStatic
    fun validateCVC(cvc: String): Boolean {
        val pattern = Regex("^[0-9]{3,4}\$")
        // An empty CVC is accepted.
        return cvc.isEmpty() || pattern.matches(cvc)
    }

    private const val EXPIRY_DATE_LENGTH = 4
}
