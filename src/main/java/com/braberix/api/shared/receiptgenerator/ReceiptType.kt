/*
 * Receipt kinds whose names become the page name in generated receipt URLs.
 */
package com.braberix.api.shared.receiptgenerator

enum class ReceiptType {
	merchant,
	customer,
	chip
}
