package com.braberix.api.paymentsdk.eventhandling.cardreading.domain

import com.braberix.api.paymentsdk.enums.ChipFallback
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.eventhandling.AsyncEvent

/**
 * Sealed class representing different card reading events.
 */
sealed class CardReadingEvents : AsyncEvent {
    
    /**
     * Event to read the card.
     */
    data object ReadCard : CardReadingEvents()

    /**
     * Event to fallback to chip.
     */
    data object FallbackToChip : CardReadingEvents()

    /**
     * Event to fallback to magnetic stripe
     * @property fallBackType The type of fallback to magnetic stripe to apply.
     */
    data class FallbackToMag(val fallBackType: FallBackType): CardReadingEvents()

    /**
     * Event to fallback to chip and magnetic stripe.
     * @property chipFallback The type of chip fallback to apply.
     */
    data class FallbackToChipAndMag(val chipFallback: ChipFallback): CardReadingEvents()
    
}
