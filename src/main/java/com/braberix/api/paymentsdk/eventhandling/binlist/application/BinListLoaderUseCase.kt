/*
 * Decides whether the bin list is usable by asking the version checker first. A matching version
 * returns true at once. An outdated result hands the fetched version to the synchronizer, and the
 * sync's success becomes the result. An unknown error is logged and reported as false, with no
 * retry.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.application

import arrow.core.Either
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.GetBinListVersionException
import com.braberix.api.shared.Logger

class BinListLoaderUseCase(
    private val binListVersionChecker: BinListVersionChecker,
    private val binListSynchronizer: BinListSynchronizer
) {

    suspend fun loadBinList(): Boolean =
        when (val versionResult = binListVersionChecker.isBinListVersionUpToDate()) {
            is Either.Left -> when (val exception = versionResult.value) {
                GetBinListVersionException.UnknownErrorException -> {
                    Logger.error("An unknown error occurred while checking bin list version: ${exception.message}")
                    false
                }

                is GetBinListVersionException.OutdatedBinListException -> {
                    exception.run {
                        Logger.error("Bin list is outdated (current: $currentVersion, fetched: $fetchedVersion), initiating sync.")
                        // The logged fetched version is the one passed to the synchronizer, so a
                        // failed fetch or save makes loadBinList return false.
                        binListSynchronizer.fetchVersion(fetchedVersion)
                    }
                }
            }

            is Either.Right -> true
        }
}
