/*
 * Compares the locally stored bin list version with the version the fetcher reports. It returns
 * Right when they match. When they differ, it returns Left with an OutdatedBinListException
 * carrying both numbers, which the loader uses to start a sync.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.application

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.GetBinListVersionException
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.PrepaidBinListFetcher
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.PrepaidBinListRepository

class BinListVersionChecker(
    private val prepaidBinListFetcher: PrepaidBinListFetcher,
    private val prepaidBinListRepository: PrepaidBinListRepository
) {

    /**
     * A null from the fetcher falls through to Right, so an unreachable version source counts as
     * up to date and triggers no sync.
     */
    private suspend fun isVersionUpToDate(currentVersion: Int): Either<GetBinListVersionException, Unit> =
        prepaidBinListFetcher.getBinListVersion()?.let { fetchedVersion ->
            if (fetchedVersion == currentVersion) Unit.right()
            else GetBinListVersionException.OutdatedBinListException(currentVersion, fetchedVersion).left()
        } ?: Unit.right()

    /**
     * A missing stored version falls back to 0. For example, fetched version 3 with nothing stored
     * yields OutdatedBinListException(0, 3).
     */
    suspend fun isBinListVersionUpToDate(): Either<GetBinListVersionException, Unit> =
        (prepaidBinListRepository.getBinListVersion() ?: DEFAULT_VERSION_VALUE).let { isVersionUpToDate(it) }

    companion object {
        private const val DEFAULT_VERSION_VALUE = 0
    }
}
