/*
 * Registers the card-reading listeners on an AsyncEventHandler. Each CardReadingEvents subtype's
 * class is paired with a new listener instance through set, so a read or fallback event is routed
 * to its matching listener.
 */
package com.braberix.api.paymentsdk.eventhandling.cardreading.domain

import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.cardreading.application.FallbackToChipListenerAsync
import com.braberix.api.paymentsdk.eventhandling.cardreading.application.FallbackToMagAndChipListenerAsync
import com.braberix.api.paymentsdk.eventhandling.cardreading.application.FallbackToMagListenerAsync
import com.braberix.api.paymentsdk.eventhandling.cardreading.application.ReadCardListenerAsync

/**
 * Each call builds fresh listener instances. FallbackToChipAndMag is paired with
 * FallbackToMagAndChipListenerAsync, whose name lists the two words in the opposite order.
 */
fun AsyncEventHandler.cardReadingEvents() {
    set(CardReadingEvents.ReadCard::class, ReadCardListenerAsync())

    set(CardReadingEvents.FallbackToChip::class, FallbackToChipListenerAsync())

    set(CardReadingEvents.FallbackToMag::class, FallbackToMagListenerAsync())

    set(CardReadingEvents.FallbackToChipAndMag::class, FallbackToMagAndChipListenerAsync())
}
