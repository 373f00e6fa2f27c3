/*
 * Every result a reader poll can end in, including the fallback states.
 */
package com.braberix.api.paymentsdk.cardreader

enum class CardReaderState {
	MAG,
	CHIP,
	CONTACTLESS,
	TIMEOUT,
	STOPPED,
	MULTIPLE_CARD_TAP_DETECTED,
	NODATA,
	READER_NOT_OPEN,
	// Fallback
	FALLBACK_CHIP,
	FALLBACK_CONTACLESS,
	FALLBACK_SWIPE
}
