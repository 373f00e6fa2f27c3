/*
 * Downloads the bin list for one version and stores it. A null fetch result returns false without
 * touching the repository. Otherwise the result is whatever the repository's save returns.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.application

import com.braberix.api.paymentsdk.eventhandling.binlist.domain.PrepaidBinListFetcher
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.PrepaidBinListRepository

class BinListSynchronizer(
    private val prepaidBinListFetcher: PrepaidBinListFetcher,
    private val prepaidBinListRepository: PrepaidBinListRepository
) {

    suspend fun fetchVersion(version: Int): Boolean =
        when (val list = prepaidBinListFetcher.fetch(version)) {
            null -> false
            else -> prepaidBinListRepository.save(list)
        }
}
