/*
 * Answers whether a card's PAN is prepaid by passing it straight to the prepaid bin list
 * repository, adding no logic of its own.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.application

import com.braberix.api.paymentsdk.eventhandling.binlist.domain.PrepaidBinListRepository
import com.braberix.api.shared.tlv.Pan

class BinListCardCheckerUseCase(private val prepaidBinListRepository: PrepaidBinListRepository) {

    suspend fun cardIsPrepaid(pan: Pan) = prepaidBinListRepository.cardIsPrePaid(pan)
}
