/*
 * Magstripe result that always has state MAG and carries the card's track tags.
 */
package com.braberix.api.paymentsdk.cardreader

import com.braberix.api.paymentsdk.tlv.CardDetails

class MagCardReaderData(val cardDetails: CardDetails) : CardReaderData(CardReaderState.MAG)
