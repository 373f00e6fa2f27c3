/*
 * MoTo payment input: card fields with an optional zip code and address, or a card token.
 */
package com.braberix.api.shared

sealed class MoToPaymentData {
	class Card(val pan: String, val expiryDate: String, val cvcCode: String, val zipCode: String? = null, val address: String? = null): MoToPaymentData()
	class Token(val cardToken: String): MoToPaymentData()
}
