/*
 * Sealed version-lookup failures: one holds the current and fetched version numbers, the other no
 * details.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.domain

sealed class GetBinListVersionException : Exception() {
    data class OutdatedBinListException(val currentVersion: Int, val fetchedVersion: Int) : GetBinListVersionException()
    data object UnknownErrorException : GetBinListVersionException()
}
