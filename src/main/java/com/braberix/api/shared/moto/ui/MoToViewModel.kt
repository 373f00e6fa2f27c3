/*
 * Holds the card details typed into a mail or telephone order form and derives from them the
 * validation state the form shows. Every field except address goes through removeWhitespaces, both
 * at construction and on each assignment, so every check sees normalized text. Month and year
 * length checks decide when a date error may show. The card length, date and security code checks
 * together decide whether the OK button is enabled.
 */
package com.braberix.api.shared.moto.ui

import com.braberix.api.shared.card.CardDataValidation
import com.braberix.api.shared.removeWhitespaces

/**
 * As a data class, its equality and copy cover only these constructor values, so cardNumberError
 * and the derived properties are outside them.
 */
data class MoToViewModel (
    private var _cardNumber: String = "",
    private var _expirationMonth: String = "",
    private var _expirationYear: String = "",
    private var _securityCode: String = "",
    private var _zipCode: String = "",
    private var _address: String = ""
) {
    // Month component should contain two digits.
    private val MONTH_LENGTH = 2
    // Year component should contain the last two digits of the full year.
    private val YEAR_LENGTH = 2

    var cardNumberError = false

    init {
        _cardNumber = _cardNumber.removeWhitespaces()
        _expirationMonth = _expirationMonth.removeWhitespaces()
        _expirationYear = _expirationYear.removeWhitespaces()
        _securityCode = _securityCode.removeWhitespaces()
        _zipCode = _zipCode.removeWhitespaces()
    }

    /**
     * Month comes before year, so month 07 and year 28 give 0728.
     */
    val expirationDate : String
        get() = expirationMonth + expirationYear

    fun isCardNumberLengthValid(): Boolean = cardNumber.length >= 14
    fun isCardNumberValid(): Boolean = CardDataValidation.validateCardNumber(cardNumber)

    /**
     * True only once both parts have two characters and the combined date still fails, so a
     * half-typed date such as month 0 and year 2 shows no error.
     */
    val fullDateError: Boolean
        get() = isExpirationMonthLengthValid() && isExpirationYearLengthValid() && !isExpirationDateValid()

    fun isExpirationDateValid(): Boolean = CardDataValidation.validateExpiryDate(expirationDate)
    fun isExpirationMonthLengthValid(): Boolean = expirationMonth.length == MONTH_LENGTH
    fun isExpirationYearLengthValid(): Boolean = expirationYear.length == YEAR_LENGTH
    /**
     * An empty code passes, so the form can be submitted without one.
     */
    fun isSecurityCodeValid(): Boolean = CardDataValidation.validateCVC(securityCode) || securityCode.isEmpty()

    /**
     * Only the card number's length is checked here, so a 14-digit number passes even when
     * isCardNumberValid is false.
     */
    val okButtonEnabled: Boolean
        get() = isCardNumberLengthValid() && isExpirationDateValid() && isSecurityCodeValid()


    var address: String
        get() = _address
        set(value) { _address = value }

    var cardNumber: String
        get() = _cardNumber
        set(value) { _cardNumber = value.removeWhitespaces() }

    var expirationMonth: String
        get() = _expirationMonth
        set(value) { _expirationMonth = value.removeWhitespaces() }

    var expirationYear: String
        get() = _expirationYear
        set(value) { _expirationYear = value.removeWhitespaces() }

    var securityCode : String
        get() = _securityCode
        set(value) { _securityCode = value.removeWhitespaces() }

    var zipCode : String
        get() = _zipCode
        set(value) { _zipCode = value.removeWhitespaces() }
}
