/*
 * Holds MoTo card details and accepts them only if validation passes.
 */
package com.braberix.api.shared

import com.braberix.api.shared.card.CardDataValidation
import kotlin.Deprecated

@Deprecated("Use MoToPaymentData.Card")
class MoToData(pan: String, expiryDate: String, cvcCode: String) {
	var pan: String
	var expiryDate: String
	var cvcCode: String
	/**
	 * Checks run PAN, then expiry, then CVC; the first failure throws IllegalArgumentException, so
	 * no instance is ever built from data that failed a check.
	 */
	init {
		if (CardDataValidation.validateCardNumber(pan)) {
			this.pan = pan
		} else {
			throw IllegalArgumentException("Invalid PAN")
		}
		if (CardDataValidation.validateExpiryDate(expiryDate)) {
			this.expiryDate = expiryDate
		} else {
			throw IllegalArgumentException("Invalid Expiry Date")
		}
		if (CardDataValidation.validateCVC(cvcCode)) {
			this.cvcCode = cvcCode
		} else {
			throw IllegalArgumentException("Invalid CVC")
		}
	}
}
